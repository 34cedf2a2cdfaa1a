package app.sticker.maker.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import wasticker.animated.sticker.R;

/**
 * Holds the restart screen's views and one bindable click listener, which the subclass attaches to
 * the restart button, ivContentBack.
 */
public abstract class ActivityEmojiMixResultBinding extends ViewDataBinding {

    public static final int ZERO;
    public View.OnClickListener clickListener;
    public final FrameLayout adContainer;
    public final AppCompatImageView ivContentBack;
    public final ImageView ivMixedBackground;
    public final AppCompatImageView ivMixAddWa;
    public final AppCompatImageView ivMixSave;
    public final AppCompatImageView ivMixShare;
    public final View viewContent;
    public final View viewActionStandard;

    static {
        ZERO = 0;
    }

    /**
     * Argument order must match the bindings slots passed by ActivityEmojiMixResultBindingImpl. The space
     * and text view arguments are not stored.
     */
    public ActivityEmojiMixResultBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout ad_container, AppCompatImageView iv_content_back, ImageView iv_mixed_background, AppCompatImageView iv_mix_mixed_background, AppCompatImageView iv_mix_add_wa, AppCompatImageView iv_mix_save, AppCompatImageView iv_mix_share, Space space_restart_bottom, TextView tv_mix_restart, View view_content, View view_action_standard) {

        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = ad_container;
        this.ivContentBack = iv_content_back;
        this.ivMixedBackground = iv_mixed_background;
        this.ivMixAddWa = iv_mix_add_wa;
        this.ivMixSave = iv_mix_save;
        this.ivMixShare = iv_mix_share;
        this.viewContent = view_content;
        this.viewActionStandard = view_action_standard;
    }

    /** Inflates activity_emoji_mix_result and binds it, as the data-binding compiler's inflate does. */
    public static ActivityEmojiMixResultBinding inflate(LayoutInflater inflater) {
        return new ActivityEmojiMixResultBindingImpl(null, inflater.inflate(R.layout.activity_emoji_mix_result, null, false));
    }

    public View.OnClickListener getClickHandler() {
        return clickListener;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);
}
