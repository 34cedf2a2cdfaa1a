/*
 * Overlays a moving light band on the button's own pixels. onSizeChanged redraws flashBitmap as a
 * horizontal gradient band one third of the view's width. While flashing is set, onDraw paints
 * that band at flashOffset inside a saved layer with SRC_IN, so only pixels the button drew are
 * lit. Other code sets flashOffset and flashing and owns animator, which detaching cancels.
 */
package com.milavia.sticker.maker.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button with a light band that sweeps across it while {@link #flashing} is set; the screen
 * drives the sweep with {@link #animator} (see FlashUpdateListener and FlashRepeatListener).
 */
public class FlashButton extends AppCompatButton {
    public boolean flashing;
    public boolean pressed;
    public PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    public float flashOffset;
    /**
     * A 1x1 placeholder so onDraw has a bitmap before the first size change.
     */
    public Bitmap flashBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    public float flashWidth;
    public ValueAnimator animator;
    public int repeatCount = ValueAnimator.INFINITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clamped to at least 1 because createBitmap rejects a zero size; a 300 px wide button
        // gets a 100 px band.
        flashWidth = Math.max(1, w / 3f);
        flashBitmap = Bitmap.createBitmap((int) flashWidth, Math.max(1, h), Bitmap.Config.ARGB_8888);
        Paint band = new Paint();
        band.setShader(new LinearGradient(0, 0, flashWidth, 0,
                new int[]{Color.TRANSPARENT, 0x80FFFFFF, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        new Canvas(flashBitmap).drawRect(0, 0, flashWidth, h, band);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // True from ACTION_DOWN through ACTION_MOVE; UP, CANCEL and any other action clear it.
        pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer holds only the button's drawing, so SRC_IN lights its text and background and
        // never what lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        if (flashing) {
            paint.setXfermode(srcInMode);
            canvas.drawBitmap(flashBitmap, flashOffset, 0, paint);
            paint.setXfermode(null);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
