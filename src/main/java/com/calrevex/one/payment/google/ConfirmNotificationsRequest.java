/*
 * Builds a CONFIRM_NOTIFICATIONS billing request that carries the given notification ids, and
 * returns the request id read from the service's reply.
 */
package com.calrevex.one.payment.google;

import android.os.Bundle;
import android.os.RemoteException;

import com.calrevex.one.payment.BillingConstants;

class ConfirmNotificationsRequest extends BillingRequest
{
   final String[] notificationIds;
   final GooglePaymentsService service2;

   public ConfirmNotificationsRequest(GooglePaymentsService service, int startId, String[] notificationIds)
   {
      super(service, startId);
      this.service2 = service;
      this.notificationIds = notificationIds;
   }

   @Override
   protected long invokeService()
      throws RemoteException
   {
      Bundle bundle = createBundle("CONFIRM_NOTIFICATIONS");
      bundle.putStringArray("NOTIFY_IDS", this.notificationIds);
      // A reply without REQUEST_ID yields NO_REQUEST_ID (-1), which sendRequest leaves out of
      // requestsById, so no response code is routed back to this request.
      return GooglePaymentsService.billingService.a(bundle).getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
   }
}
