/*
 * Maps a Purchase to the first SKU in its list, through the stateless INSTANCE. A null purchase or
 * a null first SKU throws from the Intrinsics checks instead of being passed on.
 */
package app.subscription;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PurchaseSkuTransform extends Lambda<CharSequence> implements Function1<Purchase, CharSequence> {
    @Override
    public final CharSequence invoke(Purchase purchase) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        // Only element 0 of getSkus() is used. An empty list throws IndexOutOfBoundsException.
        String sku = purchase.getSkus().get(0);
        Intrinsics.checkNotNullExpressionValue(sku, "purchase.skus[0]");
        return sku;
    }

    public static final PurchaseSkuTransform INSTANCE = new PurchaseSkuTransform();

    public PurchaseSkuTransform() {
        // The 1 is the arity of this one-argument function.
        super(1);
    }

}
