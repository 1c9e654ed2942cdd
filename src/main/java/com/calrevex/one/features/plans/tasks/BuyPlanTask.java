/*
 * Buys one plan by id: the request inherited from GetSinglePlanTask runs behind a modal
 * please-wait dialog, and handleResult routes the reply by its form rather than by emptiness,
 * sending text to onSuccess and an all-digit reply to onEmpty.
 */
package com.calrevex.one.features.plans.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

public class BuyPlanTask extends GetSinglePlanTask {

	private ProgressDialog progressDialog;

	private Context context;

	public BuyPlanTask(PlanCallback _listener, int _planId, Context _context) {
		super(_listener, _planId);
		context = _context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, null, context.getString(R.string.please_wait));
	}

	@Override
	protected String getMethod() {
		return "buyPlan";
	}

	@Override
	protected void handleResult(String result) {
		progressDialog.hide();

		// An empty reply becomes "999", so it takes the all-digit branch and reaches onEmpty; for
		// example, "001" also goes to onEmpty, while "ok" goes to onSuccess.
		if (StringUtils.isEmpty(result))
			result = "999";

		Logger.debug("xxxA Buy result is =" + result);
		if (listener != null) {
			if (!isNumeric(result)) {
				listener.onSuccess(result);
			} else {
				listener.onEmpty(result);
			}
		}
	}

	private boolean isNumeric(String str) {
		return str.matches("\\d+"); // digits only
	}

}
