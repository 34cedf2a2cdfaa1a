/*
 * Binds the explore grid on top of BaseQuickAdapter with its load-more module. Each StickerModel
 * is shown by loading its image URL into the item_explore cell's ImageView with Glide.
 */
package app.sticker.maker.core.explore.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.milavia.sticker.maker.data.model.StickerModel;

import wasticker.animated.sticker.R;

public final class StickerExploreAdapter extends BaseQuickAdapter<StickerModel, BaseViewHolder> implements LoadMoreModule {
    public final RequestOptions requestOptions;

    public StickerExploreAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(R.layout.item_explore, null);
        this.requestOptions = (RequestOptions) new RequestOptions().placeholder(R.drawable.placeholder_color).error(R.drawable.placeholder_color);
    }

    @Override
    public void convert(BaseViewHolder holder, StickerModel sticker) {
        ImageView view = (ImageView) holder.getView(R.id.stickerIV);
        FitCenter bitmapTransformation = new FitCenter();
        // FitCenter applies to static images and, through WebpDrawableTransformation, to animated
        // WebP; a pending or failed load shows the placeholder color.
        Glide.with(getContext()).load(sticker.getImageUrl())
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(bitmapTransformation))
                .transform(bitmapTransformation)
                .apply(this.requestOptions)
                .into(view);
    }
}
