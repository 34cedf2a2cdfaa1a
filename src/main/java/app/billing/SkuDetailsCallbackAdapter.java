package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Resumes the waiting continuation with the queried SKU details, or with an empty list on error.
 */
public final class SkuDetailsCallbackAdapter implements BillingManager.SkuDetailsListener {
    public final q.q.d callback;

    public SkuDetailsCallbackAdapter(q.q.d callback) {
        this.callback = callback;
    }

    @Override
    public void onSkuDetailsResult(List<? extends SkuDetails> skuDetailsList) {
        q.t.c.h.e(skuDetailsList, "skuDetailsList");
        this.callback.c(skuDetailsList);
    }

    /**
     * An error still resumes the callback so the waiting side is released. The message is checked
     * for null but otherwise dropped.
     */
    @Override
    public void onError(String errorMessage) {
        q.t.c.h.e(errorMessage, "errorMessage");
        this.callback.c(q.p.h.a_3);
    }
}
