package app.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Matches SKU details that carry the same SKU as the target, or purchases whose first SKU equals
 * this purchase's first SKU. A purchase with an empty SKU list makes get(0) throw.
 */
public final class SkuMatcher extends Lambda<Boolean> implements Function1<Object, Boolean> {
    public final SkuDetails target;
    public final Purchase purchase;

    public SkuMatcher(SkuDetails skuDetails) {
        super(1);
        this.target = skuDetails;
        this.purchase = null;
    }

    public SkuMatcher(Purchase purchase) {
        super(1);
        this.target = null;
        this.purchase = purchase;
    }

    @Override
    public Boolean invoke(Object item) {
        if (purchase != null) {
            Purchase it = (Purchase) item;
            return Objects.equals(it.getSkus().get(0), this.purchase.getSkus().get(0));
        }
        SkuDetails skuDetails = (SkuDetails) item;
        String sku = skuDetails.getSku();
        SkuDetails matched = this.target;
        return Objects.equals(sku, matched.getSku());
    }
}
