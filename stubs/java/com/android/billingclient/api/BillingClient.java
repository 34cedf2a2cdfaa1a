/*
 * Keeps connection state in two flags. startConnection sets ready and posts OK unless
 * endConnection has already closed the client. Every query checks ready first and answers
 * SERVICE_DISCONNECTED without it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient (the library's own client class is left out of the
 * build): Google Play's billing service cannot be had here. It connects at once, owns nothing,
 * answers SKU details from the catalogue billing-catalogue.json (stubs/resources, SkuDetails JSON)
 * and ends every purchase flow as cancelled, not bought. The library's data classes (Purchase,
 * SkuDetails, BillingResult, the params) are the real ones.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    private static JSONArray testCatalogue;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;
    private boolean closed;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored, whereas the library keeps it for its service connection.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: the SKU details the stand-in answers from now on (null: the catalogue file). */
    public static synchronized void setCatalogue(JSONArray catalogue) {
        testCatalogue = catalogue;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        if (closed) {
            main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR, "Client was already closed")));
            return;
        }
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
        closed = true;
    }

    /**
     * Every feature is reported as supported once connected, whereas the library can answer
     * FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        return result(BillingResponseCode.OK, "");
    }

    /**
     * The purchase list is always empty, whereas the library returns the user's owned purchases.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<>());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            JSONArray catalogue = catalogue();
            for (int i = 0; i < catalogue.length(); i++) {
                SkuDetails d = new SkuDetails(catalogue.getJSONObject(i).toString());
                if (d.getType().equals(params.getSkuType()) && params.getSkusList().contains(d.getSku())) {
                    details.add(d);
                }
            }
        } catch (Exception e) {
            main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.DEVELOPER_ERROR, e.toString()), null));
            return;
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /** Nothing is ever bought here: the flow ends as if the user had cancelled it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "purchase flow cancelled"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Any token answers ITEM_NOT_OWNED, since nothing is bought here.
        BillingResult r = ready ? result(BillingResponseCode.ITEM_NOT_OWNED, "not owned")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        main.post(() -> responseListener.onConsumeResponse(r, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult r = ready ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(r));
    }

    private static synchronized JSONArray catalogue() throws Exception {
        if (testCatalogue != null) {
            return testCatalogue;
        }
        try (InputStream in = BillingClient.class.getResourceAsStream("/billing-catalogue.json")) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Nothing is recorded, so build() succeeds without this call, unlike the library, which
         * throws.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
