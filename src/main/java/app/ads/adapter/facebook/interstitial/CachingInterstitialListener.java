/*
 * Interstitial listener that keeps the InterstitialAd it was built for and stores it in the
 * manager's cache when the SDK reports a load. The parent class handles every other SDK event and
 * the outer listener calls unchanged.
 */
package app.ads.adapter.facebook.interstitial;

import com.facebook.ads.InterstitialAd;

import app.ads.track.AdListener2;
import app.ads.core.log.Logger;

import java.util.ArrayList;

/**
 * Adds the loaded ad to the manager's list under cachePlacementId. The adapter passes the same slot id
 * for both ids.
 */
public class CachingInterstitialListener extends InterstitialAdListener2 {


    public final InterstitialAd ad;
    public final InterstitialManager manager;
    public final String cachePlacementId;

    public CachingInterstitialListener(InterstitialManager manager, String uiUnitID, AdListener2 listener, String placementId, InterstitialAd ad) {
        super(uiUnitID, listener);
        this.manager = manager;
        this.cachePlacementId = placementId;
        this.ad = ad;

    }

    @Override
    public void onLoaded(String unitId) {
        if (manager.interstitialCache.get(cachePlacementId) == null) {
            manager.interstitialCache.put(cachePlacementId, new ArrayList<InterstitialAd>());
        }
        manager.interstitialCache.get(cachePlacementId).add(ad);
        Logger.log("FB put " + cachePlacementId + " into cache ");
    }

}
