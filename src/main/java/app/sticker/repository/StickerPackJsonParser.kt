/*
 * Builds StickerPack objects from a contents.json stream with android.util.JsonReader. parsePacks
 * reads the top object, readPack fills one pack field by field, and readStickers reads each pack's
 * sticker array. Keys that none of them know are skipped, so extra fields don't stop parsing. The
 * caller owns the reader, since no method here closes it.
 */
package app.sticker.repository

import android.util.JsonReader
import com.`milavia`.sticker.maker.data.model.Sticker
import com.`milavia`.sticker.maker.data.model.StickerPack

/**
 * Reads contents.json as StickerLocalRepository writes it: the store links, then "sticker_packs".
 */
object StickerPackJsonParser {
    /**
     * Returns an empty list when the object has no sticker_packs key.
     */
    fun parsePacks(reader: JsonReader): List<StickerPack> {
        val packs = ArrayList<StickerPack>()
        var playStoreLink: String? = null
        var appStoreLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "android_play_store_link" -> playStoreLink = reader.nextString()
                "ios_app_store_link" -> appStoreLink = reader.nextString()
                "sticker_packs" -> {
                    reader.beginArray()
                    while (reader.hasNext()) packs.add(readPack(reader))
                    reader.endArray()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The links are applied only after the whole object is read, so they reach every pack
        // whatever the key order. Even when sticker_packs comes before android_play_store_link,
        // each pack still gets the link.
        packs.forEach {
            it.androidPlayStoreLink = playStoreLink
            it.iosAppStoreLink = appStoreLink
        }
        return packs
    }

    private fun readPack(reader: JsonReader): StickerPack {
        // Fields that the JSON leaves out keep the values this constructor gives them.
        val pack = StickerPack(null, null, null, null, null, null, null, null, null, "1", false)
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys must match exactly as written, including added_to_whatsApp and isCollection. A
            // key repeated in one pack keeps its last value.
            when (reader.nextName()) {
                "key" -> pack.key = reader.nextString()
                "identifier" -> pack.identifier = reader.nextString()
                "name" -> pack.name = reader.nextString()
                "publisher" -> pack.publisher = reader.nextString()
                "tray_image_file" -> pack.trayImageFile = reader.nextString()
                "tray_image_url" -> pack.trayImageUrl = reader.nextString()
                "publisher_email" -> pack.publisherEmail = reader.nextString()
                "publisher_website" -> pack.publisherWebsite = reader.nextString()
                "privacy_policy_website" -> pack.privacyPolicyWebsite = reader.nextString()
                "license_agreement_website" -> pack.licenseAgreementWebsite = reader.nextString()
                "image_data_version" -> pack.imageDataVersion = reader.nextString()
                "avoid_cache" -> pack.avoidCache = reader.nextBoolean()
                "added_to_whatsApp" -> pack.addedToWhatsApp = reader.nextBoolean()
                "lock_type" -> pack.lockType = reader.nextInt()
                "unlocked_type" -> pack.unlockedType = reader.nextInt()
                "stickers" -> pack.stickers = readStickers(reader)
                "animated_sticker_pack" -> pack.animatedStickerPack = reader.nextBoolean()
                "isCollection" -> pack.collection = reader.nextBoolean()
                "initUpgrade" -> pack.initUpgrade = reader.nextBoolean()
                "editor" -> pack.editor = reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return pack
    }

    /**
     * Builds a new emojis list for each sticker, so stickers never share one.
     */
    private fun readStickers(reader: JsonReader): MutableList<Sticker> {
        val stickers = ArrayList<Sticker>()
        reader.beginArray()
        while (reader.hasNext()) {
            var file: String? = null
            var url: String? = null
            val emojis = ArrayList<String>()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "image_file" -> file = reader.nextString()
                    "image_url" -> url = reader.nextString()
                    "emojis" -> {
                        reader.beginArray()
                        while (reader.hasNext()) emojis.add(reader.nextString())
                        reader.endArray()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // A sticker without image_file or image_url gets null there, and one without emojis
            // gets an empty list. An empty array yields an empty list, not null.
            stickers.add(Sticker(file, url, emojis))
        }
        reader.endArray()
        return stickers
    }
}
