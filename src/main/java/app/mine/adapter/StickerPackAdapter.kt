/*
 * Binds the stored packs, set through stickerPacks, to rows that show the tray image, the name and
 * the sticker count. A tap on a row reports its pack to the listener.
 */
package app.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.data.repository.StickerContentProvider
import wasticker.animated.sticker.R

/** The stored packs: tray image, name and sticker count; a tap opens the pack. */
class StickerPackAdapter(private val listener: OnAddButtonClickedListener) : RecyclerView.Adapter<StickerPackAdapter.PackHolder>() {
    interface OnAddButtonClickedListener {
        fun onAddButtonClicked(stickerPack: StickerPack, position: Int)
    }

    var stickerPacks: List<StickerPack>? = null

    class PackHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tray: ImageView = view.findViewById(R.id.packTrayIV)
        val name: TextView = view.findViewById(R.id.packNameTV)
        val count: TextView = view.findViewById(R.id.packCountTV)
    }

    override fun getItemCount(): Int = stickerPacks?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PackHolder(LayoutInflater.from(parent.context).inflate(R.layout.sticker_pack_list_item, parent, false))

    override fun onBindViewHolder(holder: PackHolder, position: Int) {
        // Returns quietly when the list is null or the position is past its end.
        val pack = stickerPacks?.getOrNull(position) ?: return
        holder.name.text = pack.name
        val count = pack.filteredStickers.size
        // count is passed twice: once to choose the plural form and once as the format argument.
        holder.count.text = holder.itemView.resources.getQuantityString(R.plurals.sticker_count, count, count)
        // The tray image is loaded through the pack's content-provider URI, and the placeholder
        // shows until it arrives.
        Glide.with(holder.tray).load(StickerContentProvider.buildStickerUri(pack.identifier, pack.trayImageFile))
            .placeholder(R.drawable.placeholder_color).into(holder.tray)
        // The position is read at tap time, so it follows later moves of the row, while the pack
        // stays the one that was bound.
        holder.itemView.setOnClickListener { listener.onAddButtonClicked(pack, holder.adapterPosition) }
    }
}
