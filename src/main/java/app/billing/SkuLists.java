/*
 * Holds fixed SKU ids in static lists: subscriptionSkus names two, and allSkus names six, both of
 * those included, in a different order.
 */
package app.billing;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SkuLists {
    public static final List<String> allSkus;
    public static final SkuLists INSTANCE = new SkuLists();
    public static final List<String> subscriptionSkus = CollectionsKt.listOf(new String[]{"app_full_sub_monthly", "app_full_sub_yearly"});

    static {
        allSkus = CollectionsKt.listOf(new String[]{"app_full_sub_yearly", "full_sub_yearly", "full_sub_monthly", "app_full_sub_monthly", "app_full_sub_weekly", "full_sub_weekly"});
    }
}
