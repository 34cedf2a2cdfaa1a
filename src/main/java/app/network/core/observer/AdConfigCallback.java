package app.network.core.observer;

import com.milavia.sticker.maker.ad.config.model.AdConfigData;
import com.milavia.sticker.maker.ad.config.model.AdConfigResponse;
import com.google.gson.Gson;
import com.synovik.mediation.model.Slot;

import app.network.error.ApiException;
import app.ad.config.loader.AdConfigLoader;
import app.ad.config.loader.AdConfigLoader.AdConfigObserver;
import app.sticker.maker.core.ad.config.listener.AdConfigListener;
import app.sticker.pack.PreferenceHelper;

import java.util.Collection;
import java.util.List;

import o.a.f_2;

import q.d;
import q.t.c.h;

/**
 * The casts below require the concrete subclass to be AdConfigObserver.
 */
public abstract class AdConfigCallback<T> implements f_2<T> {
    @Override
    public void f(Throwable e) {
        h.e(e, "e");
        // Only ApiException errors reach the listener; any other throwable is ignored here.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            h.e(apiException, "e");
            ((AdConfigObserver) this).callback.onError(apiException.toString());
        }
    }

    @Override
    public void g(T value) {
        AdConfigObserver observer = (AdConfigObserver) this;
        AdConfigData data = (AdConfigData) value;
        Collection<Slot> slots = data != null ? data.getAdSlotList() : null;
        // A missing or empty slot list is reported as "no data" rather than delivered.
        if (slots != null && !slots.isEmpty()) {
            // Caching is best effort: if it fails, the slots are still handed to the listener.
            try {
                AdConfigResponse response = new AdConfigResponse(data);
                AdConfigLoader config = AdConfigLoader.INSTANCE;
                d lazy = AdConfigLoader.factoryLazy;
                // The wrapped response is stored as JSON under the key sp_ad_config.
                PreferenceHelper.putString("sp_ad_config", new Gson().toJson(response));
            } catch (Exception unused) {
            }
            AdConfigListener callback = observer.callback;
            List<Slot> adSlotList = data != null ? data.getAdSlotList() : null;
            h.c(adSlotList);
            callback.onSlotsLoaded(adSlotList);
            return;
        }
        observer.callback.onError("no data");
    }

    @Override
    public void a() {
    }
}
