/*
 * Supplies ad slot lists to a SlotInitializer from two places: CACHE uses slots saved in
 * preferences or, failing that, a bundled asset, while REMOTE asks the config loader and forwards
 * its result through AdSlotCallback.
 */
package ad.manager;

import android.text.TextUtils;

import com.milavia.sticker.maker.FunApplication;
import com.milavia.sticker.maker.ad.config.model.AdConfigData;
import com.milavia.sticker.maker.ad.config.model.AdConfigResponse;
import com.bluelinelabs.logansquare.LoganSquare;
import com.google.gson.Gson;
import com.synovik.mediation.model.Slot;

import app.ad.config.loader.AdConfigLoader;
import app.ad.core.SlotInitializer;
import app.callback.SlotCallback;
import app.sticker.pack.PreferenceHelper;

import java.io.IOException;
import java.io.InputStream;


/**
 * Ad slot source for init.
 */
public enum AdSlotSource implements SlotCallback {
    /**
     * 读取缓存的广告位配置，没有时读取默认配置
     */
    CACHE {
        @Override
        public void deliver(SlotInitializer emitter) {
            // A missing or empty cached string, a parse failure, null data or an empty slot list
            // all fall through to the bundled default.
            String config = PreferenceHelper.getString(
                "sp_ad_config", "");
            InputStream is = null;
            try {
                if (!TextUtils.isEmpty(config)) {
                    AdConfigResponse response = new Gson()
                        .fromJson(config, AdConfigResponse.class);
                    if (response != null) {
                        AdConfigData configData = response.getData();
                        if (configData != null
                            && configData.getAdSlotList() != null
                            && !configData.getAdSlotList().isEmpty()) {
                            emitter.initSlots(
                                response.getData().getAdSlotList());
                            // Returning here skips the default; if initSlots itself throws, the
                            // catch falls through and the default list is delivered as well.
                            return;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                is =
                    FunApplication.context.getAssets()
                        .open("default_adm");
                // Parses the asset as a JSON list of Slot; if opening or parsing fails, the
                // emitter receives nothing.
                emitter.initSlots(LoganSquare.mapperFor(Slot.class)
                    .parseList(is));
            } catch (Exception ignored) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    },
    /**
     * 加载远程配置
     */
    REMOTE {
        @Override
        public void deliver(SlotInitializer emitter) {
            // Results arrive through AdSlotCallback; an exception thrown here is swallowed and
            // nothing is delivered from this call.
            try {
                ((AdConfigLoader) AdConfigLoader.factoryLazy.getValue())
                    .loadAdConfig(new AdSlotCallback(emitter));
            } catch (Exception ignored) {
            }
        }
    }
}
