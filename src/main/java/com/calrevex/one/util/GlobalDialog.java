package com.calrevex.one.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

/**
 * Generic dialog host activity, can be used outside the main activity flow.
 */
public class GlobalDialog extends BaseActivity {

	private static int lastId;
	/**
	 * Factories stay here only until their activity takes them; they are not persisted, so after
	 * the process restarts an id is not found and the activity finishes.
	 */
	private static final SparseArray pendingDialogs;

	static {
		pendingDialogs = new SparseArray();
	}

	/**
	 * Ids start at 1, so they never collide with the -1 meaning no id.
	 */
	private static synchronized int allocateId() {
		lastId++;
		return lastId;
	}

	/**
	 * Shows given dialog from outside the main activity flow.
	 */
	public static void show(DialogFactory dialogCreator) {
		// Uses the application context, which is why the intent always carries NEW_TASK.
		showIn(dialogCreator, VippieApplication.getContext(), true);
	}

	/**
	 * Shows given dialog from outside the main activity flow. Allows to
	 * specify context used to start the dialog activity.
	 * 
	 * @param context
	 *            which should be used to start the dialog activity
	 */
	public static void showIn(DialogFactory dialogCreator, Context context,
			boolean clearTaskFlags) {
		int id = registerCreator(dialogCreator);
		Intent i = new Intent(context, GlobalDialog.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (!clearTaskFlags) {
			// Without clearing, each dialog may start in its own separate task.
			i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		}

		i.putExtra("id", id);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleStartIntent(getIntent());
	}

	private void handleStartIntent(Intent intent) {
		int id = intent.getIntExtra("id", -1);

		Logger.verbose("GlobalDialog handleStartIntent id: " + id);

		if (id != -1) {
			// Taking removes the factory, so each id shows at most once; a relaunch with the same
			// intent just finishes.
			DialogFactory creator = takeCreator(id);

			if (creator != null) {
				Dialog dialog = creator.createDialog(this);
				attachDismissListener(creator, dialog);
				Logger.verbose("GlobalDialog showing dialog id: " + id);
				dialog.show();
			} else {
				Logger.error("GlobalDialog creator with specified id not found: "
						+ id);
				finish();
			}
		} else {
			// Started without an id: nothing to show, so close at once.
			finish();
		}
	}

	private void attachDismissListener(final DialogFactory creator,
			Dialog dialog) {
		DialogInterface.OnDismissListener actualDismissListener = creator
				.getOnDismissListener();
		// The factory's own dismiss listener is handed on together with this activity.
		dialog.setOnDismissListener(new DialogDismissListener(this,
				actualDismissListener));
	}

	private static synchronized int registerCreator(DialogFactory dialog) {
		int id = allocateId();
		pendingDialogs.put(id, dialog);
		return id;
	}

	private static synchronized DialogFactory takeCreator(int id) {
		DialogFactory creator = (DialogFactory)pendingDialogs.get(id);

		if (creator != null) {
			pendingDialogs.remove(id);
		}

		return creator;
	}
}
