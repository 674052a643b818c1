/*
 * Holds purchase records and purchase responses in memory, each in its own map keyed by the
 * object's own key or id. Only code in this package can create a store or add to it, but any
 * caller can read or remove entries.
 */
package org.torbezo.taboo.purchase.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseStore {
    Map<String, PurchaseRecord> recordsByKey;
    Map<String, PurchaseEntry> responsesById;

    PurchaseStore() {
        this.recordsByKey = new HashMap<String, PurchaseRecord>();
        this.responsesById = new HashMap<String, PurchaseEntry>();
    }

    void addResponse(PurchaseEntry response) {
        // A second response with the same id replaces the first, so the store holds at most one
        // response per id.
        responsesById.put(response.getId(), response);
    }

    void addRecord(PurchaseRecord record) {
        recordsByKey.put(record.getKey(), record);
    }

    public void removeResponse(String responseId) {
        // Removing an id that is not stored does nothing and raises no error.
        if (responsesById.containsKey(responseId)) {
            responsesById.remove(responseId);
        }
    }

    List<String> getResponseIds() {
        // Returns a copy of the ids, so callers can remove responses while walking the list
        // without changing it.
        return new ArrayList<String>(responsesById.keySet());
    }

    /**
     * Compares with response.getType().equals, so every stored response must have a non-null type.
     */
    List<String> getResponseIdsByType(String type) {
        List<String> result = new ArrayList<String>();
        for (PurchaseEntry response : responsesById.values()) {
            if (response.getType().equals(type)) {
                result.add(response.getId());
            }
        }
        return result;
    }

    List<PurchaseEntry> getResponses() {
        return new ArrayList<PurchaseEntry>(responsesById.values());
    }

    Map<String, PurchaseRecord> getRecords() {
        // Unlike the list getters, this returns the live map, so changes made through it change
        // the store.
        return recordsByKey;
    }

    public PurchaseEntry getResponse(String responseId) {
        return responsesById.get(responseId);
    }

    public PurchaseRecord getRecord(String key) {
        return recordsByKey.get(key);
    }

    public boolean hasRecord(String key) {
        return recordsByKey.containsKey(key);
    }

    public boolean hasResponse(String responseId) {
        return (responsesById.containsKey(responseId));
    }

}
