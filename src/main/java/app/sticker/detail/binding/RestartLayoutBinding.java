package app.sticker.detail.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

/**
 * Holds the restart screen's views and one bindable click listener, which the subclass attaches to
 * ivMixAddWa.
 */
public abstract class RestartLayoutBinding extends ViewDataBinding {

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
     * Argument order must match the bindings slots passed by RestartLayoutBindingImpl. The space
     * and text view arguments are not stored.
     */
    public RestartLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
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

    public abstract void setClickHandler(View.OnClickListener clickHandler);
}
