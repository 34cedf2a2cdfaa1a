/*
 * Shows one mediated ad for a fixed slot ID inside a list row. showAd scans the slot's units in
 * their configured order against the SDK's adapters and takes the first ready native ad or
 * available banner. It hands that ad to a callback, which either binds a native layout or asks a
 * matching adapter to render the banner, and then calls loadAd to request the next ad for the same
 * slot. The whole row is hidden when no ad is usable, when the slot store is missing or empty, or
 * when the gate is open. nativeAd and bannerAd keep the last ad delivered.
 */
package app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.synovik.mediation.model.Slot;
import com.synovik.mediation.model.SlotUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ad.manager.AdManager;

import ads.nativead2.AdContainer;
import ads.nativead2.ValueHolder;
import app.ad.core.SlotStore;
import app.ads.adapter.base.AdAdapter;
import app.ads.model.AdProvider;
import app.ads.model.AdServices;
import app.ads.model.Holder;
import app.ads.model.Size;
import app.nativebanner.NativeBannerLoader;

import wasticker.animated.sticker.R;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    /**
     * Last native ad passed to onNativeLoaded; it stays null until a non-null one arrives.
     */
    public ValueHolder<?> nativeAd;
    /**
     * Last banner passed to onBannerLoaded, set even when it is null or is not rendered.
     */
    public Holder<?> bannerAd;
    /**
     * Parent for the ad view. It is cleared before each new ad, so the row click handler finds at
     * most the current ad at child 0.
     */
    public final ViewGroup adContainer;
    public final ProgressBar progressBar;
    public final String slotId;

    /**
     * Hides the spinner before anything else, so the loading indicator goes away whatever the
     * outcome; the callback below is then driven directly by the search over slot units.
     */
    public final void showAd() {
        this.progressBar.setVisibility(View.GONE);
        NativeBannerLoader loader = AdManager.instance.getSdk().nativeBannerLoader;
        String slotId = this.slotId;
        NativeBannerLoader.NativeBannerCallback callback = new NativeBannerLoader.NativeBannerCallback() {
            @Override
            public void onBannerLoaded(Holder loadedBanner) {
                AdViewHolder holder = AdViewHolder.this;
                holder.bannerAd = loadedBanner;
                holder.adContainer.removeAllViews();
                AdServices bannerAdLoader = AdManager.instance.getSdk().adServices;
                Context context = holder.adContainer.getContext();
                ViewGroup container = holder.adContainer;
                SlotStore slotConfig = bannerAdLoader.slotStore;
                // Rendering needs a non-empty slot store, a banner with a value and a closed gate;
                // otherwise the container stays empty, but the next load is still requested below.
                if (slotConfig != null && slotConfig.hasSlots() && loadedBanner != null && loadedBanner.value != null
                        && !bannerAdLoader.adConfig.isGateOpen()) {
                    Iterator<AdAdapter> iterator = bannerAdLoader.adConfig.adapters.iterator();
                    // The first adapter able to render this banner shows it
                    while (iterator.hasNext()) {
                        AdProvider renderer = iterator.next();
                        if (renderer.isNativeAd(loadedBanner)) {
                            renderer.renderAd(context, loadedBanner, container);
                            break;
                        }
                    }
                }
                // Requests the next ad for this slot whether or not the banner was rendered.
                View itemView = AdViewHolder.this.itemView;
                Context itemContext = itemView.getContext();
                AdViewHolder.this.loadAd(itemContext);
            }

            @Override
            public void onNativeLoaded(ValueHolder loadedNative) {
                // A null native ad skips binding but still falls through to loadAd below.
                if (loadedNative != null) {
                    AdViewHolder holder = AdViewHolder.this;
                    holder.nativeAd = loadedNative;
                    // The binder maps the admob native layout's call-to-action, icon, title and
                    // body view IDs for the native controller to fill.
                    AdContainer.Builder builder = new AdContainer.Builder(R.layout.ad_native_ad_admob);
                    builder.networkName = "admob";
                    builder.callToActionViewId = R.id.ad_button;
                    builder.iconImageViewId = R.id.ad_icon;
                    builder.titleTextViewId = R.id.ad_title;
                    builder.bodyTextViewId = R.id.ad_desc;
                    AdContainer binder = builder.build();
                    ArrayList<AdContainer> binders = new ArrayList<>();
                    binders.add(binder);
                    holder.adContainer.removeAllViews();
                    // The row is set GONE and then VISIBLE, so it ends up shown even if an earlier
                    // onEmpty hid it.
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setVisibility(View.VISIBLE);
                    AdManager.instance.getSdk().nativeAdController.showNativeAd(holder.adContainer.getContext(), holder.nativeAd, holder.adContainer, binders);
                }
                AdViewHolder holder = AdViewHolder.this;
                Context context = holder.progressBar.getContext();
                holder.loadAd(context);
            }

            @Override
            public void onEmpty() {
                AdViewHolder.this.itemView.setVisibility(View.GONE);
            }
        };
        SlotStore slotConfig = loader.slotStore;
        // An empty or missing store, or an open gate, means no ad, and onEmpty hides the row.
        if (slotConfig == null || !slotConfig.hasSlots() || loader.adConfig.isGateOpen()) {
            callback.onEmpty();
            return;
        }
        // Units are tried in list order and, for each unit, adapters in list order; for example, a
        // NATIVE unit whose adapter is not ready is passed over and the next unit is checked.
        Slot slot = loader.slotStore.getSlot(slotId);
        if (slot != null) {
            List<SlotUnit> slotUnits = slot.slotUnits;
            if (slotUnits != null && slotUnits.size() > 0) {
                for (SlotUnit unit : slot.slotUnits) {
                    for (AdAdapter adapter : loader.adConfig.adapters) {
                        if (adapter.isSupported(unit.adSource)) {
                            // A unit's type must be exactly "NATIVE" or "BANNER"; any other value
                            // never matches, and the search moves on.
                            if (unit.adtype.equals("NATIVE") && adapter.isNativeAdReady(unit.unitId)) {
                                callback.onNativeLoaded(adapter.getAd(unit.unitId));
                                return;
                            }
                            if (unit.adtype.equals("BANNER") && adapter.hasAd(unit.unitId)) {
                                callback.onBannerLoaded(adapter.pollAd(unit.unitId));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached when the slot is unknown, has no units, or no unit had an ad ready.
        callback.onEmpty();
    }

    /**
     * Requests a small-size native or banner ad for this holder's slot; the null last argument
     * means no callback is passed from here.
     */
    public final void loadAd(Context context) {
        AdManager.instance.getSdk().nativeBannerLoader.loadNativeOrBannerAd(context, this.slotId, Size.small, null);
    }

    /**
     * Expects itemView to contain a ViewGroup with ID ad_container and a ProgressBar with ID
     * progress.
     */
    public AdViewHolder(View itemView, String slotId) {
        super(itemView);
        View container = itemView.findViewById(R.id.ad_container);
        this.adContainer = (ViewGroup) container;
        View progress = itemView.findViewById(R.id.progress);
        this.progressBar = (ProgressBar) progress;
        this.slotId = slotId;
        // Clicks on the whole item are forwarded to the ad view
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With an empty container the click does nothing; otherwise it is replayed on the
                // first child, the ad view placed by showAd.
                if (AdViewHolder.this.adContainer.getChildCount() > 0) {
                    AdViewHolder.this.adContainer.getChildAt(0).performClick();
                }
            }
        });
    }
}
