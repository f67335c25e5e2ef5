/*
 * Immutable result read from a JSON object: a match flag, destination URL, campaign and template
 * ids, and a message id, stored in fields a to e in that order.
 */
package com.galsavan.iterableapi.a;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    public final boolean a;
    public final String b;
    public final int c;
    public final int d;
    public final String e;

    public b_2(boolean isMatch, String destinationUrl, int campaignId, int templateId, String messageId) {
        this.a = isMatch;
        this.b = destinationUrl;
        this.c = campaignId;
        this.d = templateId;
        this.e = messageId;
    }

    /**
     * Uses the strict JSONObject getters, so a missing or wrongly typed key throws JSONException
     * instead of falling back to a default.
     */
    public static b_2 a(JSONObject obj) throws JSONException {
        return new b_2(
            obj.getBoolean("isMatch"),
            obj.getString("destinationUrl"),
            obj.getInt("campaignId"),
            obj.getInt("templateId"),
            obj.getString("messageId")
        );
    }
}
