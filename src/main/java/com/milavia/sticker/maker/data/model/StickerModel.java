package com.milavia.sticker.maker.data.model;

import java.io.Serializable;

/** One image of the Explore grid. */
public class StickerModel implements Serializable {
    public String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
