/*
 * Static helpers for billing codes, hashing and sku data. They turn billing response codes,
 * purchase states and verification statuses into readable names, and map response and verification
 * codes onto the error codes the game side expects. They also hash a string with SHA-256 into hex
 * and copy sku details into a Gson object. PlayBillingManager puts the names into failure
 * messages, passes the mapped codes when it reports failures, and sends the JSON objects to the
 * game inside a products array.
 */
package org.torbezo.taboo.purchase.billing;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.torbezo.taboo.purchase.util.HexEncoder;

public class BillingCodeUtils {
    /**
     * Maps a verification status to a game error code; statuses without a key fall back to 1 in
     * toVerificationErrorCode. For example, 101 has no entry, so it maps to 1.
     */
    private static final Map<Integer, Integer> VERIFICATION_CODE_MAP = new HashMap<Integer, Integer>();
    /**
     * Maps a billing response code to a game error code. Only 0, 1 and 4 are listed; every other
     * response code maps to 1 in toErrorCode.
     */
    private static final Map<Integer, Integer> BILLING_CODE_MAP = new HashMap<Integer, Integer>();
    /**
     * Prices come as micro-units, so dividing by this value gives whole currency units.
     */
    private static final int MICROS_PER_UNIT = 1000000;

    static {
        VERIFICATION_CODE_MAP.put(1, 0);
        VERIFICATION_CODE_MAP.put(2, 4);
        VERIFICATION_CODE_MAP.put(100, 3);
        VERIFICATION_CODE_MAP.put(99, 4);
        VERIFICATION_CODE_MAP.put(102, 4);
        VERIFICATION_CODE_MAP.put(103, 4);

        BILLING_CODE_MAP.put(0, 0);
        BILLING_CODE_MAP.put(1, 6);
        BILLING_CODE_MAP.put(4, 2);
    }

    /**
     * Any code without a case, such as 9, gives an empty string, so failure messages then read
     * like " (9)".
     */
    public static String getResponseCodeName(final int responseCode) {
        String code = "";
        switch (responseCode) {
            case 3:
                code = "BILLING_UNAVAILABLE";
                break;
            case 5:
                code = "DEVELOPER_ERROR";
                break;
            case 6:
                code = "ERROR";
                break;
            case -2:
                code = "FEATURE_NOT_SUPPORTED";
                break;
            case 7:
                code = "ITEM_ALREADY_OWNED";
                break;
            case 8:
                code = "ITEM_NOT_OWNED";
                break;
            case 4:
                code = "ITEM_UNAVAILABLE";
                break;
            case 0:
                code = "OK";
                break;
            case -1:
                code = "SERVICE_DISCONNECTED";
                break;
            case -3:
                code = "SERVICE_TIMEOUT";
                break;
            case 2:
                code = "SERVICE_UNAVAILABLE";
                break;
            case 1:
                code = "USER_CANCELED";
                break;
        }

        return code;
    }

    /**
     * Unknown states give an empty string rather than null.
     */
    public static String getPurchaseStateName(final int purchaseState) {
        String state = "";
        switch (purchaseState) {
            case 2:
                state = "PENDING";
                break;
            case 1:
                state = "PURCHASED";
                break;
            case 0:
                state = "UNSPECIFIED_STATE";
                break;

        }
        return state;
    }

    /**
     * Each known status returns at once; any other value, including a negative one, falls through
     * to the empty string.
     */
    public static String getVerificationStatusName(final int status) {
        switch (status) {
            case 100:
                return "CONNECTION_FAILED";
            case 102:
                return "HTTP_PROBLEM";
            case 101:
                return "MALFORMED_URL";
            case 103:
                return "RUNTIME_EXCEPTION";
            case 99:
                return "UNKNOWN_ERROR";
            case 2:
                return "FAILED";
            case 1:
                return "SUCCESS";
            case 0:
                return "UNDEFINED";
        }

        return "";
    }

    /**
     * Convert a ResponseCode to a suitable error code expected by the GL interface
     */
    public static int toErrorCode(final int responseCode) {
        // The containsKey check comes first because get on a missing key would return null and
        // fail on unboxing. For example, 4 yields 2, while 7 has no entry and yields 1.
        if (BILLING_CODE_MAP.containsKey(responseCode)) return BILLING_CODE_MAP.get(responseCode);

        return 1;
    }

    /**
     * Convert a VerificationResponse status code to error code expected by the GL interface
     */
    public static int toVerificationErrorCode(final int status) {
        // For example, status 100 yields 3, 99 yields 4, and 101 is absent and yields 1.
        if (VERIFICATION_CODE_MAP.containsKey(status)) return VERIFICATION_CODE_MAP.get(status);

        return 1;
    }


    /**
     * Null input is rejected up front. If the platform lacks SHA-256, the stack trace is printed
     * and null is returned, so callers must check for null, as launchPurchaseFlow does.
     */
    public static String sha256Hex(final String value) {
        if (value == null) throw new IllegalArgumentException("value cannot be null");
        String retVal = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // getBytes with no argument uses the platform default charset, so the hash of
            // non-ASCII text depends on that setting. The digest is always 32 bytes.
            byte[] bytes = md.digest(value.getBytes());

            retVal = HexEncoder.encode(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Builds one entry of the products array sent to the game; skuDetails must not be null.
     */
    public static JsonObject skuDetailsToJson(final SkuDetails skuDetails) {
        JsonObject skuJson = new JsonObject();
        skuJson.addProperty("productId", skuDetails.n());
        skuJson.addProperty("price", skuDetails.k());
        skuJson.addProperty("priceCurrencyCode", skuDetails.m());
        // Converts the micro-unit amount to a decimal, so 1990000 becomes 1.99; the cast to double
        // keeps the fraction instead of integer division.
        skuJson.addProperty("priceInLocalCurrency", skuDetails.l() / (double) MICROS_PER_UNIT);
        skuJson.addProperty("type", skuDetails.q());
        skuJson.addProperty("title", skuDetails.p());
        skuJson.addProperty("description", skuDetails.a());

        return skuJson;
    }
}
