/*
 * Holds one bonus entry read from JSON, with a type from key btp and a minimum from key min; a
 * missing key or non-numeric min makes the constructor throw JSONException.
 */
package com.calrevex.one.features.balance.bonus;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusItem {
    public String type;
    public Double minimum;

    public BonusItem(JSONObject jBonusObject) throws JSONException {
        readFields(jBonusObject);
    }

    private void readFields(JSONObject jBonusObject) throws JSONException {
        this.type = jBonusObject.getString("btp");
        this.minimum = jBonusObject.getDouble("min");
    }
}
