package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Resumes the suspended queryPurchases call. It is stored in the one-shot callbacks, which are
 * cleared after one notification.
 */
public final class ResumeListener implements BillingManager.UpdateListener {
    public final q.q.d continuation;

    public ResumeListener(q.q.d continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onPurchasesUpdated(List<? extends Purchase> list) {
        this.continuation.c(list);
    }
}
