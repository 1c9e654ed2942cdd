/*
 * Shows a received rate in the search screen's provider area: the destination name, the call and
 * SMS prices, and a country flag image. It runs through the activity's uiHandler and reaches the
 * views through the owning RateCallback and its lookup task.
 */
package com.calrevex.one.features.search;

import android.view.View;

import java.io.IOException;

import com.calrevex.one.features.balance.CurrencyFormatter;
import com.calrevex.one.features.ratecheck.RateInfo;
import com.voipswitch.util.Logger;

class RateInfoUpdater implements Runnable {
    final RateCallback owner;
    final RateInfo result;

    RateInfoUpdater(RateCallback owner, RateInfo result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.parent.listener.activity.providerName.setText(result.destination);
        // Builds two lines, "Call X/minute" and "SMS Y", with each amount passed through
        // CurrencyFormatter.
        owner.parent.listener.activity.ratesText.setText("Call " +
                CurrencyFormatter.formatAmount(result.rate) + "/minute" +
                "\nSMS " + CurrencyFormatter.formatAmount(result.smsRate));
        Logger.debug("Rateinfo: " + result);
        try {
            // A phoneKey of "XY" loads the asset flags/xy.png; if the asset can't be read, the
            // flag view is hidden rather than left showing an older image.
            owner.parent.listener.activity.providerFlag.setImageBitmap(owner.parent.listener.loadAssetBitmap(String.format("flags/%s.png", owner.phoneKey.toLowerCase())));
        } catch (IOException ex) {
            Logger.error("UserAddActivity sth went wrong with flag", ex);
            owner.parent.listener.activity.providerFlag.setVisibility(View.GONE);
        }
    }
}
