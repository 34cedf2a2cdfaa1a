/*
 * Loads Facebook native ads per placement into a queue and binds a taken ad into an inflated
 * layout. loadNativeAd returns at once when the placement already holds an ad; otherwise the
 * request's load callback appends the ad and reports through a TimedAdListener. getAd removes the
 * head of the list and wraps it in a ValueHolder whose release destroys the ad, so callers load,
 * then get, then show, then release.
 */
package app.ads.facebook.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import ads.nativead2.AdContainer;
import ads.nativead2.NativeAdLoader;
import ads.nativead2.NativeViewBinder;
import ads.nativead2.ValueHolder;
import app.ads.core.log.Logger;
import app.ads.track.AdListener2;
import app.ads.track.AnalyticsLogger;
import app.ads.track.TimedAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FbNativeAdProvider implements NativeAdLoader {

    /**
     * Placement id to ads loaded but not yet taken; new ads are appended and getAd takes index 0,
     * so the oldest goes out first.
     */
    public Map<String, List<NativeAd>> cache = new ConcurrentHashMap<>();

    /**
     * Passed to every TimedAdListener this provider builds; may be null, in which case only the
     * wrapped listener is called.
     */
    public AnalyticsLogger eventLogger;

    @Override
    public void loadNativeAd(Context context, final String placementId, AdListener2 listener) {
        // A cache hit reports loaded straight to the caller's listener, with no request and no
        // analytics event.
        if(isNativeAdReady(placementId)) {
            if(listener != null) {
                listener.onLoaded(placementId);
            }
            return;
        }
        final NativeAd nativeAd = new NativeAd(context, placementId);

        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                    .withAdListener(new FbNativeListener(placementId,new TimedAdListener(placementId,listener,eventLogger))
                    {
                        @Override
                        public void onAdLoaded(Ad ad) {

                            // isNativeAdReady also creates empty lists, so an entry can exist with no
                            // ads.
                            if (cache.get(placementId) == null) {
                                cache.put(placementId, new ArrayList<NativeAd>());
                            }
                            List<NativeAd> nativeAdList = cache.get(placementId);
                            nativeAdList.add(nativeAd);
                            Logger.log("FB put " + placementId + " into cache ");

                            // The ad is already in the cache when this runs, so a listener may
                            // call getAd from the callback; this.listener is the TimedAdListener,
                            // which logs the load time before the caller's listener runs.
                            if (this.listener != null) {
                                this.listener.onLoaded(placementId);
                            }
                            Logger.log("FB loaded " + placementId);
                        }
                    })
                    .build());
    }

    @Override
    public boolean isNativeAdReady(String placementId) {
        if (cache.get(placementId) == null) {
            cache.put(placementId, new ArrayList<NativeAd>());
        }
        boolean contains = cache.get(placementId).size() > 0;

        Logger.log("FB contains " + placementId + " ? "+ contains);
        return contains;
    }


    @Override
    public void showNativeAd(Context context, ValueHolder holder, ViewGroup adContainerView, AdContainer adContainer) {
        if(!canShow(holder)) {
            return;
        }
        NativeAd nativeAd = (NativeAd)holder.value;
        if(nativeAd == null) {
            return;
        }
        // Clears any view registration left from an earlier show before the new views are
        // registered below.
        nativeAd.unregisterView();

        LayoutInflater inflater = (LayoutInflater) adContainerView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater == null) {
            return;
        }
        View nativeAdView =  inflater.inflate(adContainer.layoutId, null);
        if(nativeAdView == null) {
            return;
        }

        NativeViewBinder binders = NativeViewBinder.bind(nativeAdView, adContainer);

        // Each bound view is collected here and becomes a clickable view passed to
        // registerViewForInteraction.
        List<View> list = new ArrayList<>();

        if (binders.titleView != null) {
            binders.titleView.setText(nativeAd.getAdvertiserName());
            list.add(binders.titleView);
        }

        if (binders.bodyView != null) {
            binders.bodyView.setText(nativeAd.getAdBodyText());
            list.add(binders.bodyView);
        }

        if(binders.callToActionView != null) {
            binders.callToActionView.setText(nativeAd.getAdCallToAction());
            list.add(binders.callToActionView);
        }

        // When the media view adds an image child, adjustViewBounds lets that image keep its
        // aspect ratio.
        if (binders.mediaContainer instanceof MediaView) {
            ((MediaView)binders.mediaContainer).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView)child).setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
        }

        // Previous content of the host container is removed, so each show replaces the last one.
        adContainerView.removeAllViews();
        NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
        nativeAdLayout.addView(nativeAdView);

        // The options view is tied to the ad and its NativeAdLayout, and is added after the layout
        // as a sibling in the host container.
        AdOptionsView nativeAdOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adContainerView.addView(nativeAdLayout);
        adContainerView.addView(nativeAdOptionsView);

        // mediaContainer is cast here, so it must be a MediaView or null; the icon overload is
        // used only when the layout has an icon view.
        if (binders.iconView != null) {
            nativeAd.registerViewForInteraction(nativeAdView, (MediaView) binders.mediaContainer, binders.iconView, list);
        } else {
            nativeAd.registerViewForInteraction(nativeAdView, (MediaView) binders.mediaContainer, list);
        }

    }

    @Override
    public boolean canShow(ValueHolder holder) {
        // Only holders whose value is a NativeAd pass; a null holder or any other value type
        // fails.
        return holder != null && (holder.value instanceof NativeAd);
    }

    @Override
    public ValueHolder getAd(String placementId) {
        if (isNativeAdReady(placementId)) {
            List<NativeAd> nativeAdList = cache.get(placementId);
            if(nativeAdList != null && nativeAdList.size()  > 0)  {
                // Takes the oldest queued ad; removing it means each ad is handed out once, and
                // the holder's owner must then call release.
                final NativeAd nativeAd = nativeAdList.get(0);
                ValueHolder<NativeAd> holder = new ValueHolder<NativeAd>(nativeAd) {
                    @Override
                    public void release() {
                        value.destroy();
                    }
                };
                nativeAdList.remove(nativeAd);
                return holder;
            }

        }

        // Null means no ad is queued for this placement.
        return null;
    }


}
