/*
 * Refresh layout that builds an animated header on creation, sized to span the full width, and
 * inserts it as its first child. The header is then exposed through a getter and a setter.
 */
package com.milavia.sticker.maker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.widget.LottieRefreshHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CustomSmartRefreshLayout extends SmartRefreshLayout {
    public LottieRefreshHeader headerView;
    public CustomSmartRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The header spans the full width and takes its own height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // the last argument selects the default values for the omitted parameters
        LottieRefreshHeader lottieRefreshHeader = new LottieRefreshHeader(context, null, 0, 6);
        this.headerView = lottieRefreshHeader;
        lottieRefreshHeader.setLayoutParams(layoutParams);
        // Index 0 makes the header the first child of the layout.
        addView(this.headerView, 0);
    }

    public final LottieRefreshHeader getHeaderView() {
        return this.headerView;
    }

    /**
     * Only the field is replaced. The header added in the constructor stays in the layout, and no
     * new view is added.
     */
    public final void setHeaderView(LottieRefreshHeader lottieRefreshHeader) {
        this.headerView = lottieRefreshHeader;
    }
}
