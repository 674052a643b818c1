/*
 * Single owner of the Play Billing client for the game, covering connection, sku details, the
 * purchase flow, verification and consumption. The client is created and connected through
 * reconnect(); a lost service triggers a new connection ten seconds later on the main looper. Sku
 * lists go into inappDetails and subsDetails with null placeholders until details arrive. Once
 * both loaded flags are true, details go to the game and owned purchases are queried. Each
 * purchase goes through handlePurchase into the shared purchases list, then to PurchaseVerifier,
 * whose onSuccess and onError lead to consumption, acknowledgement or a failure report on the GL
 * thread. Tokens whose consumption failed are kept in shared preferences and consumed on their
 * next delivery.
 */
package org.torbezo.taboo.purchase.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.torbezo.taboo.NanoAndroidFunctions;
import org.torbezo.taboo.Taboo;
import org.torbezo.taboo.purchase.InappPurchaseManager;
import org.torbezo.taboo.purchase.verification.PurchaseVerifier;
import org.torbezo.taboo.purchase.verification.VerificationResponse;

/**
 * Handles communication with the Google Play Billing Library
 */
public class PlayBillingManager implements BillingClientStateListener, PurchasesUpdatedListener, SkuDetailsResponseListener, PurchaseVerifier.VerificationListener {
    private static final String LOG_TAG = "TabooBillingClient";
    /**
     * The pending-consumption tokens live in this private preferences file under
     * PENDING_CONSUMPTION_KEY as one whitespace-separated string, so they survive app restarts.
     */
    private static final String PREFS_NAME = "org.torbezo.taboo.BillingPreferences";
    private static final String PENDING_CONSUMPTION_KEY = "purchaseTokensPendingConsumption";
    private static final int CONNECT_RETRY_DELAY_MS = 10000; // 10 seconds.

    private Taboo taboo;
    private String accountId;
    private BillingClient billingClient;
    /**
     * Both flags must be true before sku details go to the game and purchases are queried.
     * queryInappSkuDetails sets inappLoaded false and subsLoaded true, so only the in-app details
     * response completes loading.
     */
    private boolean inappLoaded = false;
    private boolean subsLoaded = true;
    /**
     * Keyed by sku; a null value marks a sku that was requested but whose details have not arrived
     * yet. queryMissingSkuDetails and hasSkuDetails depend on that marker.
     */
    private Map<String, SkuDetails> inappDetails = new HashMap<String, SkuDetails>();
    private Map<String, SkuDetails> subsDetails = new HashMap<String, SkuDetails>();
    /**
     * Purchases currently in progress. handlePurchase adds to it and skips anything already
     * present, and removePurchaseByToken takes entries out, which lets the same purchase be
     * handled again later.
     */
    private List<Purchase> purchases = new ArrayList<Purchase>();
    /**
     * Bound to the main looper so the delayed reconnect runs on the UI thread whichever thread
     * reported the disconnect.
     */
    private Handler handler;

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private volatile static PlayBillingManager instance;

