/*
 * Tests the Play billing path end to end. PlayBillingManager queries the catalogue and launches a
 * purchase flow. It posts each delivered purchase to a verification server, reports the outcome to
 * the game and consumes verified purchases, retrying failed consumption on resume. setUp puts a
 * single product in the BillingClient catalogue, starts a MockWebServer, runs AsyncTask work
 * inline, launches the game and queries two SKUs. The catalogue report is therefore the first
 * entry in Game.natives, and later checks read from index 1.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.torbezo.taboo.purchase.billing.PlayBillingManager;
import org.torbezo.taboo.purchase.verification.VerificationRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Game.ShadowInappPurchaseManager.class)
public class PurchaseTest {
    private final MockWebServer server = new MockWebServer();
    private ActivityController<Taboo> game;
    private PlayBillingManager billing;
    private BillingClient client;

    @Before
    public void setUp() throws Exception {
        BillingClient.catalog.clear();
        BillingClient.owned.clear();
        BillingClient.history.clear();
        BillingClient.catalog.put("gems", new SkuDetails("{\"productId\":\"gems\",\"type\":\"inapp\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"title\":\"Gems\",\"description\":\"A bag\"}"));
        server.start();
        // The verifier's fixed https://validate.example/ URL is pointed at the loopback server.
        FirebasePerfUrlConnection.wrapper = connection -> {
            URL url = ((URLConnection) connection).getURL();
            try {
                // Only the host is matched and the path is kept, so the request reaches the
                // loopback server at the same path; any other connection passes through unchanged.
                return url.getHost().equals("validate.example") ? server.url(url.getPath()).url().openConnection() : connection;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
        // AsyncTask work runs inline on the thread that starts it, so results do not depend on a
        // background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        game = Game.launch();
        Game.idle();
        billing = PlayBillingManager.getInstance(game.get());
        client = BillingClient.last;
        // coins is not in the catalogue, so only gems is reported; a later flow for coins fails as
        // an unknown product.
        billing.queryInappSkuDetails(Arrays.asList("gems", "coins"), Collections.emptyList());
        Game.idle();
    }

    @After
    public void tearDown() throws IOException {
        // Restores a pass-through wrapper so later tests open their connections as given.
        FirebasePerfUrlConnection.wrapper = connection -> connection;
        server.shutdown();
    }

    /**
     * The server's answer is queued before delivery because the delivery's verification request
     * consumes it. The purchase's signature is "sig-" plus the token.
     */
    private Purchase buy(String order, String token, String serverAnswer) throws Exception {
        server.enqueue(new MockResponse().setBody(serverAnswer));
        Purchase purchase = new Purchase("{\"orderId\":\"" + order + "\",\"productId\":\"gems\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":0,\"acknowledged\":false}", "sig-" + token);
        client.deliverPurchase(purchase);
        Game.idle();
        return purchase;
    }

    /**
     * A Status 1 answer echoing the order id counts as verified; its Description becomes part of
     * the purchaseCompleted report.
     */
    private static String verified(String order) {
        return "{\"Status\":1,\"OrderId\":\"" + order + "\",\"Sku\":\"gems\",\"Description\":\"Gems added\"}";
    }

    /**
     * Empty string means no token is waiting for consumption.
     */
    private String pendingTokens() {
        return game.get().getSharedPreferences("org.torbezo.taboo.BillingPreferences", 0).getString("purchaseTokensPendingConsumption", "");
    }

    @Test
    public void catalogueThenVerifiedPurchaseIsConsumedAndReported() throws Exception {
        // price_amount_micros 1990000 is reported as priceInLocalCurrency 1990000 / 1,000,000 =
        // 1.99.
        assertEquals("skuDataRecieved {\"products\":[{\"productId\":\"gems\",\"price\":\"$1.99\",\"priceCurrencyCode\":\"USD\","
                + "\"priceInLocalCurrency\":1.99,\"type\":\"inapp\",\"title\":\"Gems\",\"description\":\"A bag\"}]}", Game.natives.get(0));

        billing.launchPurchaseFlow("gems", "player-1");
        assertEquals("gems", client.flow.skuDetails.n());
        // Only the account's SHA-256, as lowercase hex, goes to the store.
        assertEquals("151e56acf6e975470b5a370a1ebbc6f79c48d2a61e7a7102993633ca600cfabb", client.flow.accountId);
        // Starting the flow sets the GL resume block.
        assertTrue(ReflectionHelpers.getField(game.get(), "glResumeBlocked"));

        Purchase purchase = buy("GPA.1", "tok1", verified("GPA.1"));
        // The verification body's Receipt must equal purchase.d(), Signature the purchase
        // signature, and DeviceId the account given to launchPurchaseFlow.
        JSONObject request = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals(purchase.d(), request.getString("Receipt"));
        assertEquals("sig-tok1", request.getString("Signature"));
        assertEquals("player-1", request.getString("DeviceId"));
        // The report is purchaseCompleted with code 0, product, description and order id;
        // consumption leaves nothing owned.
        assertEquals("purchaseCompleted 0 gems Gems added GPA.1", Game.natives.get(1));
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void verificationAndBillingErrorsReachTheGame() throws Exception {
        buy("GPA.2", "tok2", "{\"Status\":2,\"OrderId\":\"GPA.2\",\"Sku\":\"gems\"}");
        buy("GPA.3", "tok3", "Service unavailable");
        client.listener.onPurchasesUpdated(new BillingResult(1, "canceled"), null);
        billing.launchPurchaseFlow("coins", "player-1");
        billing.onSkuDetailsResponse(new BillingResult(3, "billing unavailable"), null);
        Game.idle();
        // Refused and unreadable verifications: 4; user cancel: 6; unknown product: 1 (these three on the GL thread).
        List<String> expected = Arrays.asList("purchaseFailed 4 gems", "purchaseFailed 4 gems",
                "skuQuerryFailed 3 billing unavailable", "purchaseFailed 6 ", "purchaseFailed 1 ");
        // Entries appear in the order they were recorded, not the order of the calls: the SKU
        // failure is listed before the cancel report although it was triggered later. Both
        // unverified purchases stay owned.
        assertEquals(expected, Game.natives.subList(1, Game.natives.size()));
        assertEquals(2, BillingClient.owned.size());
    }

    @Test
    public void failedConsumptionIsRememberedAndRetriedOnResume() throws Exception {
        // Consume code 6 makes consumption fail, so the token is saved for retry and the purchase
        // stays owned.
        client.consumeCode = 6;
        buy("GPA.4", "tok4", verified("GPA.4"));
        assertEquals("tok4", pendingTokens());
        assertEquals(1, BillingClient.owned.size());

        client.consumeCode = 0;
        // Resume retries the saved token with consumption now succeeding; the single server
        // request shows the purchase is not verified a second time.
        game.pause().resume();
        Game.idle();
        assertEquals("", pendingTokens());
        assertTrue(BillingClient.owned.isEmpty());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void verificationRequestReadsBackItsToken() {
        VerificationRequest request = new VerificationRequest();
        // createWithToken builds the JSON that parseJson reads back: the token round-trips and the
        // response type is 1.
        request.parseJson(VerificationRequest.createWithToken("taboo", "org.torbezo.lovepassion", "t-1"));
        assertEquals("t-1", request.getToken());
        assertEquals(1, request.getResponseType());
    }
}
