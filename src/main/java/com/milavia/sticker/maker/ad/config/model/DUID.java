package com.milavia.sticker.maker.ad.config.model;

/**
 * The per-install device id; FunApplication sets it at start.
 */
public final class DUID {
    public static String deviceId;

    private DUID() {
    }
}
