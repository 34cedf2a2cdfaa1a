/*
 * Holds one online pack entry with its stickers, lock state, editor and tag. The getters and
 * setters only read or replace fields, with no checks and no copying. StickerResList wraps a page
 * of entries.
 */
package com.milavia.sticker.maker.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * One online pack entry as the server sends it; stickerPack, tagStyles and unlockedType are filled
 * in by the app.
 */
public class StickerResource implements Serializable {
    public String key;
    public String name;
    public String trayImageFile;
    /**
     * The pack's stickers; the setter replaces the list reference and does not copy it.
     */
    public List<Sticker> stickerMakerList;
    public boolean animated;
    public int lockType;
    /**
     * A plain int with no checks here; StickerPack documents the same bit flags.
     */
    public int unlockedType;
    public String editor;
    public String tag;
    /**
     * Null until setStickerPack is called.
     */
    public StickerPack stickerPack;
    /**
     * Null until setTagStyles is called.
     */
    public List<TagStyle> tagStyles;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getTrayImageFile() {
        return trayImageFile;
    }

    public List<Sticker> getStickerMakerList() {
        return stickerMakerList;
    }

    public void setStickerMakerList(List<Sticker> stickerMakerList) {
        this.stickerMakerList = stickerMakerList;
    }

    public boolean isAnimated() {
        return animated;
    }

    public int getLockType() {
        return lockType;
    }

    public int getUnlockedType() {
        return unlockedType;
    }

    public void setUnlockedType(int unlockedType) {
        this.unlockedType = unlockedType;
    }

    public String getEditor() {
        return editor;
    }

    public String getTag() {
        return tag;
    }

    public StickerPack getStickerPack() {
        return stickerPack;
    }

    public void setStickerPack(StickerPack stickerPack) {
        this.stickerPack = stickerPack;
    }

    public List<TagStyle> getTagStyles() {
        return tagStyles;
    }

    public void setTagStyles(List<TagStyle> tagStyles) {
        this.tagStyles = tagStyles;
    }

    /** One page of the stickers list endpoint. */
    public static class StickerResList implements Serializable {
        public List<StickerResource> resourceList;

        public List<StickerResource> getResourceList() {
            return resourceList;
        }
    }
}
