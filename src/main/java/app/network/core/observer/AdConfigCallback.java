/*
 * Rx observer for the ad-config request that forwards results to the callback held by its
 * AdConfigObserver subclass; every method casts this to AdConfigObserver. A non-empty slot list is
 * cached as JSON under "sp_ad_config" and then delivered, while an empty or null payload reports
 * "no data".
 */
package app.network.core.observer;

import com.milavia.sticker.maker.ad.config.model.AdConfigData;
import com.milavia.sticker.maker.ad.config.model.AdConfigResponse;
import com.google.gson.Gson;
import com.synovik.mediation.model.Slot;

import app.network.error.ApiException;
import app.ad.config.loader.AdConfigObserver;
import app.sticker.pack.PreferenceHelper;

import java.util.Collection;

import io.reactivex.Observer;

public abstract class AdConfigCallback<T> implements Observer<T> {
    @Override
    public void onError(Throwable e) {
        // Errors other than ApiException are not forwarded.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            ((AdConfigObserver) this).adConfigCallback.onError(apiException.toString());
        }
    }

    @Override
    public void onNext(T value) {
        AdConfigObserver observer = (AdConfigObserver) this;
        AdConfigData data = (AdConfigData) value;
        Collection<Slot> slots = data != null ? data.getAdSlotList() : null;
        if (slots != null && !slots.isEmpty()) {
            // A failure while caching is swallowed, so the slots are still delivered.
            try {
                AdConfigResponse response = new AdConfigResponse(data);
                PreferenceHelper.putString("sp_ad_config", new Gson().toJson(response));
            } catch (Exception unused) {
            }
            observer.adConfigCallback.onSlotsLoaded(data.getAdSlotList());
            return;
        }
        observer.adConfigCallback.onError("no data");
    }

    @Override
    public void onComplete() {
    }
}
