/*
 * Orders purchases by price with the highest first. Each price is looked up through
 * SubscriptionActivity.findPriceMicros, using the activity and purchases list held by this
 * comparator.
 */
package app.subscription;

import com.android.billingclient.api.Purchase;
import com.milavia.sticker.maker.subscription.SubscriptionActivity;

import java.util.Comparator;
import java.util.List;

public final class PurchasePriceComparator<T> implements Comparator<T> {

    public PurchasePriceComparator(SubscriptionActivity activity, List purchases) {
        this.activity = activity;
        this.purchases = purchases;
    }

    public final SubscriptionActivity activity;
    public final List purchases;

    @Override
    public final int compare(T first, T second) {
        // The arguments are passed in reverse order. For a first price of 990000 and a second of
        // 4990000, Long.compare(4990000, 990000) is positive, so the cheaper purchase sorts after
        // the dearer one.
        return Long.compare(SubscriptionActivity.findPriceMicros(activity,
                (Purchase) second, purchases), SubscriptionActivity.findPriceMicros(activity,
                (Purchase) first, purchases));
    }

}
