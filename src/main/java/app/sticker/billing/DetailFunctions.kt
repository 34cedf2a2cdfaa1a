/*
 * Top-level wrappers that forward the detail screen's file lookup, logging and store prompt to
 * AppUtils. getStickerFile only builds the path stickerDir/identifier/name and creates nothing on
 * disk.
 */
package app.sticker.billing

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.billing.AppUtils
import com.`milavia`.sticker.maker.data.model.StickerPack
import java.io.File

/** Where a file of a stored pack lives. */
fun getStickerFile(name: String, identifier: String): File = File(File(AppUtils.getStickerDir(), identifier), name)

fun getTypeIdentifier(type: String): String = AppUtils.getTypeIdentifier(type)

fun logAction(page: String, action: String) = AppUtils.logEvent(page, action)

/**
 * Every argument passes through unchanged, and pack may be null.
 */
fun logDetailResult(pack: StickerPack?, page: String, success: Boolean, result: String, position: Int, withPack: Boolean) =
    AppUtils.logPackEvent(pack, page, success, result, position, withPack)

/** The WhatsApp-missing prompt, which offers the store. */
fun openStore(manager: FragmentManager, activity: Activity) = AppUtils.showWhatsAppMissing(manager, activity)
