/*
 * Builds a GET_PURCHASE_INFORMATION billing request whose nonce is a transaction id fetched from
 * the server just before the service call. The nonce is registered with PurchaseVerifier so that a
 * signed reply carrying it is accepted later, and it is removed again when the call fails with a
 * RemoteException. Server failures are raised as RemoteException so they follow the same path as a
 * failed service call.
 */
package com.calrevex.one.payment.google;

import android.os.Bundle;
import android.os.RemoteException;

import com.calrevex.one.network.HttpResult;
import com.calrevex.one.network.ResultCode;
import com.calrevex.one.payment.BillingConstants;
import com.voipswitch.util.Logger;

class GetPurchaseInformationRequest extends BillingRequest
{
   final String[] notificationIds;
   final GooglePaymentsService service3;
   long nonce;

   public GetPurchaseInformationRequest(GooglePaymentsService service, int startId, String[] notificationIds)
   {
      super(service, startId);
      this.service3 = service;
      this.notificationIds = notificationIds;
   }

   @Override
   protected long invokeService()
      throws RemoteException
   {
      this.nonce = fetchTransactionId();
      // Registration happens before the bundle is sent. A fetch failure throws before this line,
      // so no nonce is added in that case.
      PurchaseVerifier.addNonce(this.nonce);
      Bundle bundle = createBundle("GET_PURCHASE_INFORMATION");
      bundle.putLong("NONCE", this.nonce);
      bundle.putStringArray("NOTIFY_IDS", this.notificationIds);
      return GooglePaymentsService.billingService.a(bundle).getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
   }
   
   @Override
   protected void onRemoteError(RemoteException remoteException)
   {
      super.onRemoteError(remoteException);
      PurchaseVerifier.removeNonce(this.nonce);
   }
   
   /**
    * Gets a unique transaction id from the server, used as the request nonce.
    */
   private long fetchTransactionId() throws RemoteException
   {
	   FetchTransactionIdTask task = new FetchTransactionIdTask(this);
	   // Runs the task synchronously and inspects the result here rather than in the task's
	   // onResult.
	   HttpResult result = task.runSync(new Void[0]);
	   if (ResultCode.OK.equals(result.getStatus())) 
	   {
	       String[] values = result.getValues();
	       // Exactly one value is expected. For example, ["42"] yields nonce 42, while a null
	       // array or two values throw RemoteException.
	       if ((values != null) && (values.length == 1))
	       {
	    	   // A value that is not a decimal long makes parseLong throw NumberFormatException,
	    	   // which propagates unchecked rather than as RemoteException.
	    	   long transactionId = Long.parseLong(values[0]);
	    	   Logger.debug(String.format("BillingService.GetPurchaseInformation Received unique transactionId: %d from remote server", transactionId));
	    	   return transactionId;
	       }
	       else
	       {
	    	   Logger.warn("BillingService.GetPurchaseInformation Empty transaction Id");
	    	   throw new RemoteException();
	       }
	   }
	   else
	   {
		   Logger.info("BillingService.GetPurchaseInformation Cannot get TransactionId from remote server", result.getException());
		   throw new RemoteException();
	   }
   }
}
