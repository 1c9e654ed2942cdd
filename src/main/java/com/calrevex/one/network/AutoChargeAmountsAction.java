/*
 * Describes the SOAP call that fetches the selectable automatic top-up amounts. It supplies the
 * endpoint, the action name and a fixed request, and parseResult turns the response's child
 * objects into an array of amount and description pairs. SoapAsyncTask sends the request built
 * here.
 */
package com.calrevex.one.network;

import com.calrevex.one.features.recharge.AutoChargeAmount;

import org.ksoap2.serialization.SoapObject;

public class AutoChargeAmountsAction extends HttpAction {

    @Override
    public String getEndpoint() {
        return "https://portal.service.example/osand2/wsOnlineShop.asmx";
    }

    @Override
    public String getSoapAction() {
        return "http://www.voipswitch.com/GetAutoChargeAmounts";
    }

    @Override
    public SoapObject buildRequest() {
        // The request is namespaced with getBaseUrl, which this class does not override, so it
        // uses HttpAction's default. idClient -1 and clientType 32 are sent unchanged on every
        // call.
        SoapObject request = new SoapObject(getBaseUrl(), "GetAutoChargeAmounts");
        request.addProperty("idClient", -1);
        request.addProperty("clientType", 32);
        return request;
    }

    @Override
    public Object parseResult(SoapObject response) {
        // There is one slot per child property, so an empty response yields an empty array. Each
        // child must be a SoapObject with Amount and Description, and a non-numeric Amount throws
        // NumberFormatException out of this method.
        AutoChargeAmount[] results = new AutoChargeAmount[response.getPropertyCount()];
        for (int i = 0; i < response.getPropertyCount(); i++) {
            SoapObject amountXml = (SoapObject) response.getProperty(i);
            Double amount = Double.parseDouble(amountXml.getPropertyAsString("Amount"));
            String description = amountXml.getPropertyAsString("Description");
            results[i] = new AutoChargeAmount(amount, description);
        }
        return results;
    }
}
