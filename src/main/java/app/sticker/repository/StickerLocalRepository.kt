/*
 * Keeps the app's local sticker packs in one in-memory list that is loaded from contents.json in
 * the sticker directory. addPack and deletePack change the list and set a dirty flag, and
 * saveContents writes a snapshot back to the same file only while that flag is set.
 * getLocalStickerPacks loads the list only on its first call, and callers that arrive while that
 * load runs wait for it. It registers itself with BillingManager when created and recomputes each
 * pack's unlock bits when the subscription state changes. Registered listeners receive the whole
 * list after a pack is added and after the first load.
 */
package app.sticker.repository

import android.content.Context
import android.os.AsyncTask
import android.os.SystemClock
import android.text.TextUtils
import android.util.JsonReader
import app.billing.AppUtils
import app.billing.BillingManager
import app.billing.SkuLists
import app.url.UrlPath.fileName
import app.sticker.pack.listener.PackListener
import com.android.billingclient.api.Purchase
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.data.model.StickerPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList

object StickerLocalRepository : PackListener, BillingManager.UpdateListener {

    /**
     * A copy-on-write list lets saveContents take a snapshot and listeners iterate while other
     * threads add or remove packs.
     */
    var stickerPacks: MutableList<StickerPack> = CopyOnWriteArrayList()
    var isLoaded: Boolean = false
    var isFetching: Boolean = false

    val listeners: MutableList<PackListener.PacksCallback> = ArrayList()
    private var isUnlocked: Boolean = false

    /**
     * Set by every change to the list and cleared only when saveContents takes its snapshot.
     */
    @Volatile
    private var isDirty: Boolean = false

    init {
        isUnlocked = BillingManager.Companion.getInstance(FunApplication.getContext()).subscribed

        val billingManager = BillingManager.Companion.getInstance(FunApplication.getContext())
        // The contains check keeps a second registration from adding this listener twice.
        if (!billingManager.updateListeners.contains(this)) {
            billingManager.updateListeners.add(this)
        }
    }

    // region JSON 构建
    private fun packToJson(pack: StickerPack): JSONObject {
        val packJson = JSONObject()
        packJson.put("key", pack.key)
        packJson.put("identifier", pack.identifier)
        packJson.put("name", pack.name)
        packJson.put("publisher", pack.publisher)
        // Only the file name of the tray image is stored here; the full value is kept under
        // tray_image_url.
        packJson.put("tray_image_file", fileName(pack.trayImageFile))
        packJson.put(
            "tray_image_url",
            pack.trayImageUrl
        )
        packJson.put("publisher_email", pack.publisherEmail)
        packJson.put("publisher_website", pack.publisherWebsite)
        packJson.put("privacy_policy_website", pack.privacyPolicyWebsite)
        packJson.put("license_agreement_website", pack.licenseAgreementWebsite)
        packJson.put("image_data_version", pack.imageDataVersion)
        packJson.put("avoid_cache", pack.isAvoidCache)
        packJson.put("added_to_whatsApp", pack.isAddedToWhatsApp)
        packJson.put("lock_type", pack.lockType)
        packJson.put("unlocked_type", pack.unlockedType)
        packJson.put("added_to_whatsApp", pack.isAddedToWhatsApp)

        val stickersJson = JSONArray()
        for (s in pack.stickers) {
            val stickerJson = JSONObject()
            stickerJson.put("image_file", s.imageFileName)
            stickerJson.put(
                "image_url",
                s.imageUrl
            )
            val emojis = JSONArray()
            val emojiList = s.emojis
            // A null emoji list is written as an empty JSON array.
            if (emojiList != null) {
                for (e in emojiList) {
                    emojis.put(e)
                }
            }
            stickerJson.put("emojis", emojis)
            stickersJson.put(stickerJson)
        }
        packJson.put("stickers", stickersJson)
        packJson.put("animated_sticker_pack", pack.animatedStickerPack)
        packJson.put("isCollection", pack.isCollection)
        packJson.put("initUpgrade", pack.isInitUpgrade)
        packJson.put("editor", pack.editor)
        return packJson
    }
    // endregion

    // region 添加/获取
    override fun addPack(prefix: String?, pack: StickerPack?): Boolean {
        pack?.let {
            if (TextUtils.isEmpty(it.identifier)) {
                // A pack with no identifier gets one built from the prefix, or "online" when it is
                // null, and its key.
                it.identifier = AppUtils.createIdentifier(prefix ?: "online", it.key)
            }
            // Removing any pack with the same identifier first means re-adding a pack replaces it
            // and moves it to index 0 instead of duplicating it.
            stickerPacks.removeAll { p -> p.identifier == it.identifier }
            stickerPacks.add(0, it)
            isDirty = true
            listeners.forEach { it.onPacksLoaded(stickerPacks) }
        }
        return true
    }

    override fun onPurchasesUpdated(purchases: List<Purchase>?) {
        // Only the first sku of each purchase is checked; a null list counts as not subscribed.
        val subscribed = purchases?.any {
            SkuLists.allSkus.contains(it.skus[0])
        } ?: false
        // Pack bits are recomputed only when the subscription state flips, so a change to a pack's
        // own sku purchase alone does not update bit 4.
        if (isUnlocked != subscribed) {
            isUnlocked = subscribed
            stickerPacks.forEach { pack ->
                // 0x10: unlocked by subscription
                val unlockType = if (isUnlocked) {
                    pack.unlockedType or 0x10
                } else {
                    pack.unlockedType and (0x10.inv())
                }

                // 4: this pack's own sku was purchased
                val finalUnlockedType = if (purchases?.any {
                        it.skus[0] == pack.sku
                    } == true) {
                    unlockType or 4
                } else {
                    unlockType and (4.inv())
                }

                pack.unlockedType = finalUnlockedType


            }
        }
    }

