/*
 * Read-only view over the JSON of a purchase call. Each string getter reads one fixed lower-case
 * key with optString, so a missing key gives "" and a non-string value gives its text form.
 * getTotalPrice uses optDouble, which parses a string such as "6" to 6.0 and gives 0 when the key
 * is missing or not numeric.
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * One item to buy, as the game's purchase call describes it. A missing key gives "" (0 for the
 * price).
 */
public class StoreItem {
    /**
     * This holds the constructor's object itself, so changes made to that JSONObject afterwards
     * show through the getters.
     */
    private final JSONObject data;

    public StoreItem(JSONObject data) {
        this.data = data;
    }

    public String getID() {
        return data.optString("id");
    }

    public String itemIndex() {
        return data.optString("itemindex");
    }

    public String getThirdPay() {
        return data.optString("thirdpay");
    }

    public String getGameID() {
        return data.optString("gameid");
    }

    public String getZoneID() {
        return data.optString("zoneid");
    }

    public String getUserLv() {
        return data.optString("userlv");
    }

    public String getUserVIPLv() {
        return data.optString("userviplv");
    }

    public String getServerTimestamp() {
        return data.optString("servertimestamp");
    }

    public double getTotalPrice() {
        return data.optDouble("totalprice", 0);
    }
}
