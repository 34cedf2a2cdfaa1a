/*
 * Reads an image and a corner radius from its attributes, then draws that image at a horizontal
 * offset and masks it to a rounded rectangle the size of the view. onSizeChanged builds the mask
 * bitmap and records the width. startAnimation creates a looping animator once, running from the
 * image's negative width to that recorded width, with a ScanningUpdateListener bound to this view.
 * onDraw combines image and mask in an offscreen layer, and detaching cancels a running animator,
 * which stays stored for reuse.
 */
package com.milavia.sticker.maker.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.Styleable;
import app.billing.AppUtils;
import app.widget.ScanningUpdateListener;

import wasticker.animated.sticker.R;

/* Sweeps an image across the view, clipped to a rounded rectangle. */
public class ScanningRoundView extends View {
    public ValueAnimator animator;
    public int cornerRadius;
    public Bitmap image;
    public Paint imagePaint;
    public int imageResId;
    public Bitmap maskBitmap;
    public Paint maskPaint;
    public float offset;
    public float startOffset;
    public float viewWidth;
    public PorterDuffXfermode xfermode;

    public ScanningRoundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, Styleable.SCANNING_ROUND_VIEW);
        // Index 0 of the styleable is the image; when it is absent, a bundled drawable is used.
        this.imageResId = attributes.getResourceId(0, R.drawable.ws_mg);
        // The attribute comes in pixels; the default is 7dp.
        this.cornerRadius = attributes.getDimensionPixelOffset(1, (int) AppUtils.dpToPx(7));
        attributes.recycle();
        this.image = BitmapFactory.decodeResource(getResources(), this.imageResId);
        // Starting at minus the image width puts the image's right edge at x = 0, so a 120 px wide
        // image starts at -120, wholly off the left side.
        float width = -this.image.getWidth();
        this.startOffset = width;
        this.offset = width;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.imagePaint = paint;
        paint.setDither(true);
        this.imagePaint.setFilterBitmap(true);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.maskPaint = paint2;
        paint2.setDither(true);
        this.maskPaint.setStyle(Paint.Style.FILL);
        // With DST_IN only the mask's alpha matters, so image pixels inside the rounded rectangle
        // stay and the rest become transparent.
        this.maskPaint.setColor(Color.WHITE);
        this.maskPaint.setFilterBitmap(true);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            // createBitmap throws for a width or height of 0. The exception is swallowed, so
            // maskBitmap keeps its earlier value (null before the first success), and onDraw then
            // draws the image unmasked.
            Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            this.maskBitmap = createBitmap;
            Canvas canvas = new Canvas(createBitmap);
            RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            int radius = this.cornerRadius;
            canvas.drawRoundRect(rectF, radius, radius, this.maskPaint);
        } catch (Exception unused) {
        }
        // viewWidth is the end of the sweep, and it is set even when the mask could not be built.
        this.viewWidth = (float) w;
    }

    public void startAnimation() {
        // The block runs later on the UI thread and reads viewWidth at that time; if no size has
        // been set by then, the sweep ends at 0.
        post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator valueAnimator = ScanningRoundView.this.animator;
                if (valueAnimator == null) {
                    ScanningRoundView scanningRoundView = ScanningRoundView.this;
                    // The animator is created once and loops forever. A running one is cancelled
                    // and started again from startOffset.
                    scanningRoundView.animator = ValueAnimator.ofFloat(scanningRoundView.startOffset, ScanningRoundView.this.viewWidth);
                    ScanningRoundView.this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    ScanningRoundView.this.animator.setDuration(2000);
                    ScanningRoundView.this.animator.setRepeatCount(ValueAnimator.INFINITE);
                    ScanningRoundView.this.animator.addUpdateListener(new ScanningUpdateListener(ScanningRoundView.this));
                } else if (valueAnimator.isRunning()) {
                    ScanningRoundView.this.animator.cancel();
                }
                ScanningRoundView.this.animator.start();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = this.animator;
        // Cancelling stops the loop while the view is detached. The animator is kept, so a later
        // startAnimation restarts it from its start value.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer confines DST_IN to the image, so content behind the view is not cut
        // away.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.imagePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(this.image, this.offset, 0.0f, this.imagePaint);
        // The mode applies only to the mask draw and is cleared right after, so the next frame
        // draws the image with normal blending and the saveLayer paint carries no mode.
        this.imagePaint.setXfermode(this.xfermode);
        Bitmap bitmap = this.maskBitmap;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.imagePaint);
        }
        this.imagePaint.setXfermode(null);
        canvas.restoreToCount(saveLayer);
    }
}
