/*
 * A RecyclerView adapter with one row per SkuDetails in skuDetailsList and a single highlighted
 * row tracked by selectedPosition. onBindViewHolder derives period and billing-frequency labels
 * from the SKU, fills in the title and price, shows the discount badge on row 0 and colors the
 * text of the selected row. For the selected row it also reports the plan through onPlanBound. A
 * click handled in PlanViewHolder moves the selection, rebinds the old and new rows, and then
 * calls onPlanClicked.
 */
package app.subscription;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import wasticker.animated.sticker.R;

public class SubscriptionPlanAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0, so the first row is highlighted until a click moves the selection.
     */
    public int selectedPosition;
    /**
     * Callers such as SubscriptionLoadTask fill this list; the adapter only reads from it.
     */
    public final List<SkuDetails> skuDetailsList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_inventory_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(item, "LayoutInflater.from(pare\u2026tory_item, parent, false)");
        // The click listener is attached once, when the holder is created, not on every bind.
        return new PlanViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Intrinsics.checkNotNullParameter(holder,
                "holder");
        // getOrNull returns null for a position out of range, and in that case the row view is
        // left unchanged.
        SkuDetails skuDetails = (SkuDetails) CollectionsKt.getOrNull(this.skuDetailsList, position);
        if (skuDetails != null) {
            View itemView = holder.itemView;
            Resources resources = itemView.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "resources");
            // Period label for the plan's SKU, empty for unknown SKUs
            String period;
            // Each "app_full_sub_*" SKU and its "full_sub_*" counterpart map to the same label.
            switch (skuDetails.getSku()) {
                case "app_full_sub_monthly":
                case "full_sub_monthly":
                    period = resources.getString(R.string.subscription_month);
                    break;
                case "app_full_sub_weekly":
                case "full_sub_weekly":
                    period = resources.getString(R.string.subscription_week);
                    break;
                case "app_full_sub_yearly":
                case "full_sub_yearly":
                    period = resources.getString(R.string.subscription_year);
                    break;
                default:
                    period = "";
                    break;
            }
            // Billing frequency label for the plan's SKU, empty for unknown SKUs
            String billFrequency = "";
            switch (skuDetails.getSku()) {
                case "app_full_sub_monthly":
                case "full_sub_monthly":
                    billFrequency = resources.getString(R.string.subscription_monthly_title);
                    break;
                case "app_full_sub_weekly":
                case "full_sub_weekly":
                    billFrequency = resources.getString(R.string.subscription_weekly_title);
                    break;
                case "app_full_sub_yearly":
                case "full_sub_yearly":
                    billFrequency = resources.getString(R.string.subscription_yearly);
                    break;
                default:
                    break;
            }

            String price = skuDetails.getPrice();
            Intrinsics.checkNotNullExpressionValue(price, "skuDetails.price");
            // setSelected marks the row view so that state-based drawables can reflect the
            // selection.
            itemView.setSelected(position == this.selectedPosition);

            // The title follows the plan's SKU; the discount badge shows on row 0, the plan sorted
            // first. INVISIBLE keeps the badge's space so row heights match.
            TextView planTitleTV = itemView.findViewById(R.id.planTitleTV);
            // Any SKU that contains "year" gets the one-year title. Every other SKU, the weekly
            // ones included, gets the one-month title.
            planTitleTV.setText(itemView.getResources().getText(skuDetails.getSku().contains("year") ? R.string.sub_one_year : R.string.sub_one_month));
            if (position == 0) {
                TextView tv_sub_price_off = itemView.findViewById(R.id.sub_price_off);
                Intrinsics.checkNotNullExpressionValue(tv_sub_price_off, "sub_price_off");
                tv_sub_price_off.setVisibility(View.VISIBLE);
            } else {

                TextView tv_sub_price_off = itemView.findViewById(R.id.sub_price_off);
                Intrinsics.checkNotNullExpressionValue(tv_sub_price_off, "sub_price_off");
                tv_sub_price_off.setVisibility(View.INVISIBLE);
            }


            AppCompatTextView planPriceTV = itemView.findViewById(R.id.planPriceTV);
            Intrinsics.checkNotNullExpressionValue(planPriceTV, "planPriceTV");
            planPriceTV.setText(price);

            // The selected row gets white title and price text; every other row gets blue.
            if (selectedPosition == position) {
                ((TextView) itemView.findViewById(R.id.planTitleTV)).setTextColor(Color.parseColor("#FFFFFF"));
                ((AppCompatTextView) itemView.findViewById(R.id.planPriceTV)).setTextColor(Color.parseColor("#FFFFFF"));

            } else {
                ((TextView) itemView.findViewById(R.id.planTitleTV)).setTextColor(Color.parseColor("#00A6FF"));
                ((AppCompatTextView) itemView.findViewById(R.id.planPriceTV)).setTextColor(Color.parseColor("#00A6FF"));
            }

            // This checks getAdapterPosition, not the bound position. While updates are still
            // pending the two can differ, and then onPlanBound is not called on this bind.
            if (holder.getAdapterPosition() == selectedPosition) {
                String title = skuDetails.getTitle();
                // Capitalize the first letter of the billing frequency
                Locale locale = Locale.getDefault();
                String capitalized = billFrequency;
                // An empty frequency, as for an unknown SKU, is passed on unchanged.
                if (billFrequency.length() > 0) {
                    char first = billFrequency.charAt(0);
                    // Only a lowercase first letter is changed; for example "monthly" becomes
                    // "Monthly".
                    if (Character.isLowerCase(first)) {
                        StringBuilder builder = new StringBuilder();
                        char titleCase = Character.toTitleCase(first);
                        // Title case and upper case differ only for some letters, such as the
                        // digraph dž. Those letters keep their title-case form; all others are
                        // upper-cased with the default locale.
                        if (titleCase != Character.toUpperCase(first)) {
                            builder.append(titleCase);
                        } else {
                            builder.append(billFrequency.substring(0, 1).toUpperCase(locale));
                        }
                        builder.append(billFrequency.substring(1));
                        capitalized = builder.toString();
                    }
                }
                // This runs on every bind of the selected row, so the rebind that follows a click
                // reports the newly selected plan.
                onPlanBound(skuDetails, title, period, capitalized);
            }
        }

    }

    public void onPlanClicked(SkuDetails details, int position) {
        throw null;
    }

    public void onPlanBound(SkuDetails details, String title, String period, String billFrequency) {
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.skuDetailsList.size();
    }

    public final class PlanViewHolder extends RecyclerView.ViewHolder {
        public PlanViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // getOrNull also covers a click while the holder has no adapter position (-1),
                    // for example during a removal; such a click is ignored.
                    SkuDetails skuDetails = (SkuDetails) CollectionsKt.getOrNull(
                            skuDetailsList, PlanViewHolder.this.getAdapterPosition());
                    if (skuDetails != null) {
                        // The old row is notified before selectedPosition changes, so both the old
                        // and new rows rebind with updated colors. Clicking the row that is
                        // already selected rebinds it twice.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = PlanViewHolder.this.getAdapterPosition();
                        notifyItemChanged(selectedPosition);
                        // The callback runs after the selection has moved, so selectedPosition
                        // already matches the clicked row.
                        onPlanClicked(skuDetails, PlanViewHolder.this.getAdapterPosition());
                    }

                }
            });
        }
    }

}
