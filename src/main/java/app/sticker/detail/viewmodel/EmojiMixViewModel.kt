/*
 * Holds the mix of one emoji pair. On creation it downloads the mix image into a file through
 * Glide, then publishes the URL. Saving, adding and sharing all go through withImage, which only
 * shows a failure toast while that file is missing. loading covers the download; processing covers
 * the gallery copy and the pack download.
 */
package app.sticker.detail.viewmodel

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.animation.EmojiResources
import app.billing.AppUtils
import app.sticker.pack.StickerPackDownloadTask
import app.sticker.repository.StickerLocalRepository
import com.bumptech.glide.Glide
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.data.model.Sticker
import com.`milavia`.sticker.maker.data.model.StickerPack
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wasticker.animated.sticker.R

/**
 * The mix of two emojis: fetches its image (loading), then saves it to the gallery, adds it to
 * WhatsApp as a pack or shares it (processing while that runs).
 */
class EmojiMixViewModel(private val first: String, private val second: String) : ViewModel() {
    val url = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val processing = MutableLiveData<Boolean>()
    /**
     * The pack last added to WhatsApp; handlePack clears it when that pack is dropped.
     */
    var pack: StickerPack? = null
    /**
     * Stays null until the download ends, and stays null if the download failed.
     */
    private var image: File? = null
    private val mixUrl = EmojiResources.mixUrl(first, second)

    init {
        loading.value = true
        viewModelScope.launch {
            // submit().get() blocks, so it runs on the IO dispatcher; any failure leaves image
            // null instead of throwing.
            image = withContext(Dispatchers.IO) {
                try {
                    Glide.with(FunApplication.getContext()).downloadOnly().load(mixUrl).submit().get()
                } catch (e: Exception) {
                    null
                }
            }
            // This is back on the main dispatcher of viewModelScope, so value can be set directly.
            // The URL is published whether or not the download succeeded.
            loading.value = false
            url.value = mixUrl
        }
    }

    private fun withImage(activity: Activity, action: (File) -> Unit) {
        val file = image
        if (file == null) Toast.makeText(activity, R.string.emoji_mix_failed, Toast.LENGTH_SHORT).show() else action(file)
    }

    /** Copies the image into the gallery's Pictures. */
    fun saveToGallery(activity: Activity) = withImage(activity) { file ->
        processing.value = true
        viewModelScope.launch {
            val saved = withContext(Dispatchers.IO) {
                try {
                    val values = ContentValues().apply {
                        // The name is built from both emoji codes; for example, a and b give
                        // emojimix_a_b.webp.
                        put(MediaStore.Images.Media.DISPLAY_NAME, "emojimix_${first}_$second.webp")
                        put(MediaStore.Images.Media.MIME_TYPE, "image/webp")
                    }
                    // A null URI or stream throws through !!, and the catch turns that into a
                    // failed save.
                    val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                    activity.contentResolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
                    true
                } catch (e: Exception) {
                    false
                }
            }
            processing.value = false
            Toast.makeText(activity, if (saved) R.string.emoji_mix_saved else R.string.emoji_mix_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /** Stores the mix as a pack of its own, filled up to WhatsApp's three stickers, and asks WhatsApp to add it. */
    fun addToWhatsApp(activity: Activity) = withImage(activity) {
        val stickers = mutableListOf(Sticker("${first}_$second.webp", mixUrl, listOf(EmojiResources.toText(first))))
        StickerPack.autoSupplement(stickers, false)
        val mixPack = StickerPack(null, activity.getString(R.string.emoji_mix), "Example Studio", "tray.png", mixUrl, "", "", "", "", "1", false)
        // The key names the pair the same way the file does, first_second.
        mixPack.key = "${first}_$second"
        mixPack.stickers = stickers
        pack = mixPack
        // The pack is stored and saved before the download, so a failed download has to remove it
        // again.
        StickerLocalRepository.addPack("emojimix", mixPack)
        StickerLocalRepository.saveContents()
        processing.value = true
        // The task runs on its own executor; only the completion callback acts, and progress is
        // ignored.
        StickerPackDownloadTask(activity, mixPack, object : StickerPackDownloadTask.DownloadListener {
            override fun onDownloadProgress(stickerPack: StickerPack, progress: Int) {}
            override fun onDownloadComplete(stickerPack: StickerPack, downloaded: Boolean) {
                processing.value = false
                // On success, WhatsApp is asked to add the pack; on failure, handlePack deletes
                // the pack, saves and clears pack.
                if (downloaded) AppUtils.addPackToWhatsApp(activity, stickerPack.identifier, stickerPack.name) else handlePack(stickerPack)
            }
        }).executeOnExecutor(StickerPackDownloadTask.executor)
    }

    /** Drops a pack whose adding did not go through. */
    fun handlePack(pack: StickerPack?) {
        pack ?: return
        StickerLocalRepository.deletePack(pack.identifier)
        StickerLocalRepository.saveContents()
        this.pack = null
    }

    /** Shares the image through the chooser. */
    fun shareMix(activity: Activity) = withImage(activity) { file ->
        val shared = File(activity.cacheDir, "share").apply { mkdirs() }.resolve("emojimix_${first}_$second.webp")
        // overwrite replaces a copy left by an earlier share of the same pair.
        file.copyTo(shared, overwrite = true)
        // The authority is the package name plus .fileprovider, which has to match the
        // FileProvider declared for the app.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", shared)
        val send = Intent(Intent.ACTION_SEND).setType("image/webp").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, null))
    }
}

/**
 * Lets ViewModelProvider create the view model with the two emoji codes it needs.
 */
class EmojiMixViewModelFactory(private val first: String, private val second: String) : ViewModelProvider.Factory {
    /**
     * Builds an EmojiMixViewModel from the factory's pair and casts it to the requested type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EmojiMixViewModel(first, second) as T
}
