/*
 * Feeds an emoji wheel that seems endless: each item is a centred text view of fixed height, and
 * position p shows the emoji at p modulo the emoji count.
 */
package app.animation

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import wasticker.animated.sticker.R

/** An endless emoji wheel: position p shows emoji p modulo the emoji count. */
class MixPreviewAdapter : RecyclerView.Adapter<MixPreviewAdapter.EmojiHolder>() {
    class EmojiHolder(val emoji: TextView) : RecyclerView.ViewHolder(emoji)

    /**
     * The largest count lets the wheel scroll as if it had no end.
     */
    override fun getItemCount() = Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiHolder {
        val text = TextView(parent.context)
        // A fixed row height keeps rows even, so the scroll listener's first visible row plus one
        // is the middle row.
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.resources.getDimensionPixelSize(R.dimen.emoji_mix_wheel_item))
        text.gravity = Gravity.CENTER
        text.textSize = 40f
        return EmojiHolder(text)
    }

    override fun onBindViewHolder(holder: EmojiHolder, position: Int) {
        // With 24 emojis, position 25 shows emoji index 1, the same as position 1.
        holder.emoji.text = EmojiResources.toText(EmojiResources.emojis[position % EmojiResources.emojis.size])
    }
}
