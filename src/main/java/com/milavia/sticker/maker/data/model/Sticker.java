/*
 * Describes one sticker by file name, download URL and emojis; equality uses only the first two,
 * so list lookups find a sticker whatever its emojis.
 */
package com.milavia.sticker.maker.data.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One sticker of a pack: the file name WhatsApp reads, where it is downloaded from, its emojis.
 */
public class Sticker implements Serializable {
    public String imageFileName;
    public String imageUrl;
    public List<String> emojis;

    public Sticker(String imageFileName, String imageUrl, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.imageUrl = imageUrl;
        this.emojis = emojis;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getEmojis() {
        return emojis;
    }

    /**
     * Two stickers are equal when both file name and URL match, nulls included; hashCode hashes
     * the same two fields to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Sticker)) {
            return false;
        }
        Sticker other = (Sticker) o;
        return Objects.equals(imageFileName, other.imageFileName) && Objects.equals(imageUrl, other.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageFileName, imageUrl);
    }
}
