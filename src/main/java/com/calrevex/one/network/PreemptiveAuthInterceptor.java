/*
 * Request interceptor that attaches Basic authentication before the server asks for it. For each
 * outgoing request it reads the target auth state, the credentials provider and the host from the
 * HTTP context. If no scheme is set yet, it looks up credentials for that host and port and
 * installs a BasicScheme with them.
 */
package com.calrevex.one.network;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class PreemptiveAuthInterceptor implements HttpRequestInterceptor {

    final HttpRequestTask owner;

    PreemptiveAuthInterceptor(HttpRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void process(
            final HttpRequest request,
            final HttpContext context) {

        AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
        CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
        HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

        // Skipping when a scheme exists keeps any scheme already chosen. When the provider has no
        // credentials for the host, the request goes out unauthenticated.
        if (authState.getAuthScheme() == null) {
            Credentials creds = credsProvider.getCredentials(
                    new AuthScope(targetHost.getHostName(), targetHost.getPort()));
            if (creds != null) {
                authState.setAuthScheme(new BasicScheme());
                authState.setCredentials(creds);
            }
        }
    }

}
