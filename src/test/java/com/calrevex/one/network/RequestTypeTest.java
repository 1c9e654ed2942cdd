/*
 * Checks, without a network, how RequestType and ServiceRequest entries turn parameters into a URL
 * or a form body and how they split a reply into an HttpResult. Parameters are set on the shared
 * entry through setUrlParams or setBodyParams before getUrl or getBody is read, so each test sets
 * its values right before it checks them.
 */
package com.calrevex.one.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.http.util.EntityUtils;
import org.junit.Test;

/** How the rate, balance and billing requests are built and their replies read. */
public class RequestTypeTest {

    @Test
    public void checkRateTakesTheNumberIntoTheUrlAndSplitsTheReply() {
        // The number goes in as the n query parameter, so int4420 gives cr.ashx?n=int4420.
        RequestType.CheckRate.setUrlParams("int4420");
        assertEquals("https://portal.service.example/emcd2/cr.ashx?n=int4420", RequestType.CheckRate.getUrl());
        assertEquals(HttpMethod.GET, RequestType.CheckRate.getMethod());
        assertNull(RequestType.CheckRate.getBody());

        // The reply is split at the semicolon into one value per field, giving the country and the
        // rate.
        HttpResult result = RequestType.CheckRate.parseResult("United Kingdom;0.02");
        assertEquals(ResultCode.OK, result.getStatus());
        assertArrayEquals(new String[] { "United Kingdom", "0.02" }, result.getValues());
    }

    @Test
    public void finalizeSendsTheSignedDataAsAFormAndReadsEachConfirmation() throws Exception {
        RequestType.GooglePaymentFinalize.setBodyParams(new String[] { "{\"orders\":[1]}", "sig&=" });
        // The two body values become the fields sd and sg. Form encoding escapes the JSON's
        // braces, quotes and brackets, and also the & and = in the signature, so sig&= arrives as
        // one value and adds no field.
        assertEquals("sd=%7B%22orders%22%3A%5B1%5D%7D&sg=sig%26%3D",
                EntityUtils.toString(RequestType.GooglePaymentFinalize.getBody()));

        HttpResult result = RequestType.GooglePaymentFinalize.parseResult(
                "[{\"status\":\"0\",\"notificationId\":\"n1\"},{\"status\":\"1\",\"notificationId\":\"n2\"}]");
        assertEquals(ResultCode.OK, result.getStatus());
        assertEquals(2, result.getValues().length);
        assertEquals("{\"status\":\"1\",\"notificationId\":\"n2\"}", result.getValues()[1]);

        // A reply that is not a JSON array, such as 500, gives FAIL.
        assertEquals(ResultCode.FAIL, RequestType.GooglePaymentFinalize.parseResult("500").getStatus());
    }

    @Test
    public void balanceReplyIsKeptWhole() {
        // The balance JSON is not taken apart; the whole string comes back as the only value.
        HttpResult result = ServiceRequest.ResellerBalance.parseResult("{\"bt\":\"5.00 USD\"}");
        assertArrayEquals(new String[] { "{\"bt\":\"5.00 USD\"}" }, result.getValues());
    }
}
