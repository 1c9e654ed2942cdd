/*
 * Fetches the plan list ("getPlans") behind a progress dialog that the back key can cancel but a
 * touch outside cannot. A cancel reaches cancelRequest through GetPlansCancelListener and stops
 * the AsyncTask; otherwise the dialog is dismissed and the base handleResult routes the reply.
 */
package com.calrevex.one.features.plans.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.calrevex.one.R;

public class GetPlansTask extends PlansAsyncTask {

	private ProgressDialog progressDialog;

	private Context context;

	public GetPlansTask(PlanCallback _listener, Context _context) {
		super(_listener);
		context = _context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new GetPlansCancelListener(
				GetPlansTask.this));
		progressDialog.setMessage(context
				.getString(R.string.profile_progress_message));
		progressDialog.show();
	}

	protected void cancelRequest() {
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so handleResult does
		// not run.
		cancel(true /* mayInterruptIfRunning */);
	}

	@Override
	protected void handleResult(String result) {
		progressDialog.dismiss();
		super.handleResult(result);
	}

	@Override
	protected String getMethod() {
		return "getPlans";
	}
}
