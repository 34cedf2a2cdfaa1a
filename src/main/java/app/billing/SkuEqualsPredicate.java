/*
 * Kotlin predicate that is true when a purchase's full SKU list equals the stored purchase's list,
 * meaning the same SKUs in the same order. SkuMatcher, by contrast, compares only the first SKU.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SkuEqualsPredicate extends Lambda<Boolean> implements Function1<Purchase, Boolean> {
    public final Purchase purchase;

    public SkuEqualsPredicate(Purchase purchase) {
        super(1);
        this.purchase = purchase;
    }

    @Override
    public Boolean invoke(Purchase purchase) {
        Purchase it = purchase;
        return Objects.equals(it.getSkus(), this.purchase.getSkus());
    }
}
