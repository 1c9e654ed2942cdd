/*
 * Holds a balance's display text, numeric amount and currency code. On construction it works out
 * the currency symbol, fraction digits and symbol position, then writes them to settings so that
 * CurrencyFormatter's static helpers format later amounts the same way.
 */
package com.calrevex.one.features.balance;

import com.google.analytics.tracking.android.Log;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.settings.SettingsHost;

import java.util.Currency;
import java.util.Locale;

/**
 * Represents current account balance.
 */
public class Balance extends CurrencyFormatter {
    private final String text;
    private final double amount;
    public final String currencyCode;

    /**
     * @param text Textual representation.
     * @param amount Amount.
     * @param currency Currency code.
     */
    public Balance(String text, double amount, String currency) {
        super();

        try {
            // An unknown code throws IllegalArgumentException; the code string is then used as the
            // symbol, and fractionDigits keeps the value the superclass loaded from settings.
            Currency c = Currency.getInstance(currency);
            currencySymbol = c.getSymbol(Locale.US);
            fractionDigits = c.getDefaultFractionDigits();
            if (fractionDigits == -1) {
                fractionDigits = 2;
            }
        } catch (IllegalArgumentException e) {
            Log.e(e);
            currencySymbol = currency;
        }

        this.text = text;
        this.amount = amount;
        this.currencyCode = currency;
        this.numberFormat = createNumberFormat(fractionDigits);
        // Example: code USD gives the symbol $, so the text $5.00 sets currencyOnLeft to true;
        // text must not be null here.
        currencyOnLeft  = this.text.startsWith(currencySymbol);
        save();
    }

    public void save(){
        SettingsHost settings = VippieApplication.getSettings();
        settings.getSettingsStore().getSetting("currency_symbol").setValue(currencySymbol);
        settings.getSettingsStore().getSetting("currency_on_left").setValue(currencyOnLeft);
        settings.getSettingsStore().getSetting("currency_fraction_digits").setValue(fractionDigits);
        settings.getSettingsStore().save();
    }

    public String getText() {
        return text;
    }
}
