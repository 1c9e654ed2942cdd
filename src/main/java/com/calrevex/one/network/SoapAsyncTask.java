/*
 * Runs a SOAP call described by an HttpAction on a background thread and reports a
 * ConnectionResult on the UI thread through onResult. executeRequest arms a 30 second timeout on a
 * CancelHandler, builds a SOAP 1.2 envelope in .NET mode from the action's request, and posts it
 * to the action's endpoint. It wraps either the response or the network or XML parse error. If the
 * timeout fires first, the task is cancelled: onPostExecute is skipped, and onCancelled closes the
 * progress dialog and shows a server error alert.
 */
package com.calrevex.one.network;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapAsyncTask extends AsyncTask<Void, Integer, ConnectionResult> {

    private boolean showProgress;
    private ProgressDialog progressDialog;

    protected Context context;

    // Time after which we will treat connecting as failed
    private Handler timeoutHandler = new CancelHandler(this);

    public SoapAsyncTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            // Shown on the UI thread before doInBackground. handleResult and onCancelled dismiss
            // it under the same showProgress check.
            progressDialog = ProgressDialog.show(context, null, context.getResources().getText(R.string.callback_message_connecting));
        }
    }

    protected ConnectionResult executeRequest(Void... voids) {
        // Cancel the task when no result arrives in time
        timeoutHandler.sendEmptyMessageDelayed(0, 30000); // 30 sec

        ConnectionResult result;
        HttpAction action = createAction();
        try {
            // Produce a SOAP envelope.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            // dotNet mode makes ksoap2 serialise properties in the form a .NET service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(action.buildRequest());
            HttpTransportSE androidHttpTransport = new HttpTransportSE(StringUtils.normalizeUrl(action.getEndpoint()));
            androidHttpTransport.call(action.getSoapAction(), envelope);
            SoapObject response = (SoapObject) envelope.getResponse();
            result = new ConnectionResult(ConnectionResult.STATUS_OK, response, null);
        } catch (IOException e) {
            Logger.error("IOStream problem with connection to remote server", e);
            result = new ConnectionResult(ConnectionResult.STATUS_ERROR, null, e);
        } catch (XmlPullParserException e) {

            Logger.error("XmlPullParserException problem with connection to remote server", e);
            result = new ConnectionResult(ConnectionResult.STATUS_ERROR, null, e);
        }
        return result;

    }

    @Override
    protected ConnectionResult doInBackground(Void... search) {
        return executeRequest(search);
    }

    protected void handleResult(ConnectionResult result) {
        if (showProgress) {
            progressDialog.dismiss();
        }
        onResult(result);
    }

    @Override
    protected void onPostExecute(ConnectionResult result) {
        handleResult(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (showProgress) {
            progressDialog.dismiss();
        }
        showErrorDialog();
    }

    /**
     * Built from the stored context, so that context must still be able to show a window when the
     * timeout fires.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.regstate_error_title);
        builder.setMessage(R.string.regstate_server_error);
        builder.setPositiveButton(R.string.callback_message_ok, null);
        builder.show();
    }

    public abstract void onResult(ConnectionResult result);

    public abstract HttpAction createAction();
}
