/*
 * Issues the balance service request and, when the result status is OK, turns every returned value
 * into a Balance sent through the owning ApiBalanceSource's listeners.
 */
package com.calrevex.one.features.balance;

import com.calrevex.one.network.HttpRequestTask;
import com.calrevex.one.network.HttpResult;
import com.calrevex.one.network.RequestSpec;
import com.calrevex.one.network.ResultCode;
import com.calrevex.one.network.ServiceRequest;

/**
 * Handles job of retrieving balance through the balance web request.
 */
class ApiBalanceRequest extends HttpRequestTask {
    final ApiBalanceSource source;

    ApiBalanceRequest(ApiBalanceSource _source) {
        source = _source;
    }

    @Override
    public RequestSpec getRequestSpec() {
        return ServiceRequest.Balance;
    }

    @Override
    public void onResult(HttpResult result) {
        if (ResultCode.OK.equals(result.getStatus())) {
            // Each value becomes a separate notification, so two values mean two onBalanceChanged
            // calls; a non-OK status notifies nobody.
            for (String value : result.getValues()) {
                Balance balance = new Balance(value, -1.0, "");
                source.notifyListeners(balance);
            }
        }
    }
}
