/*
 * Reacts to an ad slot's load result for one AdViewHolder. On failure it empties the ad container
 * and hides both the ad layout and the whole row. On success it asks the holder to show the ad.
 */
package app.home.adapter;

import android.view.View;

import app.ads.track.AdListener2;

import wasticker.animated.sticker.R;

public final class AdSlotCallback extends AdListener2 {
    public final AdViewHolder holder;

    @Override
    public void onLoadFailed(String slotId) {
        this.holder.adContainer.removeAllViews();
        View view = this.holder.itemView.findViewById(R.id.ad_layout);
        view.setVisibility(View.GONE);
        View itemView = this.holder.itemView;
        itemView.setVisibility(View.GONE);
    }

    @Override
    public void onLoaded(String slotId) {
        this.holder.showAd();
    }

    public AdSlotCallback(AdViewHolder holder) {
        super();
        this.holder = holder;
    }
}
