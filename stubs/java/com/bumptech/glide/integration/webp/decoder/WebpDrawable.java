package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for Glide's WebP integration (com.github.zjupure:webpdecoder, not served): the drawable
 * type of an animated WebP. Here Glide decodes WebP through the platform, so this type only names
 * the optional transformation the app registers; it draws its first frame.
 */
public class WebpDrawable extends Drawable {
    private final BitmapDrawable frame;

    public WebpDrawable(BitmapDrawable frame) {
        this.frame = frame;
    }

    public Bitmap getFirstFrame() {
        return frame.getBitmap();
    }

    @Override
    public void draw(Canvas canvas) {
        frame.setBounds(getBounds());
        frame.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        frame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        frame.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
