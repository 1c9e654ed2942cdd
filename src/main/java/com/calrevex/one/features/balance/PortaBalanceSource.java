/*
 * Gets the balance from headers that arrive with SIP registration rather than from a web call. A
 * REFRESH event only triggers a new registration. The ON_REGISTRATION event that follows passes
 * the headers as params, which are scanned for a PortaBilling funds line. A match is sent to
 * listeners as a Balance.
 */
package com.calrevex.one.features.balance;

import com.calrevex.one.VippieApplication;
import com.voipswitch.util.Logger;

import java.text.DecimalFormat;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortaBalanceSource implements BalanceSource {
    /**
     * Captures the funds value and the currency token: "PortaBilling: available-funds:12.5
     * currency:USD" yields 12.5 and USD.
     */
    private static final Pattern pattern = Pattern.compile("PortaBilling:\\s+available-funds:([0-9\\.]+)\\s+currency:(\\S+)");

    private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public PortaBalanceSource() {
    }

    @Override
    public void addListener(BalanceListener stateListener) {
        if (stateListener != null) {
            this.listeners.add(stateListener);
        }
    }

    @Override
    public void removeListener(BalanceListener stateListener) {
        if (stateListener != null) {
            this.listeners.remove(stateListener);
        }
    }

    @Override
    public void refresh(RefreshEvent evt, String... params) {
        switch (evt){
            case REFRESH:
                Logger.debug("PortaBalance check() On finish Sip call: re-register action for retrieve balance");
                VippieApplication.triggerRegister();
                break;
            case ON_REGISTRATION:
                String sBalance = parseBalance(params);
                Balance balance = null;
                // When no header matches, nothing is stored and no listener is notified.
                if (sBalance != null) {
                    balance = new Balance(sBalance, -1.0, "");
                    notifyListeners(balance);
                }
                Logger.debug(String.format("PortaBalance check() Balance on registration results: %s", sBalance));
                break;
        }
    }

    private void notifyListeners(Balance balance) {
        for (BalanceListener listener : (CopyOnWriteArraySet<BalanceListener>) this.listeners) {
            listener.onBalanceChanged(balance);
        }
    }

    private String parseBalance(String[] headers) {
        // The first header that matches wins; null entries are skipped.
        for (String header : headers) {
            if (header != null) {
                Matcher matcher = pattern.matcher(header);
                if (matcher.find()) {
                    double value = 0.0;

                    try {
                        // The captured group can be text such as 1.2.3 that does not parse; the
                        // value then stays 0.0.
                        value = Double.parseDouble(matcher.group(1));
                    } catch (Exception e) {
                    }

                    String currency = matcher.group(2);
                    DecimalFormat format = new DecimalFormat("0.00");
                    String formattedValue = format.format(value);
                    // Formats to two decimals using the default locale, so 12.5 with USD gives
                    // 12.50 USD where the decimal separator is a dot.
                    return String.format("%s %s", formattedValue, currency);
                }
            }
        }

        return null;
    }

    @Override
    public Balance getBalance() {
        return new Balance("-1", -1.0, "");
    }
}
