package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import kotlin.collections.CollectionsKt;

/**
 * Handles the response to a consume request for a purchase.
 */
public final class PurchaseConsumer implements ConsumeResponseListener {
    public final BillingManager owner;
    public final Purchase purchase;

    public PurchaseConsumer(Purchase purchase, BillingManager billingManager) {
        this.purchase = purchase;
        this.owner = billingManager;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // Any nonzero response code counts as failure, and the purchase is dropped from the list.
        if (billingResult.getResponseCode() != 0) {
            this.owner.purchases.remove(this.purchase);
        } else {
            BillingManager manager = this.owner;
            Purchase consumed = this.purchase;
            // Replace any earlier entry for the same purchase with the consumed one.
            CollectionsKt.removeAll(manager.purchases, new SkuEqualsPredicate(consumed));
            manager.purchases.add(consumed);
            String message = "disburseConsumableEntitlements " + consumed.getSkus();
        }
        BillingManager billingManager = this.owner;
        billingManager.pendingAcknowledgements = billingManager.pendingAcknowledgements - 1;
        this.owner.onOperationDone();
    }
}
