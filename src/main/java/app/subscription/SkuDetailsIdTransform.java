package app.subscription;

import com.android.billingclient.api.SkuDetails;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless function, shared through INSTANCE, that maps a SkuDetails to c().
 */
public final class SkuDetailsIdTransform extends Lambda implements Function1<SkuDetails, CharSequence> {
    @Override
    public final CharSequence invoke(SkuDetails purchase) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        String sku = purchase.c();
        // A null c() throws here instead of being returned.
        Intrinsics.checkNotNullExpressionValue(sku, "purchase.sku");
        return sku;
    }

    public static final SkuDetailsIdTransform INSTANCE = new SkuDetailsIdTransform();

    public SkuDetailsIdTransform() {
        super(1);
    }

}
