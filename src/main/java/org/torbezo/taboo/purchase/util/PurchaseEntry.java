/*
 * An immutable pair of a purchase id and its type, both fixed at construction.
 */
package org.torbezo.taboo.purchase.util;

public class PurchaseEntry {
    private final String id;
    private final String type;

    public PurchaseEntry(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
