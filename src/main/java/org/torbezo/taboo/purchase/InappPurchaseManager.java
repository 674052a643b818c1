package org.torbezo.taboo.purchase;

/**
 * The C++ store's side of purchases: PlayBillingManager reports its results here, and PurchaseInfo
 * reads the prices the game keeps from the catalogue it got through skuDataRecieved.
 */
public class InappPurchaseManager {
    public static native void purchaseSetupFailed(int code, String message);

    public static native void purchaseFailed(int code, String sku, String message);

    public static native void subscriptionReceived(int code, String sku, String description, String orderId, long purchaseTime, boolean valid);

    public static native void purchaseCompleted(int code, String sku, String description, String orderId);

    public static native void skuDataRecieved(String productsJson);

    public static native void skuQuerryFailed(int code, String message);

    public static native String productCurrencyCode(String sku);

    public static native double productPriceLocal(String sku);

    public static native double productRevenue(String sku);

    public static native double productRevenueLocal(String sku);
}