    private PlayBillingManager(final Taboo taboo) {
        this.taboo = taboo;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Disconnect from Google and clean up Play Billing Library client so it can be recreated later
     */
    private void disconnectClient() {
        // The null check lets endConnection run before any client exists, or twice, without
        // failing.
        if (billingClient == null) {
            return;
        }

        billingClient.c();
        // Clearing the field makes isClientReady false until createBillingClient builds a new
        // client.
        billingClient = null;
    }

    /**
     * Scans only the in-progress purchases list, not the store, and returns the first match or
     * null.
     */
    private Purchase findPurchase(final String value, final BiPredicate<String, Purchase> matcher) {
        for (Purchase purchase : purchases) {
            if (matcher.test(value, purchase)) {
                return purchase;
            }
        }
        return null;
    }

    private Purchase findPurchaseByOrderId(final String orderId) {
        return findPurchase(orderId, PlayBillingManager::matchesOrderId);
    }

    private Purchase findPurchaseByToken(final String purchaseToken) {
        return findPurchase(purchaseToken, PlayBillingManager::matchesToken);
    }

    /**
     * The Taboo argument is used only by the first call; later calls return the existing instance
     * and ignore it.
     */
    public static PlayBillingManager getInstance(final Taboo baseActivity) {
        if (instance == null) {
            synchronized(PlayBillingManager.class) {
                if (instance == null) {
                    instance = new PlayBillingManager(baseActivity);
                }
            }
        }
        return instance;
    }

    /**
     * Goes through getOwnedPurchases, so it queries both subscription and in-app purchases on
     * every call. It returns null when the client is not ready, because both queries then yield
     * empty lists.
     */
    private Purchase findOwnedPurchaseByToken(final String purchaseToken) {
        for (Purchase purchase : getOwnedPurchases()) {
            if (purchase.h().equals(purchaseToken)) {
                return purchase;
            }
        }

        return null;
    }

    private List<String> getPendingConsumptionTokens() {
        // Reads preferences on every call with nothing cached, so every change made by
        // add/removePendingConsumption is seen at once.
        String pendingTokensString = taboo.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PENDING_CONSUMPTION_KEY, "");

        if (pendingTokensString == null || pendingTokensString.trim().isEmpty()) {
            return new ArrayList<String>();
        }

        // Splits on runs of whitespace, so "a  b" gives [a, b]. Arrays.asList is fixed-size, so it
        // is copied into an ArrayList to let removePendingConsumption remove entries.
        return new ArrayList<String>(Arrays.asList(pendingTokensString.trim().split("\\s+")));
    }

    /**
     * Looks in the in-app map before the subscription map. It returns null for a null or empty
     * sku, for an unknown sku, and for a sku still holding its null placeholder.
     */
    private SkuDetails getSkuDetails(final String sku) {
        if (sku == null || sku.isEmpty()) {
            return null;
        }

        if (inappDetails.containsKey(sku)) {
            return inappDetails.get(sku);
        } else if (subsDetails.containsKey(sku)) {
            return subsDetails.get(sku);
        }
        new StringBuilder().append("unable to find details for sku: ").append(sku);
        return null;
    }

    /**
     * Null when the token is not among currently owned purchases or the sku has no loaded details.
     * onSuccess then neither consumes nor acknowledges, and the game is told through
     * purchaseCompleted.
     */
    private SkuType getSkuType(final String purchaseToken) {
        Purchase purchase = findOwnedPurchaseByToken(purchaseToken);

        if (purchase == null) return null;

        SkuDetails details = getSkuDetails(purchase.j());

        if (details == null) return null;

        return SkuType.fromSkuType(details.q());
    }

    /**
     * Response code 0 (OK per getResponseCodeName) only blocks GL resume, because the outcome
     * arrives later in onPurchasesUpdated. Code 7 (ITEM_ALREADY_OWNED) gets recovery for
     * consumables. Every other code is reported at once through purchaseSetupFailed.
     */
    private void handlePurchaseFlowResult(final BillingResult result, final String sku) {
        int responseCode =  result.b();

        switch (responseCode) {
            case 0:
                // don't have to do anything. handle purchase callback will handle the result
                taboo.blockGLResume(true);
                break;
            case 7:
                // this code is sometimes returned by google if an item has been bought before but consumption didn't finish.

                // if it's a subscription don't do anything. re-buying a subscription is normal
                SkuDetails details = getSkuDetails(sku);
                // launchPurchaseFlow has already returned when getSkuDetails(sku) is null, so
                // details is present here; subscriptions need no recovery.
                if ("subs".equals(details.q())) {
                    break;
                }

                // if it's a consumable restore the purchase so consumption is completed
                List<Purchase> purchases = queryPurchases("inapp");
                // Searches the owned in-app purchases for the sku. State 1 (PURCHASED) is handled
                // again, which ends in consumption. State 2 (PENDING) is reported as a failure
                // with code 7 mapped through toErrorCode, which gives 1. Any other state, or no
                // match, falls back to the purchase history.
                Optional<Purchase> found = purchases.stream().filter(p -> PlayBillingManager.matchesSku(sku, p)).findFirst();

                if (found.isPresent()) {
                    Purchase foundPurPurchase = found.get();
                    if (foundPurPurchase.f() == 1) {
                        handlePurchase(foundPurPurchase);
                    } else if (foundPurPurchase.f() == 2) {
                        InappPurchaseManager.purchaseSetupFailed(BillingCodeUtils.toErrorCode(responseCode), result.a());
                    } else {
                        restorePurchaseFromHistory(sku);
                    }
                } else {
                    restorePurchaseFromHistory(sku);
                }
                break;
            default:
                InappPurchaseManager.purchaseSetupFailed(BillingCodeUtils.toErrorCode(responseCode), result.a());
                break;
        }
    }

