/*
 * An immutable holder of one key, set at construction.
 */
package org.torbezo.taboo.purchase.util;

public class PurchaseRecord {
    private final String key;

    public PurchaseRecord(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
