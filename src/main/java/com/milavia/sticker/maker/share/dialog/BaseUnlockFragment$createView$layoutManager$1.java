package com.milavia.sticker.maker.share.dialog;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager that never scrolls: canScrollHorizontally and canScrollVertically both return false.
 */
public final class BaseUnlockFragment$createView$layoutManager$1 extends GridLayoutManager {
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    protected BaseUnlockFragment$createView$layoutManager$1() {
        super(null, 0);
    }
}
