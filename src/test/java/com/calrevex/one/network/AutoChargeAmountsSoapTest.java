/*
 * Runs the auto-charge amounts SOAP request against a local JDK HttpServer and checks both what
 * the client sends and how it reads the reply. The @Before hook starts the server on a free
 * loopback port. Each test sets status and reply, then calls ask, which executes a SoapAsyncTask
 * whose action endpoint is rewritten to that port. The handler records the request body and its
 * Content-Type header in request, so one string holds both the SOAP body and the action parameter
 * for the assertions. The error test covers a SOAP fault sent with HTTP 500 and a server stopped
 * before the call.
 */
package com.calrevex.one.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrevex.one.features.recharge.AutoChargeAmount;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The top-up amounts asked of the portal's SOAP shop service and read from its reply. */
@RunWith(RobolectricTestRunner.class)
public class AutoChargeAmountsSoapTest {

    private HttpServer server;
    /**
     * Holds the request body, a newline, then the Content-Type header, so the assertions can
     * search the body and the header in one string.
     */
    private String request;
    /**
     * Status and body the handler answers with; each test must set both before asking, because the
     * handler reads them on every exchange.
     */
    private int status;
    private String reply;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and action() reads it back through getAddress,
        // so tests never fight over a fixed port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so the endpoint's path needs no context of its own.
        server.createContext("/", exchange -> {
            request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + "\n" + exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count of the body, which is what the client will
            // read, not the character count.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Zero delay closes the server at once without waiting for exchanges still open.
        server.stop(0);
    }

    /**
     * executeRequest returns the ConnectionResult directly, so the test can assert on it; onResult
     * is empty because nothing here waits for the callback.
     */
    private ConnectionResult ask(final HttpAction action) {
        return new SoapAsyncTask(RuntimeEnvironment.getApplication(), false) {
            @Override public void onResult(ConnectionResult result) { }
            @Override public HttpAction createAction() { return action; }
        }.executeRequest();
    }

    private HttpAction action() {
        // Built from the live port each time, so an action made before the server stops still
        // points at that port.
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/osand2/wsOnlineShop.asmx";
        return new AutoChargeAmountsAction() {
            @Override public String getEndpoint() { return url; }
        };
    }

    /**
     * Wraps a body in a SOAP 1.2 envelope, the namespace the fault test's soap:Code and
     * soap:Reason elements belong to.
     */
    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    @Test
    public void amountsComeBackInTheOrderTheServiceListsThem() {
        status = 200;
        reply = envelope("<GetAutoChargeAmountsResponse xmlns=\"http://www.voipswitch.com/\"><GetAutoChargeAmountsResult>"
                + "<AutoChargeAmount><Amount>10.5</Amount><Description>10.50 USD</Description></AutoChargeAmount>"
                + "<AutoChargeAmount><Amount>20</Amount><Description>20 USD</Description></AutoChargeAmount>"
                + "</GetAutoChargeAmountsResult></GetAutoChargeAmountsResponse>");
        HttpAction action = action();

        ConnectionResult result = ask(action);

        assertEquals(ConnectionResult.STATUS_OK, result.getStatus());
        // The reply is read by the same action that built the request; its parseResult returns an
        // Object that is cast to the amounts array.
        AutoChargeAmount[] amounts = (AutoChargeAmount[]) action.parseResult(result.getResponse());
        assertEquals(2, amounts.length);
        // Amounts keep the service's order and the decimal part: 10.5 stays first and is not
        // rounded.
        assertEquals(10.5, amounts[0].getAmount(), 0);
        // toString gives the Description text, not the number, so the second entry prints as 20
        // USD.
        assertEquals("20 USD", amounts[1].toString());
        // The operation sits in the service namespace with idClient and clientType in this exact
        // order; the second check finds the SOAP action inside the Content-Type line the handler
        // appended.
        assertTrue(request, request.contains("<GetAutoChargeAmounts xmlns=\"http://www.voipswitch.com/\"><idClient>-1</idClient><clientType>32</clientType>"));
        assertTrue(request, request.contains("action=\"http://www.voipswitch.com/GetAutoChargeAmounts\""));
    }

    @Test
    public void aSoapFaultOrAnUnreachableServiceIsAnError() {
        status = 500;
        reply = envelope("<soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code>"
                + "<soap:Reason><soap:Text xml:lang=\"en\">Server was unable to process request</soap:Text></soap:Reason></soap:Fault>");
        // A fault sent with HTTP 500 must give STATUS_ERROR and not be parsed as a list of
        // amounts.
        assertEquals(ConnectionResult.STATUS_ERROR, ask(action()).getStatus());

        HttpAction action = action();
        // Once the server is stopped the connection fails, and that failure must also come back as
        // STATUS_ERROR.
        server.stop(0);
        assertEquals(ConnectionResult.STATUS_ERROR, ask(action).getStatus());
    }
}
