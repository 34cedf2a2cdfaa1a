package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Handles the response to a SKU details query and passes the result to the pending listener.
 */
public final class SkuDetailsResponseHandler implements SkuDetailsResponseListener {
    public final SkuDetailsQueryTask owner;

    public SkuDetailsResponseHandler(SkuDetailsQueryTask task) {
        this.owner = task;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // A nonzero response code passes the debug message to onError, but only if a listener is set.
        if (billingResult.getResponseCode() != 0) {
            String debugMessage = billingResult.getDebugMessage();
            BillingManager.SkuDetailsListener skuDetailsListener = this.owner.client.skuDetailsListener;
            if (skuDetailsListener != null) {
                skuDetailsListener.onError(debugMessage);
            }
        } else {
            // A null or empty list on success is still reported as an error.
            boolean noResults = skuDetailsList == null || skuDetailsList.isEmpty();
            if (noResults) {
                BillingManager.SkuDetailsListener skuDetailsListener = this.owner.client.skuDetailsListener;
                if (skuDetailsListener != null) {
                    skuDetailsListener.onError("SkuDetails not found");
                }
            } else {
                // Each returned item replaces any cached entry with the same SKU, so the cache
                // keeps one entry per SKU. The listener still gets the full returned list.
                for (SkuDetails it : skuDetailsList) {
                    // Replace any cached entry for the same SKU.
                    CollectionsKt.removeAll(this.owner.client.skuDetails, new SkuMatcher(it));
                    this.owner.client.skuDetails.add(it);
                }
                BillingManager.SkuDetailsListener skuDetailsListener = this.owner.client.skuDetailsListener;
                if (skuDetailsListener != null) {
                    skuDetailsListener.onSkuDetailsResult(skuDetailsList);
                }
            }
        }
        // Cleared after every response, success or failure, so each listener fires at most once. A
        // later query needs a new listener.
        this.owner.client.skuDetailsListener = null;
    }
}
