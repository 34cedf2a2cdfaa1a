/*
 * Holds one pack's WhatsApp metadata, the app's lock, unlock and collection flags, and its sticker
 * list. The content provider reads identifier, the metadata fields and stickers to answer
 * WhatsApp. autoSupplement pads a sticker list with the two bundled asset fillers toward three.
 * getFilteredStickers returns the list with those fillers removed by file name, so only real
 * stickers remain.
 */
package com.milavia.sticker.maker.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A WhatsApp sticker pack as the app stores it, with the app's lock and collection fields.
 */
public class StickerPack implements Serializable {
    /** File names of the stickers that fill a pack up to WhatsApp's minimum of three. */
    public static final List<String> SUPPLEMENT_FILES = Arrays.asList("1.webp", "2.webp");

    /**
     * The content provider matches this against the pack segment of metadata and stickers URIs.
     */
    public String identifier;
    public String name;
    public String publisher;
    /**
     * Sent to WhatsApp as the sticker_pack_icon column.
     */
    public String trayImageFile;
    public String trayImageUrl;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public String imageDataVersion;
    /**
     * Sent as whatsapp_will_not_cache_stickers, 1 when true and 0 when false.
     */
    public boolean avoidCache;
    /**
     * Sent to WhatsApp as animated_sticker_pack, 1 or 0.
     */
    public boolean animatedStickerPack;
    public boolean collection;
    public boolean initUpgrade;
    public boolean addedToWhatsApp;
    public boolean whitelistedToWhatsApp;
    public String androidPlayStoreLink;
    public String iosAppStoreLink;
    public String key;
    public String sku;
    public String editor;
    /** Bit flags: 4 own SKU bought, 8 unlocked by a reward ad, 16 unlocked by the subscription. */
    public int unlockedType;
    public int lockType;
    /**
     * Starts empty; setStickers may replace it with null, which getFilteredStickers treats as an
     * empty list.
     */
    public List<Sticker> stickers = new ArrayList<>();

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String trayImageUrl,
                       String publisherEmail, String publisherWebsite, String privacyPolicyWebsite,
                       String licenseAgreementWebsite, String imageDataVersion, boolean avoidCache) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.trayImageUrl = trayImageUrl;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.imageDataVersion = imageDataVersion;
        this.avoidCache = avoidCache;
    }

    /**
     * Sets the base fields through the shorter constructor, then the three flags it leaves false.
     */
    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String trayImageUrl,
                       String publisherEmail, String publisherWebsite, String privacyPolicyWebsite,
                       String licenseAgreementWebsite, String imageDataVersion, boolean avoidCache,
                       boolean animatedStickerPack, boolean collection, boolean initUpgrade) {
        this(identifier, name, publisher, trayImageFile, trayImageUrl, publisherEmail, publisherWebsite,
                privacyPolicyWebsite, licenseAgreementWebsite, imageDataVersion, avoidCache);
        this.animatedStickerPack = animatedStickerPack;
        this.collection = collection;
        this.initUpgrade = initUpgrade;
    }

    /**
     * Appends the filler stickers 1.webp and 2.webp, in that order, until the list holds three
     * stickers; fillers already in the list are not added twice.
     */
    public static void autoSupplement(List<Sticker> stickers, boolean animated) {
        // Example: a list of one sticker gets 1.webp and then 2.webp, reaching three; an empty
        // list gets both and stops at two, since only two fillers exist.
        for (String file : SUPPLEMENT_FILES) {
            // Checked before each filler, so a list already at three or more is never changed.
            if (stickers.size() >= 3) {
                return;
            }
            // The asset folder follows the animated flag, and since equality compares the URL too,
            // a static filler does not match an animated one of the same name.
            Sticker filler = new Sticker(file, "file:///android_asset/supplement/" + (animated ? "animated/" : "static/") + file,
                    Arrays.asList("\u2764"));
            // Skipping a filler already present still lets the next one be tried; a second call on
            // the same list adds nothing new.
            if (!stickers.contains(filler)) {
                stickers.add(filler);
            }
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getUnlockedType() {
        return unlockedType;
    }

    public void setUnlockedType(int unlockedType) {
        this.unlockedType = unlockedType;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    /** The stickers without the fillers. */
    public List<Sticker> getFilteredStickers() {
        // Builds a new list, so changing the result leaves stickers untouched.
        List<Sticker> list = new ArrayList<>();
        if (stickers != null) {
            for (Sticker s : stickers) {
                // Matches by file name alone, whatever the URL, so a sticker stored as 1.webp or
                // 2.webp is dropped like a filler.
                if (!SUPPLEMENT_FILES.contains(s.imageFileName)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    public boolean isAvoidCache() {
        return avoidCache;
    }

    public void setAvoidCache(boolean avoidCache) {
        this.avoidCache = avoidCache;
    }

    public boolean isAddedToWhatsApp() {
        return addedToWhatsApp;
    }

    public void setAddedToWhatsApp(boolean addedToWhatsApp) {
        this.addedToWhatsApp = addedToWhatsApp;
    }

    public boolean isWhitelistedToWhatsApp() {
        return whitelistedToWhatsApp;
    }

    public void setWhitelistedToWhatsApp(boolean whitelistedToWhatsApp) {
        this.whitelistedToWhatsApp = whitelistedToWhatsApp;
    }

    public void setAnimatedStickerPack(boolean animatedStickerPack) {
        this.animatedStickerPack = animatedStickerPack;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean isInitUpgrade() {
        return initUpgrade;
    }

    public void setInitUpgrade(boolean initUpgrade) {
        this.initUpgrade = initUpgrade;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public interface StickerAnimatedCallBack {
        void animatedStickerPack(boolean animated);
    }
}
