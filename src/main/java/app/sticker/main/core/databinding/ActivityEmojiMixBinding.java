/*
 * Declares the emoji-mix screen's binding: the views it keeps, the selected flag and click
 * listener, and an inflate that builds the subclass from activity_emoji_mix. Values reach the
 * views only through the abstract setters, which the subclass turns into pending bits and a
 * rebind.
 */
package app.sticker.main.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import wasticker.animated.sticker.R;

/**
 * Holds the mix screen's views plus two bindable values, selected and clickListener, which the
 * subclass pushes into those views.
 */
public abstract class ActivityEmojiMixBinding extends ViewDataBinding {

    public static final int ZERO;
    /**
     * Set through setClickHandler; getClickHandler reads it back.
     */
    public View.OnClickListener clickListener;
    /**
     * Read by the subclass's executeBindings. Write it through setSelected, because a direct write
     * raises no pending bit and is never bound.
     */
    public boolean selected;
    public final FrameLayout adContainer;
    public final AppCompatImageView ivMixBack;
    public final AppCompatImageView ivMixEnd;
    public final AppCompatImageView ivMixLeft;
    public final RecyclerView rvMixLeft;
    public final RecyclerView rvMixRight;
    public final View viewMixOffset;
    public final View viewMixBottom;
    public final View viewSpaceRandom;

    static {
        ZERO = 0;
    }

    /**
     * Argument order must match the bindings slots passed by ActivityEmojiMixBindingImpl. Only some of
     * these views are kept as fields.
     */
    public ActivityEmojiMixBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout ad_container, AppCompatImageView iv_mix_back, AppCompatImageView iv_mix_bottom_background, AppCompatImageView iv_mix_end, AppCompatImageView iv_mix_left, AppCompatImageView iv_mix_selected, AppCompatImageView iv_mix_right, AppCompatImageView iv_mix_x, RecyclerView rv_mix_left, RecyclerView rv_mix_right, Space space_random_bottom, TextView tv_mix_end, View view_mix_offset, View view_mix_bottom, View view_space_random) {
        // The subclass passes 0 for _localFieldCount, since no observable fields are bound.
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = ad_container;
        this.ivMixBack = iv_mix_back;
        this.ivMixEnd = iv_mix_end;
        this.ivMixLeft = iv_mix_selected;
        this.rvMixLeft = rv_mix_left;
        this.rvMixRight = rv_mix_right;
        this.viewMixOffset = view_mix_offset;
        this.viewMixBottom = view_mix_bottom;
        this.viewSpaceRandom = view_space_random;
    }

    /** Inflates activity_emoji_mix and binds it, as the data-binding compiler's inflate does. */
    public static ActivityEmojiMixBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root comes back unattached, so the caller
        // places getRoot() itself.
        return new ActivityEmojiMixBindingImpl(null, inflater.inflate(R.layout.activity_emoji_mix, null, false));
    }

    /**
     * Returns the field as last written, which may not be bound to the views yet while a pass is
     * pending.
     */
    public View.OnClickListener getClickHandler() {
        return clickListener;
    }

    /**
     * In the subclass, each setter stores its value, raises its pending bit and requests a rebind.
     */
    public abstract void setSelected(boolean selected);
    public abstract void setClickHandler(View.OnClickListener clickHandler);

}
