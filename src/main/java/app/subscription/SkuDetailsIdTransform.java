package app.subscription;

import com.android.billingclient.api.SkuDetails;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless function, shared through INSTANCE, that maps a SkuDetails to its SKU.
 */
public final class SkuDetailsIdTransform extends Lambda<CharSequence> implements Function1<SkuDetails, CharSequence> {
    @Override
    public final CharSequence invoke(SkuDetails skuDetails) {
        Intrinsics.checkNotNullParameter(skuDetails, "skuDetails");
        String sku = skuDetails.getSku();
        // A null sku throws here instead of being returned.
        Intrinsics.checkNotNullExpressionValue(sku, "skuDetails.sku");
        return sku;
    }

    public static final SkuDetailsIdTransform INSTANCE = new SkuDetailsIdTransform();

    public SkuDetailsIdTransform() {
        super(1);
    }

}
