/*
 * Base for ad network adapters. It holds the SDK's AdConfig and gives default load and
 * showInterstitial methods that only check the context and slot id and then log. FacebookAdapter2
 * calls both defaults before doing its own work. The class also declares the native, reward and
 * banner provider interfaces, so one adapter object serves every ad format.
 */
package app.ads.adapter.base;

import android.content.Context;
import android.text.TextUtils;

import com.synovik.mediation.model.AdSource;

import app.ads.model.AdProvider;
import ads.nativead2.NativeAdLoader;
import ads.rewardad.RewardAdLoader;
import app.ads.track.AdListener2;
import app.ads.core.log.Logger;

public abstract class AdAdapter implements AdProvider, NativeAdLoader, RewardAdLoader, app.listener.AdProvider {
    public AdConfig config;

    public AdAdapter(AdConfig config) {
        this.config = config;
    }

    public AdAdapter() {

    }

    public abstract void release();

    /**
     * 初始化sdk
     */
    public void init(Context context, AdConfig config, InitCallback callback) {
        this.config = config;
    }

    @AdSource
    public abstract boolean isSupported(@AdSource String slotId);

    /**
     * A null context or an empty slot id is reported to the listener as a failure. The call is
     * logged whether or not it was reported.
     */
    public void load(Context context, String slotUnitId, AdListener2 listener) {
        if (context == null || TextUtils.isEmpty(slotUnitId)) {
            if (listener != null) {
                listener.onFailed(slotUnitId);
            }
        }
        Logger.log("call adapter's load " + slotUnitId);
    }

    public void showInterstitial(Context context, String slotUnitId) {
        if (context != null && !TextUtils.isEmpty(slotUnitId)) {
            Logger.log("call adapter's show " + slotUnitId);
        }
        else {
            Logger.log("show failed, context or slotUnitId is null");
        }

    }
}
