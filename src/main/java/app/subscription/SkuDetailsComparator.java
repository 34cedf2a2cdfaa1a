package app.subscription;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;

/**
 * Orders SkuDetails items in ascending order of price.
 */
public final class SkuDetailsComparator<T>
        implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // A ClassCastException is thrown if either item is not a SkuDetails.
        return Long.compare(((SkuDetails) first).getPriceAmountMicros(), ((SkuDetails) second).getPriceAmountMicros());
    }
}
