/*
 * Keeps interstitial ads that have finished loading, keyed by ad unit id, each paired with the
 * TimedAdListener that reports its events. InterstitialLoadCallback writes entries into loadedAds,
 * and canShow reads them. The two request configurers and the analytics logger are held here for
 * use when building and tracking loads.
 */
package ads.interstitial;

import android.util.Pair;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.listener.AdProvider;
import app.ads.admob.ExtrasRequestConfigurer;
import app.ads.admob.TestDeviceRequestConfigurer;
import app.ads.track.AnalyticsLogger;
import app.ads.track.TimedAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InterstitialAdCache implements AdProvider {

    /**
     * A later put for the same ad unit id replaces the earlier pair.
     */
    public Map<String, Pair<InterstitialAd, TimedAdListener>> loadedAds = new ConcurrentHashMap<>();
    public AnalyticsLogger listener;
    public ExtrasRequestConfigurer loaderCustomizer;
    public TestDeviceRequestConfigurer requestCustomizer;

    public InterstitialAdCache(TestDeviceRequestConfigurer requestCustomizer, ExtrasRequestConfigurer loaderCustomizer) {
        this.requestCustomizer = requestCustomizer;
        this.loaderCustomizer = loaderCustomizer;
    }


    @Override
    public void bindSession(AnalyticsLogger listener) {
        this.listener = listener;
    }

    @Override
    public boolean canShow(String adUnitId) {
        Pair<InterstitialAd, TimedAdListener> pair = loadedAds.get(adUnitId);
        // An entry counts as showable only when both the pair and its ad are non-null.
        return pair != null && pair.first != null;
    }


}
