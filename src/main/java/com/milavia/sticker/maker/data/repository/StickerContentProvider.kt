package com.`milavia`.sticker.maker.data.repository

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.billing.AppUtils
import app.sticker.repository.StickerLocalRepository
import app.sticker.repository.WhatsAppChecker
import com.`milavia`.sticker.maker.data.model.StickerPack
import java.io.File
import java.io.FileNotFoundException

/**
 * Serves the stored packs to WhatsApp by its sticker protocol: metadata of all or one pack, the
 * stickers of a pack, and the sticker and tray files from the sticker folder.
 */
class StickerContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        instance = this
        return true
    }

    /**
     * Loads the cache on first use, then returns a copy, so a later change to the repository does
     * not affect rows being built.
     */
    private fun packs(): List<StickerPack> {
        if (!StickerLocalRepository.isLoaded) {
            StickerLocalRepository.loadFromCache(context!!)
        }
        return StickerLocalRepository.stickerPacks.toList()
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val segments = uri.pathSegments
        return when {
            segments.size == 1 && segments[0] == METADATA -> metadata(packs())
            // An unknown identifier yields an empty cursor, not an error.
            segments.size == 2 && segments[0] == METADATA -> metadata(packs().filter { it.identifier == segments[1] })
            segments.size == 2 && segments[0] == STICKERS -> {
                val cursor = MatrixCursor(arrayOf("sticker_file_name", "sticker_emoji"))
                // An unknown identifier, or a pack whose stickers is null, leaves the cursor
                // empty; emojis are joined with commas, and null emojis become an empty string.
                packs().firstOrNull { it.identifier == segments[1] }?.stickers?.forEach {
                    cursor.addRow(arrayOf<Any?>(it.imageFileName, it.emojis?.joinToString(",") ?: ""))
                }
                // Registers the URI so a notifyChange on it makes the reader's cursor reload.
                cursor.setNotificationUri(context!!.contentResolver, uri)
                cursor
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    /**
     * Column order must match the row order below; the two booleans are sent as 1 or 0.
     */
    private fun metadata(packs: List<StickerPack>): Cursor {
        val cursor = MatrixCursor(
            arrayOf(
                "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon",
                "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
                "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
                "animated_sticker_pack"
            )
        )
        for (p in packs) {
            cursor.addRow(
                arrayOf<Any?>(
                    p.identifier, p.name, p.publisher, p.trayImageFile, p.androidPlayStoreLink, p.iosAppStoreLink,
                    p.publisherEmail, p.publisherWebsite, p.privacyPolicyWebsite, p.licenseAgreementWebsite,
                    p.imageDataVersion, if (p.avoidCache) 1 else 0, if (p.animatedStickerPack) 1 else 0
                )
            )
        }
        return cursor
    }

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor {
        val segments = uri.pathSegments
        // Only the three-segment form is served; for example stickers_asset/p1/a.webp reads
        // p1/a.webp under the sticker directory, and anything else is reported as a missing file.
        if (segments.size != 3 || segments[0] != STICKERS_ASSET) throw FileNotFoundException("Unknown URI: $uri")
        val file = File(File(AppUtils.getStickerDir(), segments[1]), segments[2])
        if (!file.isFile) throw FileNotFoundException(file.path)
        // Opened read-only whatever mode the caller asked for, from offset 0 with the length left
        // unknown.
        return AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH)
    }

    override fun getType(uri: Uri): String? {
        val segments = uri.pathSegments
        return when (segments.firstOrNull()) {
            // A directory type for the whole list, an item type when an identifier follows.
            METADATA -> if (segments.size == 1) "vnd.android.cursor.dir/vnd.$AUTHORITY.$METADATA" else "vnd.android.cursor.item/vnd.$AUTHORITY.$METADATA"
            STICKERS -> "vnd.android.cursor.dir/vnd.$AUTHORITY.$STICKERS"
            // Chosen from the last segment: tray.png gives image/png, any other name image/webp.
            STICKERS_ASSET -> if (segments.lastOrNull()?.endsWith(".png") == true) "image/png" else "image/webp"
            else -> null
        }
    }

    /**
     * The provider is read-only: insert, delete and update all throw.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException()

    /**
     * buildStickerUri turns a null identifier or file name into an empty path segment rather than
     * failing.
     */
    companion object {
        const val AUTHORITY = WhatsAppChecker.STICKER_AUTHORITY
        private const val METADATA = "metadata"
        private const val STICKERS = "stickers"
        private const val STICKERS_ASSET = "stickers_asset"

        // Set in onCreate; null until the system creates the provider.
        @JvmField
        var instance: StickerContentProvider? = null

        /** Where WhatsApp and the app's own image loading read a stored sticker or tray file. */
        @JvmStatic
        fun buildStickerUri(identifier: String?, fileName: String?): Uri =
            Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(STICKERS_ASSET)
                .appendPath(identifier ?: "").appendPath(fileName ?: "").build()
    }
}
