/*
 * Caches the views of one sticker resource row: the title, the nested image list, the animation
 * icon and the red dot. Each is looked up by ID once, when the holder is created, so binding code
 * can reach it directly. A missing ID leaves that field null, because findViewById returns null.
 */
package app.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import wasticker.animated.sticker.R;

public final class StickerResourceViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final RecyclerView imageList;
    public final ImageView animateView;
    public final ImageView redDotView;

    public StickerResourceViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.sticker_resource_title);
        LinearLayout tagsLayout = (LinearLayout) itemView.findViewById(R.id.tagsLayout);
        this.imageList = (RecyclerView) itemView.findViewById(R.id.sticker_resource_image_list);
        this.animateView = (ImageView) itemView.findViewById(R.id.ivAnimate);
        this.redDotView = (ImageView) itemView.findViewById(R.id.sticker_resource_red_dot);
    }
}
