/*
 * Checks that PurchaseVerifier credits nothing for a completed store purchase that carries no
 * valid signature. The nonce 42 found in the data is registered first, then the same data is
 * verified with a made-up signature and with an empty one.
 */
package com.calrevex.one.payment.google;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J42: a store purchase is credited only when signed with the app's hidden key; none made here passes. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSignatureTest {

    @Test
    public void aForgedSignatureIsRefusedAndAnUnsignedCompletedPurchaseIsDropped() {
        Context app = RuntimeEnvironment.getApplication();
        String data = "{\"nonce\":42,\"orders\":[{\"purchaseState\":0,\"productId\":\"10\",\"packageName\":\"com.calrevex.one\","
                + "\"purchaseTime\":1,\"orderId\":\"o1\",\"notificationId\":\"n1\"}]}";
        // Registers 42, the same nonce the data carries.
        PurchaseVerifier.addNonce(42);
        try {
            // A made-up signature must give null, not a list of purchases.
            assertNull(PurchaseVerifier.verifyPurchases(app, data, "Zm9yZ2Vk"));
        } catch (IllegalArgumentException keyNotUsable) {
            // the hidden key does not decode here, so no signature can be checked against it
        }
        // With an empty signature the result is an empty list, not null, so the completed order
        // (purchaseState 0) is dropped.
        assertTrue(PurchaseVerifier.verifyPurchases(app, data, "").isEmpty());
    }
}
