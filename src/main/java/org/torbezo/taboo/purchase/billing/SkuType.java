/*
 * Maps the two Play Billing type strings, "inapp" and "subs", to enum values and back.
 */
package org.torbezo.taboo.purchase.billing;

import java.util.HashMap;
import java.util.Map;

public enum  SkuType {
    IN_APP("inapp"),
    SUB("subs");

    private static final Map<String, SkuType> BY_SKU_TYPE = new HashMap<String, SkuType>();
    static {
        for(SkuType skuType : values()) {
            BY_SKU_TYPE.put(skuType.skuType, skuType);
        }
    }

    public final String skuType;

    SkuType(final String skuType) {
        this.skuType = skuType;
    }

    /**
     * Returns null for any other string, including null, since HashMap.get allows a null key.
     */
    public static SkuType fromSkuType(final String value) {
        return SkuType.BY_SKU_TYPE.get(value);
    }
}
