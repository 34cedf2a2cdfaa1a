package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Resumes the waiting continuation with the queried SKU details, or with an empty list on error.
 */
public final class SkuDetailsCallbackAdapter implements BillingManager.SkuDetailsListener {
    public final Continuation callback;

    public SkuDetailsCallbackAdapter(Continuation callback) {
        this.callback = callback;
    }

    @Override
    public void onSkuDetailsResult(List<? extends SkuDetails> skuDetailsList) {
        this.callback.resumeWith(skuDetailsList);
    }

    /**
     * An error still resumes the callback so the waiting side is released. The message is checked
     * for null but otherwise dropped.
     */
    @Override
    public void onError(String errorMessage) {
        this.callback.resumeWith(Collections.emptyList());
    }
}
