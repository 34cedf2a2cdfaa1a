package app.billing;

import com.android.billingclient.api.Purchase;

import q.t.b.l_2;
import q.t.c.h;

/**
 * Matches purchases whose first SKU equals this purchase's first SKU. A purchase with an empty SKU
 * list makes get(0) throw.
 */
public final class SkuMatcher extends q.t.c.i implements l_2<Purchase, Boolean> {
    public final Purchase purchase;

    public SkuMatcher(Purchase purchase) {
        super(1);
        this.purchase = purchase;
    }

    @Override
    public Boolean d(Purchase purchase) {
        Purchase it = purchase;
        h.e(it, "it");
        return h.a(it.b().get(0), this.purchase.b().get(0));
    }
}
