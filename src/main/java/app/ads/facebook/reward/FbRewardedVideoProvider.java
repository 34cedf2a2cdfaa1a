/*
 * Loads Facebook rewarded videos into a per-unit queue and shows the oldest one on request. A load
 * either finds a queued video and points the unit's newest reporter at the new delegate, or starts
 * a request whose listener queues the video on load and destroys it on close. Each request's
 * RewardAdReporter wraps the delegate with the event logger and is recorded in lastListeners, so
 * later callers can take over the events of a video already queued.
 */
package app.ads.facebook.reward;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.RewardedVideoAd;

import ads.rewardad.RewardAdLoader;
import ads.rewardad.RewardAdReporter;
import ads.rewardad.RewardCallback;
import app.ads.core.log.Logger;
import app.ads.track.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FbRewardedVideoProvider implements RewardAdLoader {
    /**
     * Unit id to loaded videos not yet shown; appended on load, taken from index 0 on show.
     */
    public final Map<String, List<RewardedVideoAd>> cache = new ConcurrentHashMap<>();
    /**
     * Reporter of each ad unit's most recent load request.
     */
    public final Map<String, RewardAdReporter> lastListeners = new ConcurrentHashMap<>();
    public AnalyticsLogger eventLogger;

    @Override
    public void loadRewardAd(Context context, final String adUnitId, RewardCallback delegate) {


        // isReady also creates an empty list for an unknown unit.
        if (isReady(adUnitId)) {
            // When an ad is already queued, the unit's newest reporter's callback is switched to this
            // delegate. No new request is made.
            RewardAdReporter lastListener = lastListeners.get(adUnitId);
            if (lastListener != null && delegate != null) {
                lastListener.callback = delegate;
            }
            if(delegate != null) {
                // A cache hit is reported to the delegate directly, not through the reporter.
                delegate.onLoaded(adUnitId);
            }
            return;
        }
        final RewardedVideoAd video = new RewardedVideoAd(context, adUnitId);
        // Events from this video go through this reporter to whichever callback it holds when they
        // fire.
        RewardAdReporter reporter = new RewardAdReporter(adUnitId, delegate, eventLogger);
        video.loadAd(video.buildLoadAdConfig()
                .withAdListener(
                        new FbRewardListener(adUnitId,reporter) {
                            // Cache the ad before the load is reported, so it can be shown from the callback.
                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (cache.get(adUnitId) == null) {
                                    cache.put(adUnitId, new ArrayList<RewardedVideoAd>());
                                }
                                List<RewardedVideoAd> videoList = cache.get(adUnitId);
                                videoList.add(video);
                                Logger.log("FB put " + adUnitId + " into cache ");
                                super.onAdLoaded(ad);
                            }

                            // A shown video is out of the queue, so it is released once closed.
                            @Override
                            public void onRewardedVideoClosed() {
                                super.onRewardedVideoClosed();
                                video.destroy();
                            }
                        })
                .build());

        // Recorded after the request starts; it replaces any earlier reporter for the unit.
        lastListeners.put(adUnitId, reporter);
    }

    @Override
    public boolean isReady(String adUnitId) {
        if (cache.get(adUnitId) == null) {
            cache.put(adUnitId, new ArrayList<RewardedVideoAd>());
        }
        boolean contains = cache.get(adUnitId).size() > 0;

        Logger.log("FB contains " + adUnitId + " ? "+ contains);
        return contains;
    }

    @Override
    public void showRewardAd(Context context, String adUnitId) {
        // The list may be null here, since this method does not go through isReady.
        List<RewardedVideoAd> adList = cache.get(adUnitId);
        if (adList != null && adList.size() > 0) {
            RewardedVideoAd  rewardedVideoAd = adList.get(0);
            // Showing takes the oldest video out of the queue; with none queued, nothing happens
            // and no callback fires.
            rewardedVideoAd.show();
            adList.remove(rewardedVideoAd);
        }
    }
}
