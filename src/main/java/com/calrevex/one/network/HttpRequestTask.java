/*
 * Runs an HTTP request described by a RequestSpec on a background thread and delivers an
 * HttpResult on the UI thread through onResult. executeRequest builds the request from the spec
 * and sends it through a client from FastPostHttp.createClient, with the saved login and password
 * attached preemptively. It reads the whole body and lets the spec parse it only on status 200.
 * Every failure, including a non-200 status, becomes a FAIL result instead of being thrown.
 * runSync performs the same steps on the calling thread.
 */
package com.calrevex.one.network;

import android.os.AsyncTask;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.util.GlobalDialog;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class HttpRequestTask extends AsyncTask<Void, Integer, HttpResult> {

    private boolean showProgress = false;
    private ProgressDialogHelper progressHelper = null;

    public abstract RequestSpec getRequestSpec();

    public abstract void onResult(HttpResult result);

    @Override
    protected HttpResult doInBackground(Void... search) {
        // The varargs are passed through, but executeRequest does not use them.
        return executeRequest(search);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        handleResult(result);
    }


    @Override
    protected void onPreExecute() {
        if (showProgress && progressHelper == null) {
            progressHelper = new ProgressDialogHelper(this);
            GlobalDialog.show(progressHelper);
        }
    }

    /**
     * Read on the worker thread each time a request runs, so changed settings apply from the next
     * request.
     */
    protected UsernamePasswordCredentials getCredentials() {
        String login = VippieApplication.getSettings().getLogin();
        String password = VippieApplication.getSettings().getPassword();
        return new UsernamePasswordCredentials(login, password);
    }


    protected HttpResult executeRequest(Void... voids) {
        HttpResult result;
        try {
            RequestSpec spec = getRequestSpec();
            HttpRequestBase request = createRequest(spec);
            DefaultHttpClient httpclient = FastPostHttp.createClient();
            // AuthScope(null, -1) matches any host and port, so the interceptor's lookup for the
            // target host and port finds these credentials.
            httpclient.getCredentialsProvider().setCredentials(new AuthScope(null, -1), getCredentials());
            // Index 0 puts the interceptor first, so Basic auth is in place on the first request
            // instead of after a 401 challenge.
            httpclient.addRequestInterceptor(new PreemptiveAuthInterceptor(this), 0);
            HttpResponse response = httpclient.execute(request);

            int status = response.getStatusLine().getStatusCode();

            // The body is read before the status is checked, so the debug log includes it for
            // failures too.
            String responseBody = readBody(response);

            Logger.debug(String.format("HttpAction Url:%s|Status:%s|Response:%s", spec.getUrl(), status, responseBody));
            switch (status) {
                case 200:
                    result = spec.parseResult(responseBody);
                    break;
                default:
                    // Any status other than 200, for example 404 or 500, lands here. This result
                    // carries a string resource id in code and no message, while the catch blocks
                    // below carry a message and no code.
                    result = new HttpResult(ResultCode.FAIL, R.string.http_connection_failed, null);
                    break;
            }
        } catch (IllegalStateException e) {
            Logger.error("Http: Problem with Http connection", e);
            result = new HttpResult(ResultCode.FAIL, "Problems with connection to server", e);
        } catch (ClientProtocolException e) {
            Logger.error("Http: Problem with Http connection", e);
            result = new HttpResult(ResultCode.FAIL, "Problems with connection to server", e);
        } catch (IOException e) {
            Logger.error("Http: Problem with parsing IOStreams", e);
            result = new HttpResult(ResultCode.FAIL, "Problems with connection to server", e);
        }
        catch (Exception e) {
            Logger.warn("Http: Unknow error", e);
            result = new HttpResult(ResultCode.FAIL, "Unknown error", e);
        }
        return result;
    }

    public HttpResult runSync(Void... params) {
        // onPreExecute is called by hand to mirror the async lifecycle, but handleResult is not,
        // so a caller of runSync gets no onResult callback and must use the returned value.
        onPreExecute();
        HttpResult result = executeRequest(params);
        return result;
    }

    /**
     * Normalises the URL and attaches the spec's body only for POST; GET never carries a body. Any
     * failure, such as a malformed URL, is rethrown as IllegalStateException.
     */
    public HttpRequestBase createRequest(RequestSpec spec) {
        try {
            HttpRequestBase httpRequest = null;
            switch (spec.getMethod()) {
                case POST:
                    HttpPost postRequest = new HttpPost(StringUtils.normalizeUrl(spec.getUrl()));
                    if (spec.getBody() != null) {
                        postRequest.setEntity(spec.getBody());
                    }
                    httpRequest = postRequest;
                    break;
                case GET:
                    httpRequest = new HttpGet(StringUtils.normalizeUrl(spec.getUrl()));
                default:
                    break;
            }
            return httpRequest;

        } catch (Exception e) {
            Logger.error("HttpRequestAsyncTask Cannot parse url", e);
            throw new IllegalStateException(e);
        }

    }

    protected void handleResult(HttpResult result) {
        // Dismisses the dialog before onResult, so it is already gone when the subclass reacts.
        if (showProgress && progressHelper != null) {
            progressHelper.dismissDialog();
        }
        onResult(result);
    }

    /**
     * readLine strips line breaks, so a multi-line body is joined without separators: "a\nb"
     * becomes "ab". The reader decodes with the platform default charset.
     */
    private String readBody(HttpResponse response) throws IllegalStateException, IOException {
        InputStream stream = response.getEntity().getContent();
        StringBuffer builder = new StringBuffer();

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }

}
