/*
 * Verifies signed purchase data. It loads an RSA public key from a raw resource, checks a
 * SHA1withRSA signature over the data, then parses the JSON and accepts it only if its nonce was
 * registered by a purchase-information request. A static nonce set links the two sides: addNonce
 * runs before the billing call, and verifyPurchases removes the nonce after a full parse so the
 * nonce is accepted once. Parsed orders become PurchaseInfo objects for the payments service to
 * dispatch.
 */
package com.calrevex.one.payment.google;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import com.calrevex.one.R;
import com.calrevex.one.payment.PurchaseState;
import com.voipswitch.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseVerifier 
{
	private static final SecureRandom random = new SecureRandom();
    /**
     * Nonces issued by purchase-information requests that no reply has consumed yet.
     */
    private static HashSet<Long> usedNonces = new HashSet<Long>();
    
    public static void addNonce(long nonce) 
    {
        usedNonces.add(nonce);
    }

    public static void removeNonce(long nonce) 
    {
    	usedNonces.remove(nonce);
    }

    public static boolean isNonceUsed(long nonce) 
    {
        return usedNonces.contains(nonce);
    }
    
    public static ArrayList verifyPurchases(Context context, String data, String signature)
    {
        /*
         * Verify that the data was signed with the given signature, and the nonce
         * is valid
         */
        if ((data == null) || (signature == null))
        {
            // A null data or signature rejects the whole payload, unlike an empty signature below.
            Logger.error("data or signature is null");
            return null;
        }
        
        Logger.info("signedData: " + data);
        boolean signatureIsValid = false;
        // An empty signature skips key loading and verification. signatureIsValid stays false, so
        // later PURCHASED orders are left out while orders in other states still pass.
        if(!TextUtils.isEmpty(signature))
        {
            String publicKeyString = null;
            try {
            	// Load failures are only logged; publicKeyString then stays null and is passed on
            	// to decodePublicKey as it is.
            	publicKeyString = loadPublicKeyString(context);
            } catch (Resources.NotFoundException e) {
                Logger.warn("Key not found", e);
            } catch (IOException e) {
            	Logger.warn("Problems with IOStreams", e);
            }
            // decodePublicKey throws IllegalArgumentException on a bad key spec, and that
            // exception propagates out of this method.
            PublicKey publicKey = decodePublicKey(publicKeyString);

            // A mismatch returns null, so nothing from this payload is dispatched or confirmed.
            signatureIsValid = verifySignature(publicKey, data, signature);
            if (!signatureIsValid) 
            {
                Logger.warn("signature does not match data.");
                return null;
            }
        }
        
        long nonce;
        JSONArray jsonOrders = null;
        int numTransactions = 0;
        try
        {
            JSONObject jObject = new JSONObject(data);

            //Checks if this nonce was provided by application, if not it's attack
            nonce = jObject.optLong("nonce");

            // A missing orders array leaves numTransactions at 0, which gives an empty list if the
            // nonce is known.
            JSONArray orders = jObject.optJSONArray("orders");
            if (orders != null) {
                numTransactions = orders.length();
            }
            jsonOrders = orders;
            
        } catch (JSONException e) {
        	Logger.info("Problem with parsing JSon", e);
            return null;
        }

        // Rejects replies whose nonce was never registered or was already consumed by an earlier
        // full parse.
        if(!isNonceUsed(nonce))
        {
            Logger.warn("Nonce not found: " + nonce);
            return null;
        }

        ArrayList<PurchaseInfo> purchases = new ArrayList<PurchaseInfo>();
        String notificationId;

        try 
        {
            for (int i = 0; i < numTransactions; i++) 
            {
                JSONObject item = jsonOrders.getJSONObject(i);
                // Out-of-range purchaseState codes become CANCELED through fromCode.
                int stateCode = item.getInt("purchaseState");
                PurchaseState state = PurchaseState.fromCode(stateCode);
                String productId = item.getString("productId");
                // required field, only checked for presence
                item.getString("packageName");

                // A missing purchaseState, productId, packageName or purchaseTime throws
                // JSONException and discards the whole payload.
                long purchaseTime = item.getLong("purchaseTime");
                String orderId = item.optString("orderId", "");

                notificationId = null;
                // notificationId stays null when absent, so the service will not confirm that
                // order.
                if (item.has("notificationId")) 
                {
                    notificationId = item.getString("notificationId");
                }
                String developerPayload = item.optString("developerPayload", null);

                //Only if purchase is completed check signature
                if ((state != PurchaseState.PURCHASED) || signatureIsValid)
                    purchases.add(new PurchaseInfo(state, 
                    		notificationId, 
                    		productId, 
                    		orderId, 
                    		purchaseTime, 
                    		developerPayload));
            }
        } catch (JSONException e) {
            Logger.warn("JSON exception: ", e);
            return null;
        }

        // The nonce is removed only on a full parse; a rejected payload leaves it registered, so a
        // later payload carrying it can still be accepted.
        removeNonce(nonce);
        return purchases;
    }
    
    public static PublicKey decodePublicKey(String encodedPublicKey) 
    {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // Missing RSA support is rethrown unchecked as a RuntimeException, while a malformed
            // key becomes IllegalArgumentException.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Logger.error("Invalid key specif2ication.");
            throw new IllegalArgumentException(e);
        }
    }
    
    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        
        boolean result = false;
        try {
            // Algorithm, key and signature errors are logged and reported as false rather than
            // thrown.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, and the check runs over exactly those
            // bytes.
            sig.update(signedData.getBytes());
            // Malformed Base64 in the signature makes decode throw IllegalArgumentException, which
            // this method does not catch.
            if (!sig.verify(Base64.decode(signature, 0))) {
                Logger.error("Signature verification failed.");
            } else
            	result = true;
            
        } catch (NoSuchAlgorithmException e) {
        	Logger.error("NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
        	Logger.error("Invalid key specification.");
        } catch (SignatureException e) {
        	Logger.error("Signature exception.");
        }
        
        return result;
    }
    
    /**
     * Reads the XOR-obfuscated public key from the raw resource and decodes it.
     */
    private static String loadPublicKeyString(Context context) throws IOException
    {
    	// Reads the whole raw resource and XORs it with the key string to get the Base64 key text
    	// that decodePublicKey expects.
    	byte[] rawData = readFully(context.getResources().openRawResource(R.raw.voice_test));
    	XorCipher xorCipher = new XorCipher("XOR_KEY_PLACEHOLDER", rawData);
    	return xorCipher.decrypt();
    }
    
    public static byte[] readFully(InputStream is) throws IOException 
    {
    	// The buffer length comes from available(), and the loop fills exactly that many bytes.
    	// For example, available 294 with reads of 200 and 94 ends with curr at 294.
    	byte[] buf = new byte[(int) is.available()];
		int curr = 0;
		while (curr < buf.length) {
			int read = is.read(buf, curr, buf.length - curr);
			// End of stream before the buffer is full breaks out of the loop and leads to the
			// IOException below.
			if (read < 0)
				break;
			curr += read;
		}
        if (curr < buf.length) {
            throw new IOException("Could not completely read file ");
        }
    	is.close();
        return buf;
    }
}
