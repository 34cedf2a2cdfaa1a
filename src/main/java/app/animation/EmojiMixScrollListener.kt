package app.animation

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.detail.viewmodel.EmojiMixViewModel2
import com.`milavia`.sticker.maker.emojimix.EmojiMixActivity

/**
 * Follows the left wheel: while it moves it is flagged as scrolling; once it rests, the emoji in
 * the middle of its three rows is taken, and if the other wheel rests too the pair is mixed.
 */
open class EmojiMixScrollListener(private val activity: EmojiMixActivity, private val left: Boolean = true) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val model = ViewModelProvider(activity)[EmojiMixViewModel2::class.java]
        val scrolling = newState != RecyclerView.SCROLL_STATE_IDLE
        val middle = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1
        if (left) model.isLeftScrolling = scrolling else model.isRightScrolling = scrolling
        if (scrolling) return
        if (left) model.leftIndex = middle else model.rightIndex = middle
        if (!model.isLeftScrolling && !model.isRightScrolling) model.updateMix()
    }
}

/** The same for the right wheel. */
class EmojiMixScrollFlagListener(activity: EmojiMixActivity) : EmojiMixScrollListener(activity, false)
