// Stand-in for Google Play Billing's client (outside code; obfuscated names as the game calls them). The store's side
// is static: the catalogue holds only the SKU details a test registered, owned purchases start empty (unpaid). A
// billing flow is recorded and answers OK but delivers nothing: a purchase arrives only through a test's
// deliverPurchase. Asynchronous answers are posted to the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
	public static final Map<String, SkuDetails> catalog = new HashMap<>();
	public static final List<Purchase> owned = new ArrayList<>(), history = new ArrayList<>();
	public static BillingClient last;
	public final PurchasesUpdatedListener listener;
	public BillingFlowParams flow;
	/** Response code a test sets to make consumption fail. */
	public int consumeCode;
	private boolean ready;
	private final Handler main = new Handler(Looper.getMainLooper());

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
		last = this;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener l) {
			listener = l;
			return this;
		}

		/** enablePendingPurchases */
		public Builder b() {
			return this;
		}

		/** build */
		public BillingClient a() {
			return new BillingClient(listener);
		}
	}

	private static BillingResult result(int code) {
		return new BillingResult(code, "");
	}

	private static List<Purchase> ofType(List<Purchase> purchases, String type) {
		List<Purchase> list = new ArrayList<>();
		for (Purchase p : purchases) {
			SkuDetails details = catalog.get(p.j());
			if (details != null && details.q().equals(type)) list.add(p);
		}
		return list;
	}

	private static int ownedIndex(String token) {
		for (int i = 0; i < owned.size(); i++) if (owned.get(i).h().equals(token)) return i;
		return -1;
	}

	public void startConnection(BillingClientStateListener l) {
		main.post(() -> {
			ready = true;
			l.onBillingSetupFinished(result(0));
		});
	}

	/** endConnection */
	public void c() {
		ready = false;
	}

	/** isReady */
	public boolean e() {
		return ready;
	}

	/** queryPurchases */
	public Purchase.PurchasesResult j(String type) {
		return ready ? new Purchase.PurchasesResult(result(0), ofType(owned, type)) : new Purchase.PurchasesResult(result(-1), null);
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
		List<SkuDetails> found = new ArrayList<>();
		for (String sku : params.skus) {
			SkuDetails details = catalog.get(sku);
			if (details != null && details.q().equals(params.type)) found.add(details);
		}
		main.post(() -> l.onSkuDetailsResponse(result(0), found));
	}

	public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
		List<PurchaseHistoryRecord> records = new ArrayList<>();
		for (Purchase p : ofType(history, type)) records.add(new PurchaseHistoryRecord(p.json));
		main.post(() -> l.onPurchaseHistoryResponse(result(0), records));
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
		int i = ownedIndex(params.token);
		if (i >= 0) owned.set(i, owned.get(i).acknowledged());
		main.post(() -> l.onAcknowledgePurchaseResponse(result(i >= 0 ? 0 : 8)));
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
		int i = ownedIndex(params.token);
		int code = i < 0 ? 8 : consumeCode;
		if (code == 0) owned.remove(i);
		main.post(() -> l.onConsumeResponse(result(code), params.token));
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		flow = params;
		return result(ready ? 0 : -1);
	}

	/** The user's side: a test's purchase becomes owned and is reported to the listener. */
	public void deliverPurchase(Purchase p) {
		owned.add(p);
		history.add(p);
		listener.onPurchasesUpdated(result(0), Collections.singletonList(p));
	}
}
