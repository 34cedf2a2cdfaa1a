package com.milavia.sticker.maker.widget.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** The bottom bar, with switches for the item animation and the shifting of the selected item. */
public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without animation, items change at once instead of fading and moving. */
    public void enableAnimation(boolean enable) {
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        if (menuView != null && !enable) {
            menuView.setLayoutTransition(null);
        }
    }

    /** Without shifting, the selected item does not move sideways. */
    public void enableShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }
}
