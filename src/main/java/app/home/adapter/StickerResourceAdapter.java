/*
 * Previews a sticker pack as up to five image cells nested inside a row. The constructor picks the
 * preview stickers, and onCreateViewHolder inflates one image cell per position. onBindViewHolder
 * loads each sticker with Glide, either from its remote URL or from the local sticker content
 * provider. Cells with no sticker show the placeholder drawable, which covers all five cells when
 * there is no pack. Clicking a loaded cell reports the pack's resource and row position through
 * the listener.
 */
package app.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.milavia.sticker.maker.data.model.Sticker;
import com.milavia.sticker.maker.data.model.StickerPack;
import com.milavia.sticker.maker.data.model.StickerResource;
import com.milavia.sticker.maker.data.repository.StickerContentProvider;

import java.util.List;

import wasticker.animated.sticker.R;

public final class StickerResourceAdapter extends RecyclerView.Adapter {
    /**
     * Placeholder and error drawable shared by every load in this adapter.
     */
    public final RequestOptions requestOptions;
    public StickerPack stickerPack;
    public final StickerListAdapter.StickerListListener listener;
    public final StickerResource stickerResource;
    public final int position;
    /**
     * Preview list; it is null only when no pack was given, which getItemCount treats as five
     * empty cells.
     */
    public List<Sticker> stickers;

    public StickerResourceAdapter(StickerPack stickerPack, StickerResource stickerResource, StickerListAdapter.StickerListListener listener, int position) {
        super();
        this.requestOptions = (RequestOptions) new RequestOptions().placeholder(R.drawable.placeholder_color).error(R.drawable.placeholder_color);
        this.stickerPack = stickerPack;
        this.listener = listener;
        this.stickerResource = stickerResource;
        this.position = position;
        List<Sticker> list;
        // Only the first five stickers are previewed
        if (stickerPack != null) {
            // For example, 8 stickers give a subList view of items 0 to 4 (five cells), while 3
            // stickers give all three.
            if (this.stickerPack.getStickers().size() >= 5) {
                list = this.stickerPack.getStickers().subList(0, 5);
            } else {
                list = this.stickerPack.getStickers();
            }
        } else {
            list = null;
        }
        this.stickers = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        StickerImageViewHolder holder = (StickerImageViewHolder) viewHolder;
        if (this.stickerPack != null) {
            List<Sticker> stickers = this.stickers;
            // When either check fails, binding falls through to the placeholder at the end instead
            // of throwing.
            if (stickers != null && index < stickers.size()) {
                Sticker sticker = stickers.get(index);
                View itemView = holder.itemView;
                Context context = itemView.getContext();
                FitCenter bitmapTransformation = new FitCenter();
                RequestBuilder<?> builder;
                WebpDrawableTransformation webpTransformation;
                // A non-empty image URL wins; otherwise the image is read from the local pack
                // through a content URI built from the pack identifier and the file name.
                if (!TextUtils.isEmpty(sticker.getImageUrl())) {
                    builder = Glide.with(context).load(sticker.getImageUrl());
                    webpTransformation = new WebpDrawableTransformation(bitmapTransformation);
                } else {
                    Uri uri = StickerContentProvider.buildStickerUri(this.stickerPack.getIdentifier(), sticker.getImageFileName());
                    builder = Glide.with(context).asDrawable().load(uri);
                    webpTransformation = new WebpDrawableTransformation(bitmapTransformation);
                }
                // FitCenter applies to static bitmaps and, wrapped in WebpDrawableTransformation,
                // to animated WebP frames. skipMemoryCache keeps these previews out of Glide's
                // memory cache, and override uses the view's size at bind time.
                builder.optionalTransform(WebpDrawable.class, webpTransformation)
                        .override(holder.imageView.getWidth(), holder.imageView.getHeight())
                        .transform(bitmapTransformation)
                        .skipMemoryCache(true)
                        .apply(this.requestOptions)
                        .into(holder.imageView);
                // A new listener is set on each bind; it reads stickerResource and position from
                // this adapter, so every cell in a row reports the same values.
                holder.itemView.setOnClickListener(new StickerImageClickListener(this));
                return;
            }
        }
        holder.imageView.setImageResource(R.drawable.placeholder_color);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sticker_resource_list_item_image, viewGroup, false);
        return new StickerImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        List<Sticker> stickers = this.stickers;
        // Five matches the preview cap, so a row without a pack still shows five placeholder
        // cells.
        return stickers != null ? stickers.size() : 5;
    }
}
