package app.billing;

import com.android.billingclient.api.Purchase;

import q.t.c.h;

/**
 * On failure, drops the purchase from the cache so it grants nothing. On success, grants it.
 * Either way, counts the request as done and tries to finish the refresh.
 */
public final class AcknowledgeCallback implements f.e.a.a.b {
    public final BillingManager manager;
    public final Purchase purchase;

    public AcknowledgeCallback(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public final void a(f.e.a.a.g billingResult) {
        String str;
        h.e(billingResult, "billingResult");
        int i = billingResult.a;
        String str2 = this.purchase.b() + " acknowledgeNonConsumablePurchasesAsync responseCode " + i + " " + billingResult.b;
        if (i != 0) {
            this.manager.purchases.remove(this.purchase);
            str = this.purchase.b() + " acknowledgeNonConsumablePurchasesAsync response is " + billingResult.b;
        } else {
            this.manager.disburseNonConsumable(this.purchase);
        }
        BillingManager billingManager = this.manager;
        billingManager.pendingAcknowledgements--;
        this.manager.onOperationDone();
    }
}
