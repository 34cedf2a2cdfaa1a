package app.subscription;

import com.android.billingclient.api.SkuDetails;

import app.billing.AppUtils;

import java.util.Comparator;

/**
 * Orders SkuDetails items in ascending order of b().
 */
public final class SkuDetailsComparator<T>
        implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // A ClassCastException is thrown if either item is not a SkuDetails.
        return AppUtils.compare(((SkuDetails) first).b(), ((SkuDetails) second).b());
    }
}
