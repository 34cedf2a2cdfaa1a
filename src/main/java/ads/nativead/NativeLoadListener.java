/*
 * Receives each native ad that the AdLoader delivers for one ad unit id and appends it to the
 * cache's list for that id, creating the list when it is absent.
 */
package ads.nativead;

import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.core.log.Logger;

import java.util.ArrayList;

public final class NativeLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdCache cache;
    public final String adUnitId;

    public NativeLoadListener(NativeAdCache nativeAdCache, String adUnitId) {
        cache = nativeAdCache;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        if (cache.nativeAds.get(adUnitId) == null) {
            cache.nativeAds.put(adUnitId, new ArrayList<NativeAd>());
        }
        // Ads are appended at the end, so getAd, which takes index 0, hands them out oldest first.
        cache.nativeAds.get(adUnitId).add(nativeAd);
        Logger.log("admob put "+adUnitId+" into cache ");

    }
}
