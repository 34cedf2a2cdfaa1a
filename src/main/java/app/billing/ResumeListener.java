/*
 * Adapts the listener callback to a coroutine: a purchase list passed to it resumes the stored
 * continuation, which completes a suspended BillingManager.queryPurchases call.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class ResumeListener implements BillingManager.UpdateListener {
    public final Continuation continuation;

    public ResumeListener(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onPurchasesUpdated(List<? extends Purchase> list) {
        this.continuation.resumeWith(list);
    }
}