    /**
     * Nothing happens while the client is not ready or while the purchase is already in progress,
     * so repeated deliveries of the same purchase are ignored until it is removed.
     */
    private void handlePurchase(final Purchase purchase) {
        if (!isClientReady()) {
            return;
        }

        if (purchases.contains(purchase)) {
            return;
        }

        final int state = purchase.f();
        String stateName = BillingCodeUtils.getPurchaseStateName(state);
        new StringBuilder().append("handling purchase ").append(purchase.j()).append(", state: ").append(stateName).append(", token: ").append(purchase.h());

        if (!purchases.contains(purchase)) {
            purchases.add(purchase);
        }

        switch (state) {
            case 2:
            case 0:
                // PENDING and UNSPECIFIED_STATE purchases leave the list at once, so a later
                // delivery of the same purchase passes the contains check and is handled again.
                removePurchaseByToken(purchase.h(), "no handling for state " + stateName);
                break;
            case 1:
                // A token left over from a failed consumption is consumed straight away without
                // being verified again. Otherwise the purchase is verified when k() is false, with
                // onSuccess or onError as the callback, and dropped when it is true.
                if (isPendingConsumption(purchase.h())) {
                    new StringBuilder().append("handlePurchase: purchase of ").append(purchase.j()).append(" marked for consumption, consuming: ").append(purchase.h());
                    consumePurchase(purchase.h());
                } else if (!purchase.k()) {
                    PurchaseVerifier.verify(purchase, getSkuType(purchase.h()), accountId, this);
                } else {
                    removePurchaseByToken(purchase.h(), "purchase already acknowledged");
                }
                break;
        }
    }

    private boolean isClientReady() {
        return billingClient != null && billingClient.e();
    }

    /**
     * Reads preferences each time; see getPendingConsumptionTokens.
     */
    private boolean isPendingConsumption(final String purchaseToken) {
        return getPendingConsumptionTokens().contains(purchaseToken);
    }

    private static boolean matchesOrderId(final String orderId, final Purchase purchase) {
        return purchase.c().equals(orderId);
    }

    private static boolean matchesToken(final String purchaseToken, final Purchase purchase) {
        return purchase.h().equals(purchaseToken);
    }

    private static boolean matchesSku(final String sku, final Purchase purchase) {
        return purchase.j().equals(sku);
    }

    /**
     * Static so the lambdas passed to runOnGLThread capture only values, not the manager.
     */
    private static void notifyPurchaseFailed(final int code, final String sku, final String message) {
        InappPurchaseManager.purchaseFailed(code, sku, message);
    }

    /**
     * Any type other than SUB, including null, is reported through purchaseCompleted.
     * Subscriptions pass an empty description and true as the last argument.
     */
    private static void notifyPurchaseCompleted(SkuType skuType, VerificationResponse verificationResponse, Purchase purchase) {
        if (skuType == SkuType.SUB) {
            InappPurchaseManager.subscriptionReceived(0, verificationResponse.getSku(), "", verificationResponse.getOrderId(), purchase.g(), true);
        } else {
            InappPurchaseManager.purchaseCompleted(0, verificationResponse.getSku(), verificationResponse.getDescription(), verificationResponse.getOrderId());
        }
    }

