/*
 * Asks the consumer and business WhatsApp apps whether a pack identifier has been added, through a
 * content provider that each app exports. isEnabled gates every query on the app being installed
 * and enabled. isWhitelistedIn then builds the query URI and reads its result column.
 */
package app.sticker.repository

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

/**
 * What WhatsApp (com.whatsapp) and WhatsApp Business (com.whatsapp.w4b) report about the app's
 * sticker packs, through the whitelist provider each of them exports.
 */
object WhatsAppChecker {
    const val CONSUMER_PACKAGE = "com.whatsapp"
    const val BUSINESS_PACKAGE = "com.whatsapp.w4b"

    /** Authority of the app's StickerContentProvider, which WhatsApp reads the packs from. */
    const val STICKER_AUTHORITY = "wasticker.animated.sticker.stickercontentprovider"

    /**
     * True when either app is installed and enabled.
     */
    @JvmStatic
    fun isWhatsAppInstalled(packageManager: PackageManager?): Boolean =
        isWhatsAppSupported(packageManager) || isWhatsAppBusinessSupported(packageManager)

    @JvmStatic
    fun isWhatsAppSupported(packageManager: PackageManager?): Boolean = isEnabled(packageManager, CONSUMER_PACKAGE)

    @JvmStatic
    fun isWhatsAppBusinessSupported(packageManager: PackageManager?): Boolean = isEnabled(packageManager, BUSINESS_PACKAGE)

    /**
     * A null PackageManager, a package that isn't installed and a disabled app all give false.
     */
    private fun isEnabled(packageManager: PackageManager?, packageName: String): Boolean = try {
        packageManager?.getApplicationInfo(packageName, 0)?.enabled == true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** True when an installed WhatsApp has added the pack. */
    @JvmStatic
    fun isWhitelisted(context: Context, identifier: String): Boolean =
        isWhitelistedIn(context, CONSUMER_PACKAGE, identifier) || isWhitelistedIn(context, BUSINESS_PACKAGE, identifier)

    @JvmStatic
    fun isPackAdded(context: Context, identifier: String): Boolean = isWhitelisted(context, identifier)

    private fun isWhitelistedIn(context: Context, packageName: String, identifier: String): Boolean {
        if (!isEnabled(context.packageManager, packageName)) return false
        // The authority is the checked app's package name plus provider.sticker_whitelist_check.
        // The query carries this app's sticker authority and the pack identifier.
        val uri = Uri.Builder().scheme("content").authority("$packageName.provider.sticker_whitelist_check")
            .appendPath("is_whitelisted")
            .appendQueryParameter("authority", STICKER_AUTHORITY)
            .appendQueryParameter("identifier", identifier)
            .build()
        return try {
            context.contentResolver.query(uri, null, null, null, null)?.use {
                // Only a first row whose result column is 1 counts. No cursor, an empty cursor,
                // any other value or any exception gives false.
                it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow("result")) == 1
            } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
