package app.billing;

import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zza;

import f.e.a.a.a0;
import f.e.a.a.p_2;
import f.e.a.a.q_2;
import f.e.a.a.x;

import java.util.ArrayList;
import java.util.List;

import q.n_2;

/**
 * Queries the Play Store for the details of the given SKUs.
 */
public final class SkuDetailsQueryTask extends q.t.c.i implements q.t.b.a<n_2> {
    public final BillingManager client;
    public final String skuType;
    public final List skuList;

    public SkuDetailsQueryTask(BillingManager billingManager, String skuType, List skuList) {
        super(0);
        this.client = billingManager;
        this.skuType = skuType;
        this.skuList = skuList;
    }

    @Override
    public n_2 a() {
        StringBuilder message = new StringBuilder("querySkuDetailsAsync for ");
        message.append(this.skuType);
        message.append(" skuList ");
        message.append(this.skuList);
        message.toString();
        // The request works on a copy, so later changes to skuList don't reach it.
        ArrayList skus = new ArrayList(this.skuList);
        String type = this.skuType;
        if (type != null) {
            f.e.a.a.c billingClient = this.client.billingClient;
            if (billingClient != null) {
                SkuDetailsResponseHandler handler = new SkuDetailsResponseHandler(this);
                f.e.a.a.d playStoreClient = (f.e.a.a.d) billingClient;
                f.e.a.a.g result;
                if (!playStoreClient.a()) {
                    result = p_2.l;
                    handler.a(result, null);
                } else if (TextUtils.isEmpty(type)) {
                    zza.zzk("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    result = p_2.f;
                    handler.a(result, null);
                } else {
                    ArrayList skuParams = new ArrayList();
                    for (String sku : (ArrayList<String>) skus) {
                        // A null or empty SKU throws before any request is scheduled, even if
                        // earlier SKUs were valid.
                        if (TextUtils.isEmpty(sku)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }
                        skuParams.add(new q_2(sku));
                    }
                    // No future means the request could not be scheduled.
                    if (playStoreClient.f(new x(playStoreClient, type, skuParams, handler), 30000L, new a0(handler), playStoreClient.c()) == null) {
                        result = playStoreClient.e();
                        handler.a(result, null);
                    }
                }
            } else {
                q.t.c.h.k("playStoreBillingClient");
                throw null;
            }
        } else {
            throw new IllegalArgumentException("SKU type must be set");
        }
        return n_2.a;
    }
}
