package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Handles the response to a SKU details query and passes the result to the pending listener.
 */
public final class SkuDetailsResponseHandler implements f.e.a.a.k {
    public final SkuDetailsQueryTask owner;

    public SkuDetailsResponseHandler(SkuDetailsQueryTask task) {
        this.owner = task;
    }

    @Override
    public final void a(f.e.a.a.g billingResult, List<SkuDetails> skuDetailsList) {
        q.t.c.h.e(billingResult, "billingResult");
        // A nonzero a passes the b text to onError, but only if a listener is set.
        if (billingResult.a != 0) {
            String str = billingResult.b;
            BillingManager.SkuDetailsListener skuDetailsListener = this.owner.client.skuDetailsListener;
            if (skuDetailsListener != null) {
                q.t.c.h.d(str, "billingResult.debugMessage");
                skuDetailsListener.onError(str);
            }
        } else {
            if (skuDetailsList != null) {
                skuDetailsList.size();
            }
            // A null or empty list on success is still reported as an error.
            boolean noResults = skuDetailsList == null || skuDetailsList.isEmpty();
            if (noResults) {
                BillingManager.SkuDetailsListener skuDetailsListener2 = this.owner.client.skuDetailsListener;
                if (skuDetailsListener2 != null) {
                    skuDetailsListener2.onError("SkuDetails not found");
                }
            } else {
                // Each returned item replaces any cached entry with the same c(), so the cache
                // keeps one entry per SKU. The listener still gets the full returned list.
                for (SkuDetails it : skuDetailsList) {
                    String message = "response " + it;
                    // Replace any cached entry for the same SKU.
                    q.p.f_2.n(this.owner.client.skuDetails, new SkuMatcher(it));
                    List<SkuDetails> list = this.owner.client.skuDetails;
                    q.t.c.h.d(it, "it");
                    list.add(it);
                }
                BillingManager.SkuDetailsListener skuDetailsListener3 = this.owner.client.skuDetailsListener;
                if (skuDetailsListener3 != null) {
                    skuDetailsListener3.onSkuDetailsResult(skuDetailsList);
                }
            }
        }
        // Cleared after every response, success or failure, so each listener fires at most once. A
        // later query needs a new listener.
        this.owner.client.skuDetailsListener = null;
    }
}
