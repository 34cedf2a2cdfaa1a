/*
 * Shows the loaded plans on the subscription screen. It copies the activity's skuDetailsList into
 * the adapter's list, refreshes the adapter, logs a "subs_page" "show" event, and then hides the
 * loading bar. The event bundle is built from the activity's source page, purchases, plans and
 * origin extra. The activity's adapter and list must both be set before run is called.
 */
package app.subscription;

import android.view.View;
import android.widget.ProgressBar;

import com.milavia.sticker.maker.subscription.SubscriptionActivity;

import app.billing.AppUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import wasticker.animated.sticker.R;

public final class SubscriptionLoadTask implements Runnable {
    @Override
    public final void run() {
        SubscriptionPlanAdapter adapter = activity.skuDetailsAdapter;
        if (adapter == null) {
            // An unset adapter throws here, so nothing below runs and the loading bar stays
            // visible.
            Intrinsics.throwUninitializedPropertyAccessException("skuDetailsAdapter");
        }

        List skuDetailsList = activity.skuDetailsList;
        // A null plan list throws before the adapter is touched.
        Intrinsics.checkNotNull(skuDetailsList);
        // The list is cleared before addAll so that its contents are replaced, not appended;
        // running the task again does not duplicate rows.
        adapter.skuDetailsList.clear();
        adapter.skuDetailsList.addAll(skuDetailsList);
        adapter.notifyDataSetChanged();

        AppUtils.logEvent("subs_page", "show", AppUtils.buildEventBundle(activity.sourcePage, activity.purchases, activity.skuDetailsList, activity.originExtra));
        ProgressBar loadingBar = (ProgressBar) activity.findCachedViewById(R.id.loadingPB);
        Intrinsics.checkNotNullExpressionValue(loadingBar, "loadingPB");
        // The loading bar is hidden only after the rows are in place and the event is logged.
        loadingBar.setVisibility(View.GONE);
    }

    public final SubscriptionActivity activity;

    public SubscriptionLoadTask(SubscriptionActivity activity) {
        this.activity = activity;
    }
}
