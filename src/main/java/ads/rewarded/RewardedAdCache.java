/*
 * Loads, caches and shows one rewarded ad per ad unit id. loadRewardAd either reuses a cached ad,
 * pointing its RewardAdReporter at the new callback, or builds a request and stores the ad with a
 * fresh reporter when the SDK delivers it. showRewardAd attaches a full-screen callback that
 * routes show, dismiss and failure events to that reporter. It then shows the ad on an Activity
 * with a reward listener and drops the entry, so the ad is not shown twice.
 */
package ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.ads.core.log.Logger;
import app.ads.admob.ExtrasRequestConfigurer;
import app.ads.admob.TestDeviceRequestConfigurer;
import ads.rewardad.RewardAdLoader;
import ads.rewardad.RewardAdReporter;
import ads.rewardad.RewardCallback;
import app.ads.track.AnalyticsLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RewardedAdCache implements RewardAdLoader {
    /**
     * Holds at most one ad per id, and a later successful load replaces the pair. isReady needs
     * both the pair and its ad to be non-null.
     */
    public Map<String, Pair<RewardedAd, RewardAdReporter>> rewardedAds = new ConcurrentHashMap<>();
    public AnalyticsLogger listener;
    public ExtrasRequestConfigurer loaderCustomizer;
    public TestDeviceRequestConfigurer requestCustomizer;

    public RewardedAdCache(TestDeviceRequestConfigurer requestCustomizer, ExtrasRequestConfigurer loaderCustomizer) {
        this.requestCustomizer = requestCustomizer;
        this.loaderCustomizer = loaderCustomizer;
    }

    @Override
    public boolean isReady(String adUnitId) {
        Pair<RewardedAd, RewardAdReporter> pair = rewardedAds.get(adUnitId);
        return pair != null && pair.first != null;
    }

    @Override
    public void loadRewardAd(Context context, String adUnitId, RewardCallback listener) {
        if (isReady(adUnitId)) {
            Pair<RewardedAd, RewardAdReporter> pair = rewardedAds.get(adUnitId);
            // Only the newest non-null callback is kept on the reporter, so an earlier caller
            // stops hearing this ad's later events; a null listener leaves the old callback in
            // place.
            if (listener != null && pair != null && pair.second != null) {
                pair.second.callback = listener;
            }
            if (listener != null) {
                listener.onLoaded(adUnitId);
            }
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();

        // Extras go in first, then the test-device settings; a configurer that is null is skipped.
        if (loaderCustomizer != null) {
            loaderCustomizer.configure(builder);
        }
        if (requestCustomizer != null) {
            requestCustomizer.configure(builder);
        }
        AdRequest request = builder.build();
        // The reporter is created for each request and captured by both load callbacks, so it is
        // never null there. It receives the caller's callback and the analytics logger field,
        // which may be null.
        RewardAdReporter reporter = new RewardAdReporter(adUnitId, listener, this.listener);
        RewardedAd.load(context, adUnitId, request, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardAd) {
                super.onAdLoaded(rewardAd);
                // The ad is cached before the reporter hears onLoaded, so isReady already returns
                // true inside that callback.
                rewardedAds.put(adUnitId, new Pair<RewardedAd, RewardAdReporter>(rewardAd, reporter));
                if (reporter != null) {
                    reporter.onLoaded(adUnitId);
                }
                Logger.log("admob put " + adUnitId + " into cache ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (reporter != null) {
                    reporter.onLoadFailed(adUnitId);
                }
            }
        });
    }

    @Override
    public void showRewardAd(Context context, String adUnitId) {
        Pair<RewardedAd, RewardAdReporter> pair = rewardedAds.get(adUnitId);
        if (pair != null) {
            RewardedAd rewardedAd = pair.first;
            if (rewardedAd != null) {
                final RewardAdReporter reporter = pair.second;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        if (reporter != null) {
                            reporter.onClosed(adUnitId);
                        }
                    }

                    // A show failure reaches the reporter as onLoadFailed, the same call used for
                    // load failures.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        if (reporter != null) {
                            reporter.onLoadFailed(adUnitId);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        if (reporter != null) {
                            reporter.onShown(adUnitId);
                        }
                    }
                });
                // With a context that is not an Activity, nothing is shown: the ad stays cached and
                // the caller hears a show failure.
                if (context instanceof Activity) {
                    rewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            if (reporter != null) {
                                reporter.onRewarded(adUnitId);
                            }
                        }
                    });
                } else {
                    if (reporter != null) {
                        reporter.onLoadFailed(adUnitId);
                    }
                    return;
                }
                // The entry is removed right after show is requested, not on dismiss, so isReady
                // turns false at once and the next loadRewardAd fetches a new ad; the full-screen
                // callbacks still hold the reporter.
                rewardedAds.remove(adUnitId);
            }
        }
    }


}
