package com.milavia.sticker.maker.data.model;

/** Built-in tag styles, used when no tag-style config could be loaded. */
public final class Failover {
    public static final TagStyle TAG_STYLE_VIP =
            new TagStyle("vip", TagStyle.TYPE_STRING, "VIP", "#3E2500", "#FFC83D", "#E0A100");
    public static final TagStyle TAG_STYLE_LIMITED_FREE =
            new TagStyle("limited_free", TagStyle.TYPE_STRING, "Limited free", "#FFFFFF", "#2E7D32", "#1B5E20");

    private Failover() {
    }
}
