package app.sticker.maker.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import wasticker.animated.sticker.R

/** The views of activity_emoji_mix_result; clickHandler takes the restart button. */
class ActivityEmojiMixResultBinding private constructor(private val rootView: View) : ViewBinding {
    val adContainer: FrameLayout = rootView.findViewById(R.id.ad_container)
    val ivMixSave: ImageView = rootView.findViewById(R.id.iv_mix_save)
    val ivMixAddWa: ImageView = rootView.findViewById(R.id.iv_mix_add_wa)
    val ivMixShare: ImageView = rootView.findViewById(R.id.iv_mix_share)

    var clickHandler: View.OnClickListener? = null
        set(value) {
            field = value
            rootView.findViewById<View>(R.id.iv_mix_restart).setOnClickListener(value)
        }

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityEmojiMixResultBinding(inflater.inflate(R.layout.activity_emoji_mix_result, null, false))
    }
}
