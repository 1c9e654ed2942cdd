/*
 * Base for billing calls: a subclass builds a Bundle and calls the bound service, and sendRequest
 * records the returned id in the shared requestsById map so a later response code reaches
 * onResult. submit falls back to queuing in pendingRequests while binding starts.
 */
package com.calrevex.one.payment.google;

import android.os.Bundle;
import android.os.RemoteException;

import com.calrevex.one.payment.BillingResponseCode;

abstract class BillingRequest
{
   protected long requestId;
   private final int startId;
   final GooglePaymentsService service;

   public BillingRequest(GooglePaymentsService service, int startId)
   {
      super();
      this.service = service;
      this.startId = startId;
   }

   public int getStartId()
   {
      return this.startId;
   }

   protected abstract long invokeService()
      throws RemoteException;

   protected void onRemoteError(RemoteException e)
   {
      // Clearing the shared binding makes every later sendRequest fail, so submit queues and
      // rebinds instead.
      GooglePaymentsService.billingService = null;
   }

   protected void onResult(BillingResponseCode responseCode)
   {
   }

   public boolean sendRequest()
   {
      if (GooglePaymentsService.billingService != null)
      {
         try
         {
            this.requestId = invokeService();
            // Negative ids such as NO_REQUEST_ID are not tracked, yet the send still counts as
            // sent.
            if (this.requestId >= 0L)
               GooglePaymentsService.requestsById.put(this.requestId, this);
            return true;
         }
         catch (RemoteException e)
         {
            onRemoteError(e);
         }
      }
      return false;
   }

   /**
    * Sends the request now, or queues it until the billing service is bound.
    */
   public boolean submit()
   {
      if (sendRequest())
         return true;
      if (service.bindToService()) 
      {
         GooglePaymentsService.pendingRequests.add(this);
         return true;
      }
      return false;
   }
   
   protected Bundle createBundle(String method)
   {
      Bundle bundle = new Bundle();
      bundle.putString("BILLING_REQUEST", method);
      // Every request carries the method name, API_VERSION 2 and this app's package name.
      bundle.putInt("API_VERSION", 2);
      bundle.putString("PACKAGE_NAME", service.getPackageName());
      return bundle;
   }
}
