/*
 * Caches loaded banner AdViews per placement id and hands them out one at a time. loadAd reports
 * loaded at once if a banner is already cached. Otherwise it creates an AdView sized from Size
 * and, on the SDK load callback, adds the view to the slot's list before reporting. pollAd removes
 * the oldest view and wraps it in a Holder, and renderAd moves that view into a target container.
 * The map is concurrent, but the lists inside it are plain ArrayLists.
 */
package app.ads.adapter.facebook.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.ads.model.AdProvider;
import app.ads.model.Holder;
import app.ads.model.Size;
import app.ads.track.AdListener2;
import app.ads.track.AnalyticsLogger;
import app.ads.track.TimedAdListener;
import app.ads.core.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BannerManager implements AdProvider {

    public AnalyticsLogger listener;
    /**
     * Maps a placement id to its loaded views in load order. Keys stay once created, even after a
     * list empties, because hasAd inserts empty lists.
     */
    public Map<String, List<AdView>> bannerCache;

    public BannerManager() {
        bannerCache = new ConcurrentHashMap<>();
    }

    @Override
    public Holder pollAd(String slotUnitId) {
        // Returns null when no banner is cached. Otherwise the first banner in the list is
        // returned and taken off it, so polling the same slot twice gives different views.
        if (hasAd(slotUnitId)) {
            List<AdView> cached = bannerCache.get(slotUnitId);
            if (cached != null && cached.size() > 0) {
                AdView remove = cached.get(0);
                Holder<AdView> nativeAdContainer = new Holder<AdView>(remove) {

                };
                cached.remove(remove);
                return nativeAdContainer;
            }

        }
        return null;
    }

    @Override
    public void renderAd(Context context, Holder  adContainer, ViewGroup container) {
        // A null holder or one that does not wrap an AdView is ignored, and the container is left
        // unchanged.
        if (adContainer != null && adContainer.value instanceof AdView) {
            AdView adView = (AdView) adContainer.value;
            // An Android View can have only one parent, and addView throws IllegalStateException
            // if one is still set. So the view is detached from any earlier container first.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            container.addView(adView);
        }
    }

    @Override
    public boolean hasAd(String slotId) {
        // Checking has a side effect: an unseen slot gets an empty list, which keeps the get on
        // the next line from returning null.
        if (bannerCache.get(slotId) == null) {
            bannerCache.put(slotId, new ArrayList<AdView>());
        }
        boolean contains = bannerCache.get(slotId).size() > 0;
        Logger.log("fb contains " + slotId + " ? " + contains);
        return contains;
    }

    @Override
    public void loadAd(Context context, String placementId, Size size, final AdListener2 listener) {
        if (hasAd(placementId)) {
            if (listener != null) {
                listener.onLoaded(placementId);
            }
        }
        else {
            AdSize adSize;

            // Sizes map as large to RECTANGLE_HEIGHT_250 and medium to BANNER_HEIGHT_90. Anything
            // else, including null, maps to BANNER_HEIGHT_50.
            if (size == Size.large) {
                adSize = AdSize.RECTANGLE_HEIGHT_250;
            }
            else if (size == Size.medium) {
                adSize = AdSize.BANNER_HEIGHT_90;
            }
            else {
                adSize = AdSize.BANNER_HEIGHT_50;
            }
            final AdView adView = new AdView(context, placementId, adSize);
            // Inside this anonymous class, listener and placementId resolve to the inherited
            // BannerAdListener fields, not the method parameters. So onAdLoaded, like the other
            // events, notifies the TimedAdListener wrapper.
            BannerAdListener bannerAdListener = new BannerAdListener(placementId, new TimedAdListener(placementId, listener, this.listener)) {
                @Override
                public void onAdLoaded(Ad ad) {
                    if (bannerCache.get(placementId) == null) {
                        bannerCache.put(placementId, new ArrayList<AdView>());
                    }
                    // The view is cached before onLoaded fires, so a caller reacting to it finds
                    // the banner through hasAd or pollAd.
                    bannerCache.get(placementId).add(adView);
                    Logger.log("fb put " + placementId + " into cache ");

                    Logger.log("fb loaded " + placementId);
                    if (listener != null) {
                        listener.onLoaded(placementId);
                    }
                }
            };
            adView.loadAd(adView.buildLoadAdConfig()
                    .withAdListener(bannerAdListener)
                    .build());
        }

    }


    @Override
    public boolean isNativeAd(Holder holder) {
        // True for a holder wrapping an AdView, such as one returned by pollAd.
        return holder != null && holder.value instanceof AdView;
    }
}
