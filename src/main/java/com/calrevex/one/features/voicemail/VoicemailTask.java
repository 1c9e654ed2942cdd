/*
 * Base for the voicemail settings tasks: it runs work off the UI thread while a progress dialog is
 * showing. The dialog appears as soon as an activity is attached. When the work completes,
 * finishTask hides the dialog, calls the subclass's onTaskSucceeded unless the activity is
 * finishing, and detaches. Dismissing the dialog cancels the task, and cancellation also hides the
 * dialog and detaches.
 */
package com.calrevex.one.features.voicemail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

abstract class VoicemailTask extends AsyncTask<Void, Void, Void> implements
    DialogInterface.OnDismissListener{
  protected MainVoicemailActivity activity;
  private String title;
  private String message;
  ProgressDialog progressDialog;

  public VoicemailTask(MainVoicemailActivity activity, String title,
      String message) {
    this.message = message;
    this.title = title;
    attachActivity(activity);
  }

  
  abstract protected void onTaskSucceeded();

  abstract protected boolean isDismissCancelable();

  public void attachActivity(MainVoicemailActivity activity) {
    this.activity = activity;
    showProgress (true);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    showProgress(false);
    detachActivity();
  }

  protected final void finishTask(Void result) {
    super.onPostExecute(result);
    showProgress(false);
    // Skips the result callback when the activity is already closing, so subclasses never update a
    // finishing activity.
    if (!activity.isFinishing()) {
      onTaskSucceeded();
    }
    detachActivity();
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // The dialog normally exists already from attachActivity, so this only creates one if it is
    // missing.
    if (message != null) {
      showProgress(true);
    }
  }

  @Override
  protected void onPostExecute(final Void result) {
    finishTask(result);
  }

  private void showProgress(final boolean show) {
    if (activity.isFinishing()) {
      return;
    }
    
    if (show) {
      // The null check stops a second show request from stacking another dialog.
      if (progressDialog == null) {
        progressDialog = ProgressDialog.show(activity, title, message);
        progressDialog.setCancelable(isDismissCancelable());
        progressDialog.setOnDismissListener(this);
      }
    } else {
      if (progressDialog != null) {
        progressDialog.dismiss();
        progressDialog = null;
      }
    }
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    cancel(true);
  }

  /**
   * Clears the activity's settingsTask field so the activity no longer refers to this task, then
   * drops the task's own reference.
   */
  private void detachActivity() {
    activity.settingsTask = null;
    activity = null;
  }
}
