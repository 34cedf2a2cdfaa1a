package app.billing;

import com.android.billingclient.api.SkuDetails;

import q.t.b.l_2;

/**
 * Matches SKU details that carry the same SKU as the target.
 */
public final class SkuMatcher extends q.t.c.i implements l_2<SkuDetails, Boolean> {
    public final SkuDetails target;

    public SkuMatcher(SkuDetails skuDetails) {
        super(1);
        this.target = skuDetails;
    }

    @Override
    public Boolean d(SkuDetails skuDetails) {
        q.t.c.h.e(skuDetails, "skuDetails");
        String sku = skuDetails.c();
        SkuDetails matched = this.target;
        q.t.c.h.d(matched, "it");
        return q.t.c.h.a(sku, matched.c());
    }
}
