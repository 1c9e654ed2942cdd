/*
 * Android service that handles in-app billing. Intents arriving through onStart are dispatched by
 * action to confirm notifications, fetch purchase information, verify changed purchase state, or
 * route response codes. Requests go over the shared billingService binding when it exists;
 * otherwise they wait in pendingRequests until onServiceConnected stores the binding and drains
 * the queue. Signed purchase data is verified locally, reported to the server and dispatched, and
 * then only the notification ids the server confirmed are acknowledged. The state lives in static
 * fields so BillingRequest subclasses can reach it.
 */
package com.calrevex.one.payment.google;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrevex.one.network.HttpResult;
import com.calrevex.one.network.ResultCode;
import com.calrevex.one.payment.BillingResponseCode;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePaymentsService extends Service implements ServiceConnection
{
   /**
    * Requests waiting for a binding, oldest first. processQueue removes each one only after it has
    * been sent.
    */
   static LinkedList     pendingRequests    = new LinkedList();
   /**
    * Maps a request id (Long) to the BillingRequest that produced it, so handleResponseCode can
    * find it. Each entry is removed when its response arrives.
    */
   static HashMap        requestsById       = new HashMap();
   /**
    * The current binding. It is null until onServiceConnected runs, and null again after a
    * disconnect or a remote error.
    */
   static com.android.a.a.d billingService;

   @Override
   public IBinder onBind(Intent intent) {
      // Clients cannot bind to this service; its work arrives as start intents.
      return null;
   }

   @Override
   public void onStart(Intent intent, int startId) {
      // startId travels with each request so that processQueue can call stopSelf with the highest
      // id it has sent.
      handleCommand2(intent, startId);
   }

   public void handleCommand2(Intent intent, int startId)
   {
      if (intent == null)
         return;
      String action = intent.getAction();
      Logger.info("BillingService: handleCommand() action: " + action);
      // Null intents are ignored. CONFIRM_NOTIFICATION reads an array of ids, while
      // GET_PURCHASE_INFORMATION wraps a single id in a one-element array. A missing response_code
      // defaults to RESULT_ERROR's ordinal, and a missing request_id defaults to -1, which matches
      // no tracked request.
      if ("CONFIRM_NOTIFICATION".equals(action))
         confirmNotifications(startId, intent.getStringArrayExtra("notification_id"));
      else if ("GET_PURCHASE_INFORMATION".equals(action))
         requestPurchaseInformation(startId, new String[] {
            intent.getStringExtra("notification_id")
         });
      else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
         handlePurchaseStateChanged(startId, intent.getStringExtra("inapp_signed_data"), intent.getStringExtra("inapp_signature"));
      else if ("com.android.vending.billing.RESPONSE_CODE".equals(action))
         handleResponseCode(intent.getLongExtra("request_id", -1L), BillingResponseCode.fromCode(intent.getIntExtra("response_code", BillingResponseCode.RESULT_ERROR.ordinal())));
   } 

   final boolean bindToService()
   {
      try
      {
         // A true return only means binding has started; the binding itself arrives later in
         // onServiceConnected.
         if (bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND"), this, 1))
            return true;
         Logger.error("Could not bind to service.");
         return false;
      }
      catch (SecurityException e)
      {
         // A SecurityException from bindService is logged and treated as a failed bind.
         Logger.error("Security exception: " + e);
      }
      return false;
   }

   private boolean confirmNotifications(int startId, String[] notifyIds)
   {
      // submit may queue this request until the binding exists, and returns false only when
      // neither sending nor binding works.
      return new ConfirmNotificationsRequest(this, startId, notifyIds).submit();
   }

   private boolean requestPurchaseInformation(int startId, String[] notifyIds)
   {
      return new GetPurchaseInformationRequest(this, startId, notifyIds).submit();
   }

   private void handlePurchaseStateChanged(int startId, String signedData, String signature)
   {
      // Returns null when the data or signature is missing, the signature does not verify, the
      // nonce is unknown or the JSON is malformed. In those cases nothing is dispatched or
      // confirmed.
      ArrayList purchases = PurchaseVerifier.verifyPurchases(getBaseContext(), signedData, signature);
      if (purchases != null) {
         ArrayList<String> notifyIds = new ArrayList<String>();
         // Server confirmation runs synchronously and before any dispatch, once for the whole
         // signed payload rather than once per purchase.
         List transactionsConfirmed = finalizeTransaction(signedData, signature);
         Iterator<PurchaseInfo> purchasesIterator  = purchases.iterator();

         while (purchasesIterator.hasNext())
         {
            PurchaseInfo purchaseInfo = purchasesIterator.next();
            // Every verified purchase is dispatched, but only purchases whose notification id the
            // server confirmed are acknowledged. For example, with purchases n1 and n2 and a reply
            // confirming only n1, both are dispatched and only n1 is confirmed.
            if ((purchaseInfo.notificationId != null) && (transactionsConfirmed.contains(purchaseInfo.notificationId)))
               notifyIds.add(purchaseInfo.notificationId);
            PurchaseDispatcher.dispatchPurchase(this, purchaseInfo.state, 
            		purchaseInfo.productId, 
            		purchaseInfo.orderId, 
            		purchaseInfo.purchaseTime, 
            		purchaseInfo.developerPayload);
         }
         // No confirmation request is sent when no id qualified.
         if (!notifyIds.isEmpty())
            confirmNotifications(startId, (String[])notifyIds.toArray(new String[notifyIds.size()]));
      }
   }
   
   /**
    * Reports the signed purchase data to the server and returns the notification ids
    * whose transactions were confirmed (status "0").
    */
   private List finalizeTransaction(String signedData, String signature) 
   {
	   // Starts empty, so a bad HTTP status, null values or a parse error all yield an empty list
	   // rather than null.
	   List transactionsConfirmed = new ArrayList();
	   FinalizeTransactionTask task = new FinalizeTransactionTask(this);
	   // Body parameters go on the task's request type, signed data first and then the signature.
	   task.getType().setBodyParams(new String[]{signedData, signature});
	   HttpResult result = task.runSync(new Void[0]);
       if (ResultCode.OK.equals(result.getStatus())) 
       {
    	   String[] values = result.getValues();
           if (values != null) 
           {    
               try 
               {
            	   int length = values.length;
                   // Each value is a JSON object with status, notificationId and orderId; a
                   // non-confirming entry must also carry message.
                   for (int i = 0; i < length; i += 1)
                   {
                      String value = values[i];
                      JSONObject jsonObject = new JSONObject(value);
                	  final String status = jsonObject.getString("status");
                	  final String notificationId = jsonObject.getString("notificationId");
                	  String orderId = jsonObject.getString("orderId");
	                  // Only status "0" confirms. For example,
	                  // {"status":"0","notificationId":"n1","orderId":"o1"} adds n1, while any
	                  // other status is logged together with its message.
	                  if ("0".equals(status)) 
	                  {
	                	  transactionsConfirmed.add(notificationId);
	                	  Logger.debug(String.format("BillingService.FinalizeTransaction OK, will send notification to Google Checkout for product orderId:%s, notificationId:%s", orderId, notificationId));
	                  }
	                  else
	                  {
	                	  String reason = jsonObject.getString("message");
	                	  Logger.debug(String.format("BillingService.FinalizeTransaction FAIL, product will not notify orderId:%s, notificationId:%s status:%s reason:%s", orderId, notificationId, status, reason));
	                  }
                   }
               } catch (JSONException jsonException) 
               {
            	  // A JSON error ends the loop, but ids confirmed by earlier values stay in the
            	  // returned list.
            	  Logger.warn("BillingService: problem with parsing response", jsonException);
               }
           }
       }
       else
       {
    	   Logger.info("BillingService.FinalizeTransaction FAILED", result.getException());
       }
       return transactionsConfirmed;
   }

   private void handleResponseCode(long requestId, BillingResponseCode responseCode)
   {
      // Response codes for unknown ids, including -1, are dropped. The id is removed either way,
      // so a repeated response finds nothing.
      BillingRequest request = (BillingRequest)requestsById.get(Long.valueOf(requestId));
      // The base BillingRequest.onResult is empty, so this only has an effect for subclasses that
      // override it.
      if (request != null)
         request.onResult(responseCode);
      requestsById.remove(Long.valueOf(requestId));
   }

   /**
    * Sends queued requests; stops the service once the queue is empty, or binds
    * again when a request could not be sent.
    */
   private void processQueue()
   {
      // i holds the highest startId among the requests sent; -1 means none was sent, and then
      // stopSelf is skipped.
      int i = -1;
      BillingRequest request;
      while (true) {
         request = (BillingRequest)pendingRequests.peek();
         if (request == null) {
            if (i >= 0) {
               // stopSelf(startId) stops the service only if no newer start has arrived. For
               // example, sending A (start 3) and B (start 5) ends with stopSelf(5).
               stopSelf(i);
            }
            return;
         }
         // A failed send leaves the request at the head of the queue and leaves the loop to
         // rebind. Requests sent before it are already removed.
         if (!request.sendRequest())
            break;
         pendingRequests.remove();
         if (i < request.getStartId()) {
            i = request.getStartId();
         }
      }
      bindToService();
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder)
   {
      // The binding is stored before draining so that sendRequest sees it as non-null.
      billingService = com.android.a.a.e.a(binder);
      processQueue();
   }

   @Override
   public void onServiceDisconnected(ComponentName name)
   {
      // Later submits queue their requests and rebind until a new connection arrives.
      billingService = null;
   }
}
