/*
 * Feeds the detail grid. setStickers replaces the list, each cell loads its image with Glide, and
 * a tap reports the sticker and its current position to itemClickListener. stickerPack only
 * supplies the identifier for stickers without a URL.
 */
package app.sticker.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.`milavia`.sticker.maker.data.model.Sticker
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.data.repository.StickerContentProvider
import wasticker.animated.sticker.R

/** The stickers of the detail screen; remote ones load from their URL, stored ones from the provider. */
class StickerDetailAdapter : RecyclerView.Adapter<StickerDetailAdapter.Holder>() {
    interface OnItemClickListener {
        fun onItemClick(sticker: Sticker, position: Int)
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    var stickerPack: StickerPack? = null
    var itemClickListener: OnItemClickListener? = null
    private var stickers: List<Sticker> = emptyList()

    fun setStickers(list: List<Sticker>?) {
        // A null list is treated as empty, so the grid clears instead of failing.
        stickers = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = stickers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_detail_sticker, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val sticker = stickers[position]
        // A non-empty imageUrl wins; otherwise the URI is built from the pack's identifier and the
        // sticker's file name.
        val source: Any = if (!sticker.imageUrl.isNullOrEmpty()) sticker.imageUrl
        else StickerContentProvider.buildStickerUri(stickerPack?.identifier, sticker.imageFileName)
        Glide.with(holder.image).load(source).placeholder(R.drawable.placeholder_color).into(holder.image)
        // The position is read at tap time, so it follows later moves; it is NO_POSITION if the
        // item has been removed.
        holder.image.setOnClickListener { itemClickListener?.onItemClick(sticker, holder.adapterPosition) }
    }
}
