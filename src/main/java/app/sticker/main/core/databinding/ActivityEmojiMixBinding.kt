package app.sticker.main.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import wasticker.animated.sticker.R

/** The views of activity_emoji_mix; clickHandler takes the back button, loading shows the first-visit hint. */
class ActivityEmojiMixBinding private constructor(private val rootView: View) : ViewBinding {
    val adContainer: FrameLayout = rootView.findViewById(R.id.ad_container)
    val rvMixLeft: RecyclerView = rootView.findViewById(R.id.rv_mix_left)
    val rvMixRight: RecyclerView = rootView.findViewById(R.id.rv_mix_right)
    val ivMixEnd: ImageView = rootView.findViewById(R.id.iv_mix_end)

    var clickHandler: View.OnClickListener? = null
        set(value) {
            field = value
            rootView.findViewById<View>(R.id.iv_mix_back).setOnClickListener(value)
        }

    var loading: Boolean? = null
        set(value) {
            field = value
            rootView.findViewById<View>(R.id.view_mix_mask).visibility = if (value == true) View.VISIBLE else View.GONE
        }

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityEmojiMixBinding(inflater.inflate(R.layout.activity_emoji_mix, null, false))
    }
}
