/*
 * Sends a form-encoded HTTP POST and returns the response body as text. postWithHeaders builds the
 * request into the shared request field, then adds the User-Agent, device, authorization and
 * caller headers before the optional form entity, and executes it on a client from createClient.
 * Subclasses change authentication by overriding setAuthHeader, which runs only after the request
 * exists. The header and entity helpers all read the request field, so they depend on
 * postWithHeaders having set it first.
 */
package com.calrevex.one.network;

import android.os.Build;
import android.util.Base64;

import com.calrevex.one.registration.DeviceIdHelper;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class FastPostHttp {
    /**
     * Current request. postWithHeaders replaces it on each call, and every header and entity
     * helper writes into it.
     */
    protected HttpPost request = null;

    public FastPostHttp() {
    }

    /**
     * Same as postWithHeaders with no extra headers.
     */
    public String post(List<? extends NameValuePair> params, String uri){
        return postWithHeaders(params, uri, null);
    }

    public String postWithHeaders(List<? extends NameValuePair> params, String uri, ArrayList<HttpHeader> customHeaders) {
        new BasicResponseHandler();
        // The result is the decoded body on success. It stays an empty string when execution
        // throws or the response has no entity, and it becomes null only when no request object
        // exists.
        String res = "";

        try {
            this.request = new HttpPost(StringUtils.normalizeUrl(uri));
        } catch (Exception e) {
            Logger.error(e);
        }

        DefaultHttpClient client = createClient();

        if(this.request != null){
            //set useragent name
            String userAgent = RequestUtils.getUserAgent();
            this.request.setHeader("User-Agent", userAgent);
            // set additional headers
            addDeviceHeaders();
            // Authorization is set after the device headers. Custom headers come last and use
            // addHeader, so they add to earlier headers of the same name rather than replace them.
            setAuthHeader();
            addCustomHeaders(customHeaders);

            //set Entities to Request
            if(params != null)
                setFormEntity(params);

            try {
                HttpResponse response = client.execute(this.request);
                HttpEntity entityResponse = response.getEntity();
                // The charset is read from a response header literally named charset, not from
                // Content-Type. Without that header the body is decoded as UTF-8.
                Header contentTypeHeader = response.getFirstHeader("charset");
                String encoding = (contentTypeHeader == null) ? "UTF-8" : contentTypeHeader.getValue();

                if(entityResponse != null)
                    res = EntityUtils.toString(entityResponse, encoding);
            }catch (HttpResponseException hEx) {
                Logger.warn("FastPostHttp HttpResponse error", hEx);
            }catch (Exception exc) {
                Logger.error(exc);
            }
        }else
            res = null;

        return res;
    }

    /**
     * Every request from this class carries the device model and the formatted device UUID.
     */
    protected void addDeviceHeaders() {
        request.addHeader("X-VIPPIE-DEVICE-NAME", Build.MODEL);
        request.addHeader("X-VIPPIE-DEVICE-ID", DeviceIdHelper.getFormattedUuid());
    }

    protected void setFormEntity(List<? extends NameValuePair> params) {
        try {
            this.request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void addCustomHeaders(ArrayList<HttpHeader> customHeaders) {
        if(customHeaders != null) {
            for(HttpHeader header : customHeaders){
                // Null entries in the list are skipped; a null list adds nothing.
                if( header != null)
                    this.request.addHeader(header.name, header.value);
            }
        }
    }

    protected void setAuthHeader() {
        // Sends a fixed credential pair, unlike CredentialsPostHttp, which reads the account
        // settings.
        this.request.setHeader("Authorization", "Basic " + Base64.encodeToString("and:API_PASSWORD_PLACEHOLDER".getBytes(), Base64.NO_WRAP));
    }

    /**
     * Builds an HTTP/1.1 client with UTF-8 content charset, 30 second connect and read timeouts,
     * and plain and TLS schemes on ports 80 and 443 behind a thread-safe connection manager.
     * HttpRequestTask uses it too. Any exception during setup falls back to a default client
     * without these settings.
     */
    public static DefaultHttpClient createClient() {
        DefaultHttpClient ret = null;
        try {
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000); //30sec
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            ret = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            ret = new DefaultHttpClient();
        }
        return ret;
    }
}
