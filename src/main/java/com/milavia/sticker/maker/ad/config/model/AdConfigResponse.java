package com.milavia.sticker.maker.ad.config.model;

/** The ad slot config as it is cached in the preference sp_ad_config. */
public class AdConfigResponse {
    public final AdConfigData data;

    public AdConfigResponse(AdConfigData data) {
        this.data = data;
    }

    public AdConfigData getData() {
        return data;
    }
}
