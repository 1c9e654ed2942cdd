/*
 * Keeps the current BonusItem objects parsed from the bn array of a JSON object, in a
 * copy-on-write list that readers can iterate while a reload changes it.
 */
package com.calrevex.one.features.balance.bonus;

import com.voipswitch.util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusList {

    private CopyOnWriteArrayList bonuses = new CopyOnWriteArrayList();

    public CopyOnWriteArrayList getBonuses() {
        return bonuses;
    }

    public void loadFromJson(JSONObject jsonObj) throws JSONException {
        // Throws JSONException when bn is missing, leaving the previous list untouched.
        JSONArray items = jsonObj.getJSONArray("bn");
        parseItems(items);
    }

    private void parseItems(JSONArray items) {
        // Clearing first means the list holds only this load; an entry that fails to parse is
        // logged and skipped, so three entries with one lacking min yield two items.
        this.bonuses.clear();
        for (int i = 0; i < items.length(); i++) {
            try {
                BonusItem item = new BonusItem(items.getJSONObject(i));
                bonuses.add(item);
            } catch (JSONException e) {
                Logger.error("BonusList error parsing item", e);
            }
        }
    }
}
