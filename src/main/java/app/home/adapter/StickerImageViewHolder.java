/*
 * Keeps the single ImageView of a sticker preview cell, looked up once at creation so
 * StickerResourceAdapter can load an image into it on every bind.
 */
package app.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import wasticker.animated.sticker.R;

public final class StickerImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public StickerImageViewHolder(View itemView) {
        super(itemView);
        View view = itemView.findViewById(R.id.sticker_resource_list_item_image_iv);
        this.imageView = (ImageView) view;
    }
}
