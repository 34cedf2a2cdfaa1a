/*
 * Transforms only the first frame and returns a one-frame drawable, whereas the library applies
 * its transformation to every frame so the result stays animated.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import java.security.MessageDigest;

/**
 * Stand-in for Glide's WebP integration (see WebpDrawable): applies a bitmap transformation to the
 * first frame of a WebpDrawable.
 */
public class WebpDrawableTransformation implements Transformation<WebpDrawable> {
    private final Transformation<Bitmap> wrapped;

    public WebpDrawableTransformation(Transformation<Bitmap> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Resource<WebpDrawable> transform(Context context, Resource<WebpDrawable> resource, int outWidth, int outHeight) {
        WebpDrawable drawable = resource.get();
        Resource<Bitmap> frame = BitmapResource.obtain(drawable.getFirstFrame(), Glide.get(context).getBitmapPool());
        Resource<Bitmap> transformed = wrapped.transform(context, frame, outWidth, outHeight);
        if (transformed.equals(frame)) {
            return resource;
        }
        WebpDrawable result = new WebpDrawable(new BitmapDrawable(context.getResources(), transformed.get()));
        return new DrawableResource<WebpDrawable>(result) {
            @Override
            public Class<WebpDrawable> getResourceClass() {
                return WebpDrawable.class;
            }

            @Override
            public int getSize() {
                return transformed.getSize();
            }

            @Override
            public void recycle() {
                transformed.recycle();
            }
        };
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebpDrawableTransformation && wrapped.equals(((WebpDrawableTransformation) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
