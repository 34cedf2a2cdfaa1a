/*
 * Bridges the Audience Network init listener to InitCallback by passing on the result's success
 * flag and message. If the callback is null, the result is dropped.
 */
package app.ads.adapter.facebook;

import com.facebook.ads.AudienceNetworkAds;

import app.ads.adapter.base.InitCallback;

public final class FacebookInitListener implements AudienceNetworkAds.InitListener {

    public final InitCallback callback;

    public FacebookInitListener(InitCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onInitialized(AudienceNetworkAds.InitResult result) {
        if (callback != null) {
            callback.onResult(result.isSuccess(), result.getMessage());
        }
    }
}
