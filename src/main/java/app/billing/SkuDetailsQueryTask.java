/*
 * Asks the Play Store, through the manager's billing client, for details of several SKUs of one
 * type. The answer arrives later at a SkuDetailsResponseHandler, which reaches the manager's cache
 * and listener through this task. A null type or client throws instead of querying.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Queries the Play Store for the details of the given SKUs.
 */
public final class SkuDetailsQueryTask implements Function0<Unit> {
    public final BillingManager client;
    public final String skuType;
    public final List skuList;

    public SkuDetailsQueryTask(BillingManager billingManager, String skuType, List skuList) {
        this.client = billingManager;
        this.skuType = skuType;
        this.skuList = skuList;
    }

    @Override
    public Unit invoke() {
        // The query sends the SKUs as skuList holds them when invoke runs, not when the task is
        // built.
        ArrayList skus = new ArrayList(this.skuList);
        String type = this.skuType;
        if (type != null) {
            BillingClient billingClient = this.client.billingClient;
            if (billingClient != null) {
                SkuDetailsResponseHandler handler = new SkuDetailsResponseHandler(this);
                billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build(), handler);
            } else {
                throw new IllegalStateException("playStoreBillingClient");
            }
        } else {
            // The type is checked before the client, so a null type throws this even without a
            // client.
            throw new IllegalArgumentException("SKU type must be set");
        }
        return Unit.INSTANCE;
    }
}
