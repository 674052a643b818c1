/*
 * Builds the body of a verification request and reads the server's answer into fields.
 * createRequestJson is static and needs no instance. parseJson first lets JsonModel mark the
 * response as parsed, then fills the fields, so an answer that lacks keys still has response type
 * 1, with empty strings and status 0.
 */
package org.torbezo.taboo.purchase.verification;

import org.json.JSONException;
import org.json.JSONObject;
import org.torbezo.taboo.purchase.util.PurchaseInfo;

/**
 * The verification server's answer: status 1 (SUCCESS) marks a valid purchase; the order id it
 * echoes is how the purchase is found again.
 */
public class VerificationResponse extends JsonModel {
    /**
     * These stay null until parseJson or reset assigns them, because the constructor sets nothing.
     */
    private String orderId;
    private String sku;
    private String description;
    private int status;

    /**
     * Each argument goes under its capitalized key. JSONObject.put drops a key whose value is
     * null, and putString ignores a failed put.
     */
    public static JSONObject createRequestJson(String receipt, String clientDeviceId, String deviceId, String userId,
                                               String sessionId, String signature, String payload, PurchaseInfo info) {
        JSONObject dict = new JSONObject();
        putString(dict, "Receipt", receipt);
        putString(dict, "Signature", signature);
        putString(dict, "ClientDeviceId", clientDeviceId);
        putString(dict, "DeviceId", deviceId);
        putString(dict, "UserId", userId);
        putString(dict, "SessionId", sessionId);
        putString(dict, "Payload", payload);
        putString(dict, "AppVersion", PurchaseVerifier.getAppVersion());
        // PurchaseInfo is added as a nested object only when info is non-null.
        if (info != null) {
            JSONObject infoDict = new JSONObject();
            putString(infoDict, "DeviceId", info.deviceId);
            putString(infoDict, "AppsFlyerUid", info.appsFlyerUid);
            putString(infoDict, "Currency", info.currency);
            putString(infoDict, "CurrencyCode", info.currencyCode);
            putString(infoDict, "PriceLocal", info.priceLocal);
            putString(infoDict, "Revenue", info.revenue);
            putString(infoDict, "RevenueLocal", info.revenueLocal);
            try {
                dict.put("PurchaseInfo", infoDict);
            } catch (JSONException e) {
            }
        }
        return dict;
    }

    @Override
    public void parseJson(JSONObject dict) {
        super.parseJson(dict);
        // A missing key falls back to "", and a missing Status falls back to 0.
        orderId = getString(dict, "OrderId", "");
        sku = getString(dict, "Sku", "");
        description = getString(dict, "Description", "");
        status = dict.optInt("Status", 0);
    }

    @Override
    protected void reset() {
        super.reset();
        orderId = "";
        sku = "";
        description = "";
        status = 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status 1 counts as valid. For example, an answer without Status parses to 0 and gives
     * false.
     */
    public boolean isValid() {
        return status == 1;
    }

    @Override
    public String toString() {
        return "{ " + super.toString() + ", orderId: " + orderId + ", sku: " + sku + ", status: " + status + " }";
    }
}
