/*
 * Reacts to storage broadcasts for the recording screen: an eject has the activity's recorder
 * delete its sample, and a mount clears the activity's sampleInterrupted flag before redrawing the
 * screen.
 */
package com.calrevex.one.features.attachment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops recording when the storage is ejected, and refreshes the recording screen when storage
 * comes back.
 */
class MediaEjectReceiver extends BroadcastReceiver {

	private final AudioRecordActivity activity;

	MediaEjectReceiver(AudioRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
			activity.recorder.deleteSample();
		} else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			// Cleared before updateUi, so the redraw already reads the cleared flag.
			activity.sampleInterrupted = false;
			activity.updateUi();
		}
	}
}
