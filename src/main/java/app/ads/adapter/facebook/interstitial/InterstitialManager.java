/*
 * Holds loaded interstitials per slot id along with the session AnalyticsLogger. FacebookAdapter2
 * fills it through CachingInterstitialListener and empties it in showInterstitial. canShow tells
 * whether a slot has at least one cached ad.
 */
package app.ads.adapter.facebook.interstitial;

import com.facebook.ads.InterstitialAd;

import app.listener.AdProvider;
import app.ads.track.AnalyticsLogger;
import app.ads.core.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InterstitialManager implements AdProvider {
    public Map<String, List<InterstitialAd>> interstitialCache;
    public AnalyticsLogger listener;


    public InterstitialManager() {
        interstitialCache = new ConcurrentHashMap<>();
    }

    @Override
    public void bindSession(AnalyticsLogger listener) {
        this.listener = listener;
    }


    @Override
    public boolean canShow(String slotId) {

        // An unseen slot gets an empty list, so the size check after it never reads null and the
        // answer is false.
        if (interstitialCache.get(slotId) == null) {
            interstitialCache.put(slotId, new ArrayList<InterstitialAd>());
        }
        boolean contains = interstitialCache.get(slotId).size() > 0;
        Logger.log("FB contains " + slotId + " ? " + contains);
        return contains;
    }


}