    /**
     * Adds only skus whose map value is still the null placeholder, which means their details were
     * never received.
     */
    private static void collectUnqueriedInappSku(final List<String> result, final String sku, final SkuDetails details) {
        if (details == null) {
            result.add(sku);
        }
    }

    private static void collectUnqueriedSubsSku(final List<String> result, final String sku, final SkuDetails details) {
        if (details == null) {
            result.add(sku);
        }
    }

    private static boolean hasSkuDetails(final Map.Entry<String, SkuDetails> entry) {
        return entry.getValue() != null;
    }

    private static void notifySkuDataReceived(final JsonObject responseJson) {
        InappPurchaseManager.skuDataRecieved(responseJson.toString());
    }

    private void validateSkuDetails(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            return;
        }
    }

    /**
     * Rebuilds the string without the token and writes it back with apply, which saves to disk in
     * the background. For example, "a b c" minus b becomes "a c". List.remove drops only the first
     * match, and addPendingConsumption avoids duplicates.
     */
    private void removePendingConsumption(final String purchaseToken) {
        if (!isPendingConsumption(purchaseToken)) {
            return;
        }
        List<String> pendingTokens = getPendingConsumptionTokens();

        pendingTokens.remove(purchaseToken);

        String newValue = "";
        StringBuilder sb = new StringBuilder();
        for (String token : pendingTokens) {
            sb.append(token).append(" ");
        }

        newValue = sb.toString().trim();

        SharedPreferences prefs = taboo.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String prefsValue = prefs.getString(PENDING_CONSUMPTION_KEY, "");
        new StringBuilder().append("marking consumption finished for: ").append(purchaseToken).append("| old value: \"").append(prefsValue).append("\"| new value: \"").append(newValue).append("\"");
        prefs.edit().putString(PENDING_CONSUMPTION_KEY, newValue).apply();
    }

    /**
     * Skips tokens already present. Otherwise it appends with one space and trims, so an empty
     * value plus t becomes "t" and "a" plus t becomes "a t".
     */
    private void addPendingConsumption(final String purchaseToken) {
        if (isPendingConsumption(purchaseToken)) return;

        String prefName = taboo.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PENDING_CONSUMPTION_KEY, "");
        String newPendingString = (prefName + " " + purchaseToken).trim();
        SharedPreferences prefs = taboo.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        new StringBuilder().append("marking consumption pending for: ").append(purchaseToken).append("| old value: \"").append(prefName).append("\"| new value: \"").append(newPendingString).append("\"");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PENDING_CONSUMPTION_KEY, newPendingString);
        editor.apply();
    }

    /**
     * Removes the purchase from the purchases being handled and reports the failure to the game
     */
    private void notifyPurchaseFailure(final Purchase purchase, final int code, final String failReason) {
        // purchase may be null when the flow fails before a purchase exists. The sku is then ""
        // and nothing is removed, but the game is still notified on the GL thread.
        if (purchase != null) {
            removePurchaseByToken(purchase.h(), failReason);
        }

        new StringBuilder().append("purchaseFailed: ").append(failReason);
        String sku = purchase != null ? purchase.j() : "";
        taboo.runOnGLThread(() -> PlayBillingManager.notifyPurchaseFailed(code, sku, failReason));
    }

    /**
     * For example, code 3 produces "billing failed with response code BILLING_UNAVAILABLE (3)" and
     * game error code 1 from toErrorCode.
     */
    private void onBillingError(final Purchase purchase, final int billingResponsecode) {
        String failReason = "billing failed with response code " + BillingCodeUtils.getResponseCodeName(billingResponsecode) + " (" + billingResponsecode + ")";
        notifyPurchaseFailure(purchase, BillingCodeUtils.toErrorCode(billingResponsecode), failReason);
    }

    /**
     * For example, status 100 produces "verification failed with status CONNECTION_FAILED (100)"
     * and game error code 3 from toVerificationErrorCode.
     */
    private void onVerificationError(final Purchase purchase, final int verificationResponseCode) {
        String failReason = "verification failed with status " + BillingCodeUtils.getVerificationStatusName(verificationResponseCode) + " (" + verificationResponseCode + ")";
        notifyPurchaseFailure(purchase, BillingCodeUtils.toVerificationErrorCode(verificationResponseCode), failReason);
    }

    /**
     * Does nothing when the token is not in the in-progress list.
     */
    private void removePurchaseByToken(final String purchaseToken, final String failReason) {
        Purchase purchaseToRemove = findPurchaseByToken(purchaseToken);
        if (purchaseToRemove!= null) {
            purchases.remove(purchaseToRemove);
        }
    }

    @NonNull
    private List<Purchase> getOwnedPurchases() {
        List<Purchase> subsList = queryPurchases("subs");
        List<Purchase> inappList = queryPurchases("inapp");
        List<Purchase> totalList = new ArrayList<Purchase>(subsList);
        totalList.addAll(inappList);

        return totalList;
    }

    /**
     * Every owned purchase found goes through handlePurchases, so earlier purchases left
     * unconsumed or unverified are picked up again.
     */
    private void queryAllPurchases() {
        queryPurchasesForType("inapp");
        queryPurchasesForType("subs");
    }

    private void queryPurchasesForType(final String skuType) {
        handlePurchases(queryPurchases(skuType));
    }

    /**
     * Re-requests only the skus still holding null placeholders, for example after
     * launchPurchaseFlow found no details for the chosen sku.
     */
    private void queryMissingSkuDetails() {
        if (!isClientReady()) return;

        List<String> inappsToQuery = new ArrayList<String>();
        inappDetails.forEach((sku, details) -> collectUnqueriedInappSku(inappsToQuery, sku, details));

        List<String> subsToQuery = new ArrayList<String>();
        subsDetails.forEach((sku, details) -> collectUnqueriedSubsSku(subsToQuery, sku, details));

        queryInappSkuDetails(inappsToQuery, subsToQuery);
    }

    @NonNull
    private List<Purchase> queryPurchases(final String skuType) {
        if (!isClientReady()) {
            return new ArrayList<Purchase>();
        }

        Purchase.PurchasesResult result = billingClient.j(skuType);
        int responseCode = result.a().b();
        if (responseCode != 0) {
            new StringBuilder().append("queryPurchases failed with code ").append(BillingCodeUtils.getResponseCodeName(responseCode));
            return new ArrayList<Purchase>();
        }

        List<Purchase> returnList = result.b();
        return returnList != null ? returnList : new ArrayList<Purchase>();
    }

    /**
     * Placeholders go in before the readiness check, so requested skus are remembered even when
     * the client is down and queryMissingSkuDetails can ask for them later. The answer arrives in
     * onSkuDetailsResponse through this listener.
     */
    private void querySkuDetails(final List<String> inappSkuList, final SkuType skuType) {
        Map<String, SkuDetails> skuDetailsCollection = skuType == SkuType.SUB ? subsDetails : inappDetails;
        for(String sku : inappSkuList) {
            if (!skuDetailsCollection.containsKey(sku)) {
                skuDetailsCollection.put(sku, null);
            }
        }

        if (!isClientReady()) {
            return;
        }

        SkuDetailsParams params = SkuDetailsParams.c().setSkusList(inappSkuList).setType(skuType.skuType).a();
        billingClient.querySkuDetailsAsync(params, this);
    }

    /**
     * The old client is released before a new one is built, and connectClient then starts the
     * connection on the new client.
     */
    private void reconnectBillingClient() {
        disconnectClient();
        createBillingClient();
        connectClient();
    }

    /**
     * If balk at purchase because of ITEM_ALREADY_OWNED can get the purchase history and fetch purchase that way
     * to clear the purchase with pending consumption
     */
    private void restorePurchaseFromHistory(final String sku) {
        // If the sku is still among owned in-app purchases, nothing is done here. Otherwise the
        // history is searched asynchronously, and the first matching record is consumed, but only
        // when the response code is 0 and the list is not null.
        if (sku == null || sku.isEmpty()) {
            return;
        }

        List<Purchase> itemPurchases = queryPurchases("inapp");
        List<String> itemSkus = itemPurchases.stream().map(Purchase::j).collect(Collectors.toList());

        if (itemSkus.contains(sku)) {
            return;
        }

        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                int response = billingResult.b();
                if (response != 0 || purchaseHistoryRecordList == null) {
                    return;
                }

                for (PurchaseHistoryRecord r : purchaseHistoryRecordList) {
                    if (sku.equals(r.f())) {
                        consumePurchase(r.d());
                        break;
                    }
                }
            }
        });
    }

    /**
     * Skips placeholder entries and sends {"products": [...]} to the game on the GL thread. Any
     * exception is swallowed, so the game then receives nothing.
     */
    private void sendSkuDetailsToGame() {
        try {
            List<SkuDetails> details = Stream.concat(inappDetails.entrySet().stream(), subsDetails.entrySet().stream()).
                    filter(entry -> PlayBillingManager.hasSkuDetails(entry)).map(Map.Entry::getValue).collect(Collectors.toList());

            final JsonObject detailList = new JsonObject();
            JsonArray arr = new JsonArray();

            for (SkuDetails skuDetails : details) {
                arr.add(BillingCodeUtils.skuDetailsToJson(skuDetails));
            }
            detailList.add("products", arr);
            taboo.runOnGLThread(() -> PlayBillingManager.notifySkuDataReceived(detailList));
        } catch (Exception e) {
        }
    }

    /**
     * The purchase leaves the in-progress list whatever the result; a failed acknowledgement is
     * not reported to the game.
     */
    private void acknowledgePurchase(final String purchaseToken) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.b().b(purchaseToken).a();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                int code = billingResult.b();
                if (code == 0) {
                    removePurchaseByToken(purchaseToken, "acknowledgement success");
                } else {
                    String codeName = BillingCodeUtils.getResponseCodeName(code);
                    removePurchaseByToken(purchaseToken, "acknowledgement failed with code " + codeName);
                }
            }
        });
    }

    /**
     * Skips when already connected. The setup result arrives in onBillingSetupFinished; an
     * IllegalStateException from startConnection is only logged through setCustomCrashlyticsLog.
     */
    private void connectClient() {
        if (isClientReady()) {
            return;
        }

        try {
            billingClient.startConnection(this);
        } catch (IllegalStateException e) {
            NanoAndroidFunctions.setCustomCrashlyticsLog("Billing client - IllegalStateException - " + e.getMessage());
        }
    }

    /**
     * Success (0) removes the token from both the in-progress list and the pending-consumption
     * store. A failure removes it from the in-progress list in every case, after the code-specific
     * step below.
     */
    private void consumePurchase(final String purchaseToken) {
        ConsumeParams consumeParams = ConsumeParams.b().b(purchaseToken).a();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
                int code = billingResult.b();

                if (code == 0) {
                    new StringBuilder().append("consume purchase token ").append(outToken).append(" success");
                    removePurchaseByToken(outToken, "successfully consumed");
                    removePendingConsumption(outToken);
                } else {
                    new StringBuilder().append("consume purchase token ").append(outToken).append(" failed ").append(BillingCodeUtils.getResponseCodeName(code)).append(" ").append(billingResult.a());
                    if (code == 5) {
                        Purchase consumedPurchase = findPurchaseByToken(outToken);
                        if (consumedPurchase != null) {
                            consumedPurchase.f();
                        }
                    } else if (code == 8) {
                        // Code 8 (ITEM_NOT_OWNED) is reported to the game as a billing failure.
                        onBillingError(findPurchaseByToken(outToken), code);
                    } else {
                        // Other failure codes keep the token, so the next delivery of this
                        // purchase is consumed directly in handlePurchase rather than verified
                        // again.
                        addPendingConsumption(outToken);
                    }

                    String codeString = BillingCodeUtils.getResponseCodeName(code);
                    removePurchaseByToken(outToken, "consumption completed with code " + codeString);
                }
            }
        });
    }

    /**
     * If the builder throws, billingClient keeps its previous value, null after disconnectClient,
     * and isClientReady stays false.
     */
    private void createBillingClient() {
        try {
            billingClient = BillingClient.newBuilder(taboo).setListener(this).b().a();
        } catch (Exception e) {
        }
    }

    public void handlePurchases(List<Purchase> purchasesToHandle) {
        if (purchasesToHandle == null) return;

        for (Purchase purchase : purchasesToHandle) {
            handlePurchase(purchase);
        }
    }

    /**
     * Requires a ready client and loaded details for the sku; otherwise the game is told with code
     * 1, and a reconnect or a new details query starts so a later attempt can succeed.
     */
    public void launchPurchaseFlow(final String sku, final String accountId) {
        if (!isClientReady()) {
            notifyPurchaseFailure(null, 1, "billing client not ready");
            reconnectBillingClient();
            return;
        }

        // Stored for PurchaseVerifier.verify, which handlePurchase calls once the purchase
        // arrives.
        this.accountId = accountId;
        SkuDetails skuDetails = getSkuDetails(sku);

        if (skuDetails == null) {
            notifyPurchaseFailure(null, 1, "sku details unavailable for sku: " + sku);
            queryMissingSkuDetails();
            return;
        }
        BillingFlowParams.Builder purchaseFlowBuilder = BillingFlowParams.h().setSkuDetails(skuDetails);

        String skuType = skuDetails.q();
        if (skuType.equals("subs")) {
            List<Purchase> subsList = queryPurchases("subs");
            // Among owned subscriptions, the one with the largest g() value is passed to d(); for
            // example, values 100 and 250 pick the second.
            if (subsList.size() >= 1) {
                Purchase oldPurchase = subsList.get(0);
                for (Purchase p : subsList) {
                    if (p.g() > oldPurchase.g()) {
                        oldPurchase = p;
                    }
                }
                purchaseFlowBuilder.d(oldPurchase.j(), oldPurchase.h());
            }
        }

        // Only a hash of the account id is attached. A null hash or any exception just leaves it
        // out, and the flow still launches.
        if (accountId != null && !accountId.isEmpty()) {
            try {
                String hashedAccount = BillingCodeUtils.sha256Hex(accountId);
                if (hashedAccount != null) {
                    purchaseFlowBuilder.b(hashedAccount);
                }
            } catch (Exception e) {
            }
        }

        BillingResult flowResult = billingClient.launchBillingFlow(taboo, purchaseFlowBuilder.a());
        handlePurchaseFlowResult(flowResult, sku);
    }

    /**
     * Handles the result of a purchase verification
     */
    @Override
    public void onSuccess(VerificationResponse verificationResponse) {
        final Purchase purchase = findPurchaseByOrderId(verificationResponse.getOrderId());
        final String purchaseToken = purchase.h();

        if (!verificationResponse.isValid()) {
            new StringBuilder().append("verification failed for ").append(verificationResponse.getSku()).append(". description: ").append(verificationResponse.getDescription()).append(" purchase token: ").append(purchaseToken);
            onVerificationError(purchase, verificationResponse.getStatus());
            if (verificationResponse.getStatus() == 100) {
                handlePurchase(purchase);
            }
        } else {
            SkuType skuType = getSkuType(purchaseToken);

            taboo.runOnGLThread(() -> PlayBillingManager.notifyPurchaseCompleted(skuType, verificationResponse, purchase));

            if (skuType == SkuType.IN_APP) {
                consumePurchase(purchaseToken);
            } else if (skuType == SkuType.SUB) {
                acknowledgePurchase(purchaseToken);
            } else {
                new StringBuilder().append("received invalid sku type: ").append(skuType).append(" for purchase token: ").append(purchaseToken);
            }
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult setupResult) {
        new StringBuilder().append("onBillingSetupFinished: ").append(setupResult.b()).append(" ").append(setupResult.a());
    }

    public void reconnect() {
        reconnectBillingClient();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Retries after CONNECT_RETRY_DELAY_MS on the main looper; each disconnect schedules one
        // more attempt.
        handler.postDelayed(() -> reconnectBillingClient(), CONNECT_RETRY_DELAY_MS);
    }

    public void endConnection() {
        disconnectClient();
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> skuDetailsList) {

        if (result.b() != 0) {
            int code = result.b();
            String errorMessage = result.a();

            new StringBuilder().append("failed to receive sku details: ").append(code).append(" ").append(errorMessage);

            InappPurchaseManager.skuQuerryFailed(code, errorMessage);
            return;
        }

        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            return;
        }

        validateSkuDetails(skuDetailsList);

        String recievedType = skuDetailsList.get(0).q();

        Map<String, SkuDetails> relevantCollection = recievedType.equals("subs") ? subsDetails : inappDetails;

        if (recievedType.equals("subs")) {
            subsLoaded = true;
        } else {
            inappLoaded = true;
        }

        for(SkuDetails details : skuDetailsList) {
            relevantCollection.put(details.n(), details);
        }

        // Once both kinds are loaded, details go to the game before purchases are queried, so
        // purchase handling can find sku details for getSkuType.
        if (subsLoaded && inappLoaded) {
            sendSkuDetailsToGame();
            queryAllPurchases();
        }
    }

    /**
     * Guards against querying before the client is connected or sku details are loaded.
     */
    public void queryAllPurchasesIfReady() {
        if (!isClientReady() || !inappLoaded || !subsLoaded) {
            return;
        }

        queryAllPurchases();
    }

    /**
     * Called when a purchase verification fails
     * @param responseCode - verification status
     * @param purchaseToken - purchase token
     * @param orderId - order id of the transaction
     */
    @Override
    public void onError(int responseCode, String purchaseToken, String orderId) {
        String statusName = BillingCodeUtils.getVerificationStatusName(responseCode);
        new StringBuilder().append("responseError: ").append(statusName).append("(").append(responseCode).append(") for transaction ").append(orderId).append(", token: ").append(purchaseToken);

        Purchase purchaseToCancel = null;

        if (purchaseToken != null && !purchaseToken.isEmpty()) {
            purchaseToCancel = findPurchaseByToken(purchaseToken);
        } else if (orderId != null && !orderId.isEmpty()) {
            purchaseToCancel = findPurchaseByOrderId(orderId);
        }

        onVerificationError(purchaseToCancel, responseCode);
    }

    /**
     * Called on Purchase Flow
     * @param result
     * @param newPurchases
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> newPurchases) {
        final int code = result.b();

        if (code == 0 || code == 7) {
            if (newPurchases != null) {
                for(Purchase p : newPurchases) {
                    handlePurchase(p);
                }
            }
        } else if (code == 5) {
            return;
        } else if (newPurchases != null && !newPurchases.isEmpty()) {
            for(Purchase purchase : newPurchases) {
                onBillingError(purchase, code);
            }
        } else {
            onBillingError(null, code);
        }
    }

    /**
     * Resets the flags so that the in-app details response alone completes loading, then requests
     * details for the in-app ids.
     */
    public void queryInappSkuDetails(final List<String> inappIds, final List<String> subIds) {
        subsLoaded = true;
        inappLoaded = false;
        querySkuDetails(inappIds, SkuType.IN_APP);
    }
}
