package app.ads.adapter.facebook.interstitial;

import com.facebook.ads.InterstitialAd;

import app.ads.track.AdListener2;
import app.ads.core.log.Logger;

import java.util.ArrayList;

/**
 * Adds the loaded ad to the manager's list under placementId2. The adapter passes the same slot id
 * for both ids.
 */
public class CachingInterstitialListener extends InterstitialAdListener2 {


    public final InterstitialAd ad;
    public final InterstitialManager manager;
    public final String placementId2;

    public CachingInterstitialListener(InterstitialManager manager, String uiUnitID, AdListener2 listener, String placementId, InterstitialAd ad) {
        super(uiUnitID, listener);
        this.manager = manager;
        this.placementId2 = placementId;
        this.ad = ad;

    }

    @Override
    public void onLoaded(String unitId) {
        // Recreates the list if release cleared the cache during the load.
        if (manager.interstitialCache.get(placementId2) == null) {
            manager.interstitialCache.put(placementId2, new ArrayList<InterstitialAd>());
        }
        manager.interstitialCache.get(placementId2).add(ad);
        Logger.log("FB put " + placementId2 + " into cache ");
    }

}
