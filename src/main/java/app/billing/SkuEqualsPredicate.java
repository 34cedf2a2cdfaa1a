package app.billing;

import com.android.billingclient.api.Purchase;

import q.t.b.l_2;
import q.t.c.h;

/**
 * Compares complete SKU lists, unlike SkuMatcher, which compares first SKUs only.
 */
public final class SkuEqualsPredicate extends q.t.c.i implements l_2<Purchase, Boolean> {
    public final Purchase purchase;

    public SkuEqualsPredicate(Purchase purchase) {
        super(1);
        this.purchase = purchase;
    }

    @Override
    public Boolean d(Purchase purchase) {
        Purchase it = purchase;
        h.e(it, "it");
        return h.a(it.b(), this.purchase.b());
    }
}
