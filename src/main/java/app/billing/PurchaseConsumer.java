package app.billing;

import com.android.billingclient.api.Purchase;

/**
 * Handles the response to a consume request for a purchase.
 */
public final class PurchaseConsumer implements f.e.a.a.i {
    public final BillingManager owner;
    public final Purchase purchase;

    public PurchaseConsumer(Purchase purchase, BillingManager billingManager) {
        this.purchase = purchase;
        this.owner = billingManager;
    }

    @Override
    public final void a(f.e.a.a.g billingResult, String purchaseToken) {
        q.t.c.h.e(billingResult, "billingResult");
        q.t.c.h.e(purchaseToken, "purchaseToken");
        // Any nonzero a counts as failure, and the purchase is dropped from the list.
        if (billingResult.a != 0) {
            this.owner.purchases.remove(this.purchase);
        } else {
            BillingManager manager = this.owner;
            Purchase consumed = this.purchase;
            // Replace any earlier entry for the same purchase with the consumed one.
            q.p.f_2.n(manager.purchases, new PurchaseMatcher(consumed));
            manager.purchases.add(consumed);
            String message = "disburseConsumableEntitlements " + consumed.b();
        }
        BillingManager billingManager = this.owner;
        billingManager.pendingAcknowledgements = billingManager.pendingAcknowledgements - 1;
        this.owner.onOperationDone();
    }
}
