/*
 * Creates a dialog for a given context and supplies the listener to run when that dialog is
 * dismissed.
 */
package com.calrevex.one.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public interface DialogFactory {
	Dialog createDialog(Context context);
	DialogInterface.OnDismissListener getOnDismissListener();
}
