package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builds the billing flow parameters for a single SKU and launches the Play Store purchase screen.
 */
public final class BuyFlowLauncher implements Function0<Unit> {
    public final Activity activity;
    public final BillingManager client;
    public final SkuDetails skuDetails;

    public BuyFlowLauncher(BillingManager billingManager, SkuDetails skuDetails, Activity activity) {
        this.client = billingManager;
        this.skuDetails = skuDetails;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingClient billingClient = this.client.billingClient;
        if (billingClient == null) {
            throw new IllegalStateException("playStoreBillingClient");
        }
        // The result of the flow arrives through BillingManager.onPurchasesUpdated.
        billingClient.launchBillingFlow(this.activity, params);
        return Unit.INSTANCE;
    }
}
