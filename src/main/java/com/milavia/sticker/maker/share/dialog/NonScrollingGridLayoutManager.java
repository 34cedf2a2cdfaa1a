package com.milavia.sticker.maker.share.dialog;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager that never scrolls: canScrollHorizontally and canScrollVertically both return false.
 */
public final class NonScrollingGridLayoutManager extends GridLayoutManager {
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    protected NonScrollingGridLayoutManager() {
        super(null, 0);
    }
}
