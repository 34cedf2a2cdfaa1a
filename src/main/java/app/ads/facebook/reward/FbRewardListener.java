/*
 * Forwards Facebook rewarded-video callbacks to a wrapped RewardCallback, tagged with the stored
 * placement id, and logs most of them. Since it extends RewardCallback itself, it can also be
 * passed where a RewardCallback is expected.
 */
package app.ads.facebook.reward;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

import ads.rewardad.RewardCallback;
import app.ads.core.log.Logger;

public class FbRewardListener extends RewardCallback implements RewardedVideoAdListener {
    public RewardCallback listener;
    public String placementId;

    public FbRewardListener(String placementId,  RewardCallback listener) {
        this.listener = listener;
        this.placementId = placementId;
    }

    @Override
    public void onRewarded(String adPlaceId) {
        if(listener != null) {
            listener.onRewarded(placementId);
        }
    }


    @Override
    public void onAdClicked(Ad ad) {
        if(listener != null) {
            listener.onClicked(placementId);
        }
        Logger.log("fb clicked " + placementId);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if(listener != null) {
            listener.onLoaded(placementId);
        }
        Logger.log("fb loaded " + placementId);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if(listener != null) {
            // Every ad error is reported as a load failure.
            listener.onLoadFailed(placementId);
        }
        Logger.log("fb failed " + placementId);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if(listener != null) {
            listener.onShown(placementId);
        }
        Logger.log("fb shown " + placementId);
    }

    @Override
    public void onRewardedVideoClosed() {
        if(listener != null) {
            listener.onClosed(placementId);
        }
        Logger.log("fb closed " + placementId);
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Completion of the video grants the reward, and routing it through onRewarded lets a
        // subclass override that single point.
        onRewarded(placementId);
    }


}
