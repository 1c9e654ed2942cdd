/*
 * Runs one HTTP rate lookup for a single number on behalf of HttpCheckRate. getRequestSpec puts
 * the number into the URL parameters of the CheckRate spec. onResult forwards the response values
 * to the owner's listeners only when the status is OK; any other result is dropped without notice.
 */
package com.calrevex.one.features.ratecheck;

import com.calrevex.one.network.HttpRequestTask;
import com.calrevex.one.network.HttpResult;
import com.calrevex.one.network.RequestSpec;
import com.calrevex.one.network.RequestType;
import com.calrevex.one.network.ResultCode;

class CheckRateRequest extends HttpRequestTask {

    final HttpCheckRate outer;
    final String number;

    CheckRateRequest(HttpCheckRate outer, String number) {
        this.outer = outer;
        this.number = number;
    }

    @Override
    public RequestSpec getRequestSpec() {
        RequestSpec requestSpec = RequestType.CheckRate;
        String[] params = {
            number
        };
        requestSpec.setUrlParams(params);
        return requestSpec;
    }

    @Override
    public void onResult(HttpResult result) {
        if (ResultCode.OK.equals(result.getStatus())) {
            outer.notifyListeners(result.getValues());
        }
    }
}
