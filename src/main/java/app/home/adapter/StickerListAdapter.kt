/*
 * Maps each position of items to a view type, a holder layout and a binder for one home list.
 * Setting items puts the ListAd marker into the caller's own list, so indices from
 * updateStickerPack and the positions captured by row listeners count the ad row too. While
 * showFootView is set, one footer row follows the items. All pack rows and their sticker grids
 * report taps to the same listener.
 */
package app.home.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.manager.AdManager
import app.ads.model.Size
import app.home.remind.RemindHelper
import com.bumptech.glide.Glide
import com.`milavia`.sticker.maker.data.model.EmojimixBanner
import com.`milavia`.sticker.maker.data.model.StickerBanner
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.data.model.StickerResource
import com.`milavia`.sticker.maker.data.model.TagStyle
import wasticker.animated.sticker.R

/** The place of the list's ad row among its items. */
object ListAd

/**
 * The rows of one home list: packs (title, tag chips, the first stickers, animated mark and the
 * "new" dot), the sticker-maker banner, the emoji-mix entry, a native-or-banner ad row, and a
 * loading footer while more pages can come.
 */
class StickerListAdapter(@JvmField var listener: StickerListListener?, @JvmField val category: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface StickerListListener {
        fun onStickerClick(stickerResource: StickerResource?, position: Int)
        fun onBannerClick()
    }

    /** The rows shown; a list set here gets the native-or-banner ad row after its first AD_ROW rows. */
    var items: MutableList<Any>? = null
        set(value) {
            // The list is changed in place. With 8 rows the ad goes in at index 5 and rows 5 to 7
            // move to 6 to 8, while 5 rows or fewer get no ad. The ListAd check stops a list that
            // is set twice from gaining a second ad row.
            if (value != null && value.size > AD_ROW && ListAd !in value) value.add(AD_ROW, ListAd)
            field = value
        }
    var showFootView = false

    /** Puts the pack on its row; returns the row's index, or -1 when the pack is not listed. */
    fun updateStickerPack(pack: StickerPack): Int {
        val list = items ?: return -1
        for ((index, item) in list.withIndex()) {
            // Matches by the stored pack's identifier when the new pack has one, otherwise by a
            // non-empty resource key equal to the pack's key; only the first match is updated.
            if (item is StickerResource && ((!pack.identifier.isNullOrEmpty() && item.stickerPack?.identifier == pack.identifier) || (!item.key.isNullOrEmpty() && item.key == pack.key))) {
                item.stickerPack = pack
                item.unlockedType = pack.unlockedType
                // The index counts the ad row, so it is already an adapter position.
                return index
            }
        }
        return -1
    }

    /**
     * The footer has no entry in items; its position equals items.size.
     */
    override fun getItemCount(): Int = (items?.size ?: 0) + if (showFootView) 1 else 0

    /**
     * getOrNull yields null at the footer position, so that position falls to TYPE_FOOTER, as does
     * an item of any other class.
     */
    override fun getItemViewType(position: Int): Int = when (items?.getOrNull(position)) {
        is StickerResource -> TYPE_PACK
        is StickerBanner -> TYPE_BANNER
        is EmojimixBanner -> TYPE_EMOJIMIX
        ListAd -> TYPE_AD
        else -> TYPE_FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_PACK -> StickerResourceViewHolder(inflater.inflate(R.layout.sticker_resource_list_item, parent, false))
            TYPE_BANNER -> PlaceholderViewHolder(inflater.inflate(R.layout.item_sticker_banner, parent, false))
            TYPE_EMOJIMIX -> EmojiMixEntryViewHolder(inflater.inflate(R.layout.item_emojimix_entry, parent, false))
            TYPE_AD -> AdViewHolder(inflater.inflate(R.layout.item_list_ad, parent, false), AD_SLOT)
            else -> PlaceholderViewHolder(inflater.inflate(R.layout.item_list_footer, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // EmojiMix rows and the footer get no per-position binding here.
        when (val item = items?.getOrNull(position)) {
            is StickerResource -> bindPack(holder as StickerResourceViewHolder, item, position)
            is StickerBanner -> holder.itemView.setOnClickListener { listener?.onBannerClick() }
            ListAd -> bindAd(holder as AdViewHolder)
        }
    }

    /** A cached ad shows at once; otherwise one is loaded and AdSlotCallback shows it or hides the row. */
    private fun bindAd(holder: AdViewHolder) {
        val loader = AdManager.instance.sdk.nativeBannerLoader
        if (loader.hasCachedAd(holder.slotId)) {
            holder.showAd()
        } else {
            loader.loadNativeOrBannerAd(holder.itemView.context, holder.slotId, Size.small, AdSlotCallback(holder))
        }
    }

    private fun bindPack(holder: StickerResourceViewHolder, resource: StickerResource, position: Int) {
        holder.titleView.text = resource.name
        holder.animateView.visibility = if (resource.isAnimated) View.VISIBLE else View.GONE
        holder.redDotView.visibility = if (RemindHelper.isNewResource(resource)) View.VISIBLE else View.GONE
        val tagsLayout = holder.itemView.findViewById<LinearLayout>(R.id.tagsLayout)
        // The chips are rebuilt on each bind because a recycled holder still holds the previous
        // pack's chips; only valid styles are shown.
        tagsLayout.removeAllViews()
        resource.tagStyles?.filter { it.isValid }?.forEach { tagsLayout.addView(tagView(tagsLayout, it)) }
        // Each bind makes a new five-column grid and adapter, which carry this resource and its
        // position into the sticker thumbnails.
        val layoutManager = GridLayoutManager(holder.itemView.context, 5)
        holder.imageList.layoutManager = layoutManager
        holder.imageList.adapter = StickerResourceAdapter(resource.stickerPack, resource, listener, position)
        // The old listener is cleared first; otherwise a recycled holder would keep the scroll
        // listener of the pack it showed before and fire for both packs.
        holder.imageList.clearOnScrollListeners()
        holder.imageList.addOnScrollListener(StickerPackScrollListener(this, layoutManager, resource, position))
        holder.itemView.setOnClickListener(StickerResourceClickListener(this, resource, position))
    }

    /**
     * An image style becomes a 32x16 dp image that Glide loads from the style's resource, and any
     * other style a rounded 10 sp text label in the parsed colors. Both get a 4 dp end margin,
     * which is 8 px at density 2.0.
     */
    private fun tagView(parent: ViewGroup, style: TagStyle): View {
        val density = parent.resources.displayMetrics.density
        if (style.isImageType) {
            val image = ImageView(parent.context)
            image.layoutParams = LinearLayout.LayoutParams((32 * density).toInt(), (16 * density).toInt()).apply { marginEnd = (4 * density).toInt() }
            Glide.with(parent.context).load(style.resource).into(image)
            return image
        }
        val text = TextView(parent.context)
        text.text = style.resource
        text.textSize = 10f
        text.setTextColor(style.parsedStringColor)
        text.setPadding((6 * density).toInt(), 0, (6 * density).toInt(), 0)
        text.background = GradientDrawable().apply {
            setColor(style.parsedBoxColor)
            // The stroke is one dp cut down to whole pixels and kept at 1 or more: density 2.75
            // gives 2 px and 0.75 gives 1 px.
            setStroke(density.toInt().coerceAtLeast(1), style.parsedStrokeColor)
            cornerRadius = 8 * density
        }
        text.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { marginEnd = (4 * density).toInt() }
        return text
    }

    /**
     * AD_ROW is the index at which the items setter inserts the ad, and AD_SLOT is passed to every
     * ad row's holder.
     */
    companion object {
        const val TYPE_PACK = 0
        const val TYPE_BANNER = 1
        const val TYPE_EMOJIMIX = 2
        const val TYPE_FOOTER = 3
        const val TYPE_AD = 4
        const val AD_ROW = 5
        const val AD_SLOT = "stickerListNative"
    }
}
