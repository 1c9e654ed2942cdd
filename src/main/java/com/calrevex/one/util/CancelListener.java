/*
 * Cancels the running log send when the user backs out of the progress dialog, reaching the
 * LogCollector through the ProgressHandler that built it.
 */
package com.calrevex.one.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	
	final ProgressHandler progressHandler;

	CancelListener(ProgressHandler progressHandler) {
		super();
		this.progressHandler = progressHandler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		progressHandler.collector.cancelSend();
	}
	
	
}
