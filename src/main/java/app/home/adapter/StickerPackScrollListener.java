/*
 * Listens to scrolling on a pack row's image grid and logs a "sticker_slide" analytics event once
 * the grid comes to rest. The event bundle carries the resource's name and key, the row position,
 * the WhatsApp whitelist flag and the lock type, plus "showed", the last visible item position.
 * Nothing is logged if the resource has no sticker pack.
 */
package app.home.adapter;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.sticker.maker.data.model.StickerPack;
import com.milavia.sticker.maker.data.model.StickerResource;

import app.billing.AppUtils;

public final class StickerPackScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Only its category is read, as the first argument to logEvent.
     */
    public final StickerListAdapter adapter;
    public final GridLayoutManager layoutManager;
    public final StickerResource stickerResource;
    public final int position;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Reports how far the pack was scrolled once scrolling stops
        if (newState == 0) {
            // State 0 is RecyclerView.SCROLL_STATE_IDLE; findLastVisibleItemPosition returns
            // RecyclerView.NO_POSITION (-1) when nothing is visible, and that value is logged as
            // is.
            int shownPosition = this.layoutManager.findLastVisibleItemPosition();
            StickerPack stickerPack = this.stickerResource.getStickerPack();
            if (stickerPack != null) {
                Bundle bundle = AppUtils.createBundle();
                String name = this.stickerResource.getName();
                String key = this.stickerResource.getKey();
                int position = this.position;
                Bundle extra = AppUtils.fillBundle(bundle, name, key, position, stickerPack.isWhitelistedToWhatsApp(),
                        stickerPack.getLockType());
                // The position is sent as a string, e.g. "4" when the fifth cell is the last one
                // visible.
                extra.putString("showed", String.valueOf(shownPosition));
                AppUtils.logEvent(this.adapter.category, "sticker_slide", extra);
            }
        }
    }

    public StickerPackScrollListener(StickerListAdapter adapter, GridLayoutManager layoutManager, StickerResource stickerResource, int position) {
        super();
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.stickerResource = stickerResource;
        this.position = position;
    }
}
