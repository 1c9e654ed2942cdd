/*
 * Formats amounts with a currency symbol, using three values kept in settings: the symbol, whether
 * it leads, and the fraction digits. The constructor copies them into fields for subclasses such
 * as Balance. The static helpers read settings again on each call, so they reflect whatever
 * Balance saved last.
 */
package com.calrevex.one.features.balance;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.settings.SettingsHost;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormatter {
    protected boolean currencyOnLeft = true;
    protected String currencySymbol = "";
    protected int fractionDigits = 2;
    protected NumberFormat numberFormat;

    public CurrencyFormatter() {
        SettingsHost settings = VippieApplication.getSettings();
        currencySymbol = settings.getSettingsStore().getSetting("currency_symbol").getValue();
        currencyOnLeft = settings.getSettingsStore().getSetting("currency_on_left").getBooleanValue();
        fractionDigits = settings.getSettingsStore().getSetting("currency_fraction_digits").getIntValue();
        this.numberFormat = createNumberFormat(fractionDigits);
    }

    /**
     * Uses US symbols, a fixed digit count, truncation and no grouping: with 2 digits, 1234.567
     * becomes 1234.56.
     */
    protected static NumberFormat createNumberFormat(int fractionDigits) {
        NumberFormat balanceFormat = NumberFormat.getInstance(Locale.US);
        balanceFormat.setMaximumFractionDigits(fractionDigits);
        balanceFormat.setMinimumFractionDigits(fractionDigits);
        balanceFormat.setRoundingMode(RoundingMode.DOWN);
        balanceFormat.setGroupingUsed(false);
        return balanceFormat;
    }

    public static String formatAmount(double value) {
        // Reads the fraction digits from settings at call time rather than from instance fields,
        // because the method is static.
        NumberFormat format = createNumberFormat(VippieApplication.getSettings().getSettingsStore().getSetting("currency_fraction_digits").getIntValue());
        String textAmount = format.format(value);
        return addSymbol(textAmount);
    }

    /**
     * Rates arrive as the text the server sent; they are formatted like any other amount.
     */
    public static String formatAmount(String value) {
        // Throws NumberFormatException when the text is not a number.
        return formatAmount(Double.parseDouble(value));
    }

    public static String addSymbol(String textAmount) {
        SettingsHost settings = VippieApplication.getSettings();
        String currencySymbol = settings.getSettingsStore().getSetting("currency_symbol").getValue();
        boolean currencyOnLeft = settings.getSettingsStore().getSetting("currency_on_left").getBooleanValue();
        // Example: a leading $ turns 12.50 into $12.50; a trailing one gives 12.50$.
        if (currencyOnLeft) {
            return currencySymbol + textAmount;
        } else {
            return textAmount + currencySymbol;
        }
    }
}
