/*
 * Scrolls the sticker detail activity's scroll view to its bottom when run, and does nothing if
 * that view cannot be found.
 */
package app.sticker.detail.listener;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.milavia.sticker.maker.detail.StickerDetailActivity;

import wasticker.animated.sticker.R;

public final class ScrollDownRunnable implements Runnable {
    public final StickerDetailActivity activity;

    public ScrollDownRunnable(StickerDetailActivity stickerDetailActivity) {
        this.activity = stickerDetailActivity;
    }

    @Override
    public final void run() {
        NestedScrollView nestedScrollView = (NestedScrollView) this.activity.findCachedViewById(R.id.scrollView);
        // fullScroll with FOCUS_DOWN jumps straight to the end of the content rather than one page
        // at a time.
        if (nestedScrollView != null) {
            nestedScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
