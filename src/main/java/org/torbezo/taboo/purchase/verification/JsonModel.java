package org.torbezo.taboo.purchase.verification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the verification server's messages. Response type 1 means a server answer was parsed;
 * otherwise getErrorCode holds the last error (a verification status, see BillingCodeUtils).
 */
public class JsonModel {
    private int responseType;
    private int errorCode;

    protected void reset() {
        responseType = 0;
        errorCode = 0;
    }

    public void parseJson(JSONObject dict) {
        responseType = 1;
    }

    /**
     * An answer that is not a JSON object is recorded as error 99 (UNKNOWN_ERROR).
     */
    void parse(String json) {
        try {
            parseJson(new JSONObject(json));
        } catch (JSONException e) {
            setError(99);
        }
    }

    void setError(int code) {
        responseType = 0;
        errorCode = code;
    }

    public int getResponseType() {
        return responseType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    static void putString(JSONObject dict, String key, String value) {
        try {
            dict.put(key, value);
        } catch (JSONException e) {
        }
    }

    static String getString(JSONObject dict, String key, String fallback) {
        return dict.optString(key, fallback);
    }

    @Override
    public String toString() {
        return "responseType: " + responseType + ", errorCode: " + errorCode;
    }
}