    override suspend fun getLocalStickerPacks(names: List<String>, timeout: Long): List<StickerPack> {

        if (isLoaded) {
            return findPacksByNames(names)
        }
        val start = SystemClock.elapsedRealtime()
        if (isFetching) {
            // wait until the running fetch ends or the timeout passes (0 waits without limit)
            var elapsed = 0L
            // With a timeout of 500 this returns after about 500 ms even if the load is still
            // running, so the result may be empty. A timeout of 0 waits until the load ends.
            while ((elapsed < timeout || timeout == 0L) && isFetching) {
                yield()
                elapsed = SystemClock.elapsedRealtime() - start
            }
        } else {
            // The flag is set before suspending, so any caller arriving during the load takes the
            // waiting branch instead of loading again.
            isFetching = true
            try {
                withContext(Dispatchers.IO) {
                    loadFromCache(FunApplication.getContext())
                }
                // Listeners are told before isLoaded is set here, but loadFromCache has already
                // set isLoaded itself.
                notifyListeners()
                isLoaded = true
            } finally {
                isFetching = false
            }
        }
        return findPacksByNames(names)
    }

    fun notifyListeners() {
        listeners.forEach { l ->
            l.onPacksLoaded(stickerPacks)
        }
    }
    // endregion

    // region 本地文件读写

    fun loadFromCache(context: Context): List<StickerPack> {
        // Once loaded, the file is not read again, so packs added in memory are not overwritten.
        if (isLoaded) {
            return stickerPacks
        }
        val stickerDir = AppUtils.getStickerDir()
        val contentsFile = File(stickerDir, "contents.json")
        var packs: List<StickerPack> = ArrayList()
        if (contentsFile.exists() && contentsFile.isFile) {
            try {
                val contentsInputStream = BufferedInputStream(FileInputStream(contentsFile))
                // use closes the reader. An IO or parse error leaves packs empty, so the in-memory
                // list is cleared and still marked loaded.
                packs = JsonReader(InputStreamReader(contentsInputStream)).use {
                    StickerPackJsonParser.parsePacks(it)
                }
            } catch (e: IOException) {
            } catch (e: IllegalStateException) {
            }
        }
        if (packs.isNotEmpty()) {
            packs.forEach {
                // A pack whitelisted by WhatsApp is also marked as added; a non-whitelisted pack
                // keeps its stored added flag.
                it.isWhitelistedToWhatsApp =
                    WhatsAppChecker.isWhitelisted(context, it.identifier)
                if (it.isWhitelistedToWhatsApp) {
                    it.isAddedToWhatsApp = true
                }
            }
            try {
                // Marking the packs dirty makes the next saveContents rewrite the file with the
                // refreshed WhatsApp flags.
                isDirty = true
            } catch (ignore: Exception) {
            }
        }

        stickerPacks.clear()
        stickerPacks.addAll(packs)
        isLoaded = true
        return packs
    }

    fun deletePack(identifier: String) {
        // The pack leaves memory at once, while its directory, named after the identifier, is
        // deleted later on a pool thread.
        stickerPacks.removeAll { it.identifier == identifier }
        isDirty = true
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val file: File = File(AppUtils.getStickerDir(), identifier)
            if (file.exists()) {
                file.deleteRecursively()
            }
        }
    }

    fun findPacksByType(type: String): List<StickerPack> {
        val packs: MutableList<StickerPack> = ArrayList()
        for (p in stickerPacks) {
            // This is a substring match, so "online" matches every identifier containing it.
            if (p.identifier.contains(type)) {
                packs.add(p)
            }
        }
        return packs
    }

    fun findPacksByNames(names: List<String>): List<StickerPack> {
        val result = ArrayList<StickerPack>()
        // A pack that matches several names is added once per match, so the result can hold
        // duplicates.
        names.forEach { n -> result.addAll(findPacksByType(n)) }
        return result
    }

    override fun saveContents() {
        if (!isDirty) {
            return
        }
        // The copy isolates the background writer from later changes. While the list is empty
        // nothing is written and the dirty flag stays set.
        val toSave = ArrayList<StickerPack>(stickerPacks)
        if (toSave.isEmpty()) {
            return
        }
        // Cleared for this snapshot; a change after it marks the packs dirty again.
        isDirty = false
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val packs = JSONArray()
            toSave.forEach {
                try {
                    // A pack that fails to serialize is left out, and the others are still saved.
                    packs.put(packToJson(it))
                } catch (ignore: Exception) {
                    // ignore
                }
            }
            try {
                val overall = JSONObject()
                // The store links for the whole file come from the first pack in the snapshot.
                val first = toSave[0]
                overall.put(
                    "android_play_store_link",
                    first.androidPlayStoreLink
                )
                overall.put(
                    "ios_app_store_link",
                    first.iosAppStoreLink
                )
                overall.put("sticker_packs", packs)
                AppUtils.writeFile(File(AppUtils.getStickerDir(), "contents.json"), overall.toString())
            } catch (ignore: Exception) {
                // A failed write is retried on the next call.
                isDirty = true
            }
        }
    }
    // endregion

}
