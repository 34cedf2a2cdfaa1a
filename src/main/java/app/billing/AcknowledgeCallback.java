/*
 * Receives the result of one acknowledgement that BillingManager.verifyAndProcessPurchases started
 * for a single purchase. Code 0 (OK) grants the purchase through disburseNonConsumable. Any other
 * code removes it from the manager's cached purchases so it is not reported as owned. Either way
 * it counts down pendingAcknowledgements and calls onOperationDone, which closes the round once
 * the count reaches zero.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
    public final BillingManager manager;
    public final Purchase purchase;

    public AcknowledgeCallback(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        String str;
        int i = billingResult.getResponseCode();
        String str2 = this.purchase.getSkus() + " acknowledgeNonConsumablePurchasesAsync responseCode " + i + " " + billingResult.getDebugMessage();
        if (i != 0) {
            this.manager.purchases.remove(this.purchase);
            str = this.purchase.getSkus() + " acknowledgeNonConsumablePurchasesAsync response is " + billingResult.getDebugMessage();
        } else {
            this.manager.disburseNonConsumable(this.purchase);
        }
        BillingManager billingManager = this.manager;
        billingManager.pendingAcknowledgements--;
        this.manager.onOperationDone();
    }
}
