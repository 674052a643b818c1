/*
 * Collects the analytics fields sent with a subscription verification request. It reads the device
 * id, the AppsFlyer UID for the Cocos2d-x context and one product's price, currency and revenue
 * figures from InappPurchaseManager, and stores them all as strings.
 */
package org.torbezo.taboo.purchase.util;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.taboo.purchase.InappPurchaseManager;
import org.torbezo.taboo.purchase.verification.DeviceInfo;

public class PurchaseInfo {
    public String deviceId;
    public String appsFlyerUid;
    public String currencyCode;
    public String currency;
    public String priceLocal;
    public String revenue;
    public String revenueLocal;

    public PurchaseInfo(String sku) {
        deviceId = DeviceInfo.getDeviceId();
        appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(Cocos2dxActivity.getContext());
        // The currency is fixed to "USD" for every product, while currencyCode is looked up per
        // sku, so the two fields can differ.
        currency = "USD";
        currencyCode = InappPurchaseManager.productCurrencyCode(sku);
        priceLocal = String.valueOf(InappPurchaseManager.productPriceLocal(sku));
        revenue = String.valueOf(InappPurchaseManager.productRevenue(sku));
        revenueLocal = String.valueOf(InappPurchaseManager.productRevenueLocal(sku));
    }
}
