package com.`milavia`.sticker.maker.emojimix

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.sticker.detail.viewmodel.EmojiMixViewModel
import wasticker.animated.sticker.R

/**
 * The result screen's reactions: 0 image loading and 1 processing show the progress, 2 leaves
 * after the interstitial, 3 adds the mix to WhatsApp and 4 saves it once their ads are done.
 */
class EmojiMixResultObserver(private val index: Int, private val activity: EmojiMixResultActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val model = ViewModelProvider(activity)[EmojiMixViewModel::class.java]
        when (index) {
            0, 1 -> activity.findViewById<View>(R.id.pb_mix_loading).visibility = if (value) View.VISIBLE else View.GONE
            2 -> if (value) activity.finish()
            3 -> if (value) model.addToWhatsApp(activity)
            4 -> if (value) model.saveToGallery(activity)
        }
    }
}
