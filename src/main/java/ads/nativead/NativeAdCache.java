/*
 * Loads, caches and renders native ads for each ad unit id. loadNativeAd skips the network when a
 * cached ad exists; otherwise it starts an AdLoader. That loader's NativeLoadListener appends each
 * delivered ad to nativeAds, and its NativeAdListener2 reports lifecycle events through a
 * TimedAdListener. getAd takes the oldest cached ad out of the list and wraps it in a ValueHolder
 * whose release destroys it. showNativeAd then inflates the layout named by AdContainer, binds the
 * ad's assets and replaces the placeholder's content.
 */
package ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.core.log.Logger;
import ads.nativead2.AdContainer;
import ads.nativead2.NativeAdLoader;
import ads.nativead2.NativeViewBinder;
import ads.nativead2.ValueHolder;
import app.ads.admob.ExtrasRequestConfigurer;
import app.ads.admob.TestDeviceRequestConfigurer;
import app.ads.track.AdListener2;
import app.ads.track.AnalyticsLogger;
import app.ads.track.TimedAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeAdCache implements NativeAdLoader{

    /**
     * Each ad unit id maps to a list of loaded ads, oldest first. isNativeAdReady and
     * NativeLoadListener create an empty list on first use, so the presence of a key does not mean
     * an ad is available.
     */
    public Map<String, List<NativeAd>> nativeAds = new ConcurrentHashMap<>();
    public AnalyticsLogger listener;
    public ExtrasRequestConfigurer loaderCustomizer;
    public TestDeviceRequestConfigurer requestCustomizer;

    public NativeAdCache(TestDeviceRequestConfigurer requestCustomizer, ExtrasRequestConfigurer loaderCustomizer) {
        this.requestCustomizer = requestCustomizer;
        this.loaderCustomizer = loaderCustomizer;
    }

    @Override
    public void loadNativeAd(Context context, String adUnitId, AdListener2 listener) {
        // When an ad is already cached, the listener hears onLoaded at once and no request is
        // sent; the cached ad is not taken out here, since getAd does that.
        if (isNativeAdReady(adUnitId)) {
            if (listener != null) {
                listener.onLoaded(adUnitId);
            }
            return;
        }
        // The TimedAdListener wraps both the caller's listener and this cache's analytics logger
        // field, which may be null. AdChoices is placed in the top-left corner.
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId).forNativeAd(
                new NativeLoadListener(this, adUnitId)
        ).withAdListener(new NativeAdListener2(adUnitId, new TimedAdListener(adUnitId, listener, this.listener)))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .build()).build();
        AdRequest.Builder builder = new AdRequest.Builder();

        // Extras are applied before the test-device settings; a configurer that is null is
        // skipped.
        if (loaderCustomizer != null) {
            loaderCustomizer.configure(builder);
        }
        if (requestCustomizer != null) {
            requestCustomizer.configure(builder);
        }
        adLoader.loadAd(builder.build());
    }

    @Override
    public boolean isNativeAdReady(String adUnitId) {
        // The empty list is created on the first lookup, so even a readiness check adds a key to
        // nativeAds.
        if (nativeAds.get(adUnitId) == null) {
            nativeAds.put(adUnitId, new ArrayList<NativeAd>());
        }
        boolean ready = nativeAds.get(adUnitId).size() > 0;
        Logger.log("admob contains " + adUnitId + " ? " + ready);
        return ready;
    }

    @Override
    public void showNativeAd(Context context, ValueHolder valueHolder, ViewGroup adPlaceView, AdContainer adInfo) {
        if (!canShow(valueHolder)) {
            return;
        }
        NativeAd nativeAd = (NativeAd) valueHolder.value;
        LayoutInflater inflater = (LayoutInflater) adPlaceView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        View root = inflater.inflate(adInfo.layoutId, null);
        NativeViewBinder viewBinder = NativeViewBinder.bind(root, adInfo);
        // The bound root is cast to NativeAdView, so the layout's root must be one; a null root
        // returns before the placeholder is touched.
        NativeAdView adView = (NativeAdView) viewBinder.rootView;
        if (adView == null) {
            return;
        }
        // Each asset view is optional: a view absent from the layout is skipped and is never
        // registered with the NativeAdView.
        if (viewBinder.titleView != null) {
            viewBinder.titleView.setText(nativeAd.getHeadline());
            adView.setHeadlineView(viewBinder.titleView);
        }
        if (viewBinder.bodyView != null) {
            viewBinder.bodyView.setText(nativeAd.getBody());
            adView.setBodyView(viewBinder.bodyView);
        }
        if (viewBinder.callToActionView != null) {
            viewBinder.callToActionView.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(viewBinder.callToActionView);
        }


        if (viewBinder.mediaContainer instanceof MediaView) {
            // Let images placed inside the media view keep their aspect ratio
            ((MediaView) viewBinder.mediaContainer).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
            adView.setMediaView((MediaView) viewBinder.mediaContainer);
        }
        if (viewBinder.iconView != null) {
            adView.setIconView(viewBinder.iconView);
            if (nativeAd.getIcon() != null) {
                Context iconContext = viewBinder.iconView.getContext();
                 // Glide is not started for an Activity that is finishing or destroyed; in that
                 // case the icon view stays registered but empty.
                 if( (iconContext instanceof Activity)){
                     Activity act = (Activity) iconContext;
                     if(!act.isFinishing() && !act.isDestroyed()) {
                         Glide.with(viewBinder.iconView.getContext()).load(nativeAd.getIcon().getUri()).into(viewBinder.iconView);
                     }
                } else {
                    Glide.with(viewBinder.iconView.getContext()).load(nativeAd.getIcon().getUri()).into(viewBinder.iconView);
                }
            }
        }
        // setNativeAd comes after every asset view is registered, and the old placeholder content
        // is cleared only once the new view is ready.
        adView.setNativeAd(nativeAd);
        adPlaceView.removeAllViews();
        adPlaceView.addView(viewBinder.rootView);
    }

    @Override
    public boolean canShow(ValueHolder valueHolder) {
        return valueHolder != null && valueHolder.value instanceof NativeAd;
    }

    @Override
    public ValueHolder getAd(String adUnitId) {
        // Takes the first, oldest cached ad and removes it from the list, so each ad is handed out
        // once; the caller then owns it and calls release to destroy it.
        if (isNativeAdReady(adUnitId)) {
            List<NativeAd> nativeAdList = nativeAds.get(adUnitId);
            if (nativeAdList != null && nativeAdList.size() > 0) {
                NativeAd ad = nativeAdList.get(0);
                ValueHolder valueHolder = new ValueHolder<NativeAd>(ad) {
                    @Override
                    public void release() {
                        value.destroy();
                    }
                };
                nativeAdList.remove(ad);
                return valueHolder;
            }
            return null;
        } else {
            return null;
        }
    }

}
