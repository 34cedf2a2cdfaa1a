package com.milavia.sticker.maker.share.dialog;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose overrides f and g both always return false.
 */
public final class BaseUnlockFragment$createView$layoutManager$1 extends GridLayoutManager {
    @Override
    public boolean f() {
        return false;
    }

    @Override
    public boolean g() {
        return false;
    }

    protected BaseUnlockFragment$createView$layoutManager$1() {
        super(null, 0);
    }
}
