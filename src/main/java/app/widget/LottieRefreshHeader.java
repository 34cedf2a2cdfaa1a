/*
 * Pull-to-refresh header that shows a static drawable while idle and a Lottie animation while
 * refreshing. During Refreshing, onStateChanged loads the asset and loops its first half. When
 * onFinish is called, it lets the current loop end, then plays the second half once. onFinish
 * returns 1000 to the layout as the time, in milliseconds, it waits before finishing. States such
 * as None or LoadFinish put the static drawable back.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import wasticker.animated.sticker.R;

public final class LottieRefreshHeader extends com.scwang.smart.refresh.layout.simple.SimpleComponent {

    public String loadingAnimFile;
    public Drawable silentAnimDrawable;

    public LottieRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
        // Bit 4 of the mask resets defStyleAttr to 0; attrs are always passed on as null.
        super(context, null, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_header, this);
        this.refHeadImg = view.findViewById(R.id.ref_head_img);
        // Limits playback to the first half; onFinish later plays the rest (0.5 to 1.0) as the
        // closing part.
        this.refHeadImg.setMinAndMaxProgress(0.0F, 0.5F);
        Drawable drawable = this.getResources().getDrawable(R.drawable.refresh_loading, null);
        // A missing drawable fails construction at once rather than leaving the idle image null.
        if (drawable == null) {
            throw new NullPointerException();
        }
        this.silentAnimDrawable = drawable;
        // Asset name handed to setAnimation once the state reaches Refreshing.
        this.loadingAnimFile = "refresh/loading.json";
        // The header starts idle with the drawable, not an animation.
        this.refHeadImg.setImageDrawable(this.silentAnimDrawable);
    }

    /**
     * Assigned in the constructor from the inflated layout, so it is non-null unless replaced
     * through setRefHeadImg.
     */
    public LottieAnimationView refHeadImg;

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Clears listeners from any earlier onFinish call, so end handlers do not stack up.
        this.refHeadImg.removeAllAnimatorListeners();
        // Setting the repeat count to 0 makes the running loop stop at the end of this pass, which
        // fires onAnimationEnd below.
        this.refHeadImg.setRepeatCount(0);
        LottieAnimationView animationView = this.refHeadImg;
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the listener first stops the second half's own end from starting it
                // again.
                getRefHeadImg().removeAllAnimatorListeners();
                // The second half is still drawn from the asset set in onStateChanged; if no
                // Refreshing state came first, it plays whatever composition is loaded.
                getRefHeadImg().setMinAndMaxProgress(0.5F, 1.0F);
                getRefHeadImg().setRepeatCount(0);
                getRefHeadImg().playAnimation();
            }
        };
        animationView.addAnimatorListener(listener);
        super.onFinish(layout, success);
        return 1000;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch(newState) {
            // These states restore the static drawable; any state not listed leaves the view as it
            // was.
            case None:
            case PullDownCanceled:
            case PullUpCanceled:
            case LoadFinish:
                this.refHeadImg.setImageDrawable(this.silentAnimDrawable);
                break;
            case Refreshing:
                this.refHeadImg.setAnimation(this.loadingAnimFile);
                this.refHeadImg.setMinAndMaxProgress(0.0F, 0.5F);
                // A repeat count of 10 allows up to 11 passes over progress 0 to 0.5 before the
                // animation stops by itself.
                this.refHeadImg.setRepeatCount(10);
                this.refHeadImg.playAnimation();
        }

    }

    public final LottieAnimationView getRefHeadImg() {
        return this.refHeadImg;
    }

    public final void setRefHeadImg(LottieAnimationView refHeadImg) {
        this.refHeadImg = refHeadImg;
    }

    public final Drawable getSilentAnimDrawable() {
        return this.silentAnimDrawable;
    }

    public final void setSilentAnimDrawable(Drawable silentAnimDrawable) {
        this.silentAnimDrawable = silentAnimDrawable;
    }

    public final String getLoadingAnimFile() {
        return this.loadingAnimFile;
    }

    public final void setLoadingAnimFile(String loadingAnimFile) {
        this.loadingAnimFile = loadingAnimFile;
    }
}
