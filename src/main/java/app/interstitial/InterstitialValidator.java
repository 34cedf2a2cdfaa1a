/*
 * Readiness check given to a request's AdLoader2: isReady ignores its argument and asks the loader
 * whether the request's slot has any cached interstitial.
 */
package app.interstitial;

import com.synovik.mediation.model.Slot;

import app.ads.core.loader.AdLoader2;

/**
 * 插页广告就绪检测：查询是否有已缓存的可展示广告
 */
public final class InterstitialValidator implements AdLoader2.LoadCondition {

    public final InterstitialRequest request;
    public final Slot slot;

    public InterstitialValidator(InterstitialRequest request, Slot slot) {
        this.request = request;
        this.slot = slot;
    }

    @Override
    public final boolean isReady(String slotId) {
        return request.loader.hasCachedAd(slot.slotId);
    }
}
