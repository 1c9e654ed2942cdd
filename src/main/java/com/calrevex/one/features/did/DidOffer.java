/*
 * Holds one offer parsed from a JSON object with seven required keys, plus text helpers for
 * logging. Parsing reads every key before assigning any field. A missing or unconvertible key
 * therefore leaves every field at its default (0 or an empty string) rather than half-filled, and
 * the error is only logged. joinOffers flattens a TreeMap whose values are DidOffer arrays into
 * one string.
 */
package com.calrevex.one.features.did;

import java.util.Iterator;
import java.util.TreeMap;

import com.voipswitch.util.Logger;

import org.json.JSONObject;

public class DidOffer {
    public static String KEY_ID = "id";
    public static String KEY_COUNTRY_CODE = "cc";
    public static String KEY_COUNTRY_NAME = "co";

    private String KEY_PD = "pd";
    private String KEY_PN = "pn";
    private String KEY_PC = "pc";
    private String KEY_SC = "sc";

    public int id;
    public String countryCode = "";
    public String countryName = "";
    public int pdValue;
    public int pnValue;
    public double pcValue;
    public double scValue;

    public DidOffer(JSONObject didField) {
        try {
            int id = didField.getInt(KEY_ID);
            String cc = didField.getString(KEY_COUNTRY_CODE);
            String co = didField.getString(KEY_COUNTRY_NAME);
            int pd = didField.getInt(KEY_PD);
            int pn = didField.getInt(KEY_PN);
            double pc = didField.getDouble(KEY_PC);
            double sc = didField.getDouble(KEY_SC);
            this.id = id;
            this.countryCode = cc;
            this.countryName = co;
            this.pdValue = pd;
            this.pnValue = pn;
            this.pcValue = pc;
            this.scValue = sc;
        }
        catch (Exception e) {
            Logger.d("Error parsing DidOffer Json"
                    , e);
        }
    }

    public static String joinOffers(TreeMap map) {
        String result = "";
        // Values are visited in the map's key order; a value that is not a DidOffer[] throws
        // ClassCastException.
        for(Iterator itr =  map.values().iterator(); itr.hasNext();) {
            DidOffer[] array = (DidOffer[]) itr.next();
            for(int i = 0; i < array.length; ++i) {
                // toString already ends with a newline, so each offer is followed by a blank line.
                result += array[i].toString() + "\n";
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return id + " " + countryCode + " " + countryName + " " + pdValue + " " + pnValue + " " + pcValue + " " + scValue + "\n";
    }
}
