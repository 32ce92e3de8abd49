/*
 * A Glide transformation that draws the source bitmap onto a pooled bitmap of the same size and
 * paints one colour over it. Equality, hash and disk cache key all depend on the colour, so each
 * colour caches its own result.
 */
package com.welvelio.music.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Draws one colour (usually translucent) over the whole bitmap.
 */
public class ColorOverlayTransformation extends BitmapTransformation {

    private static final String ID = "com.welvelio.music.util.ColorOverlayTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int color;

    public ColorOverlayTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A source without a config gets ARGB_8888; the result keeps the source's size rather than
        // outWidth and outHeight.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, null);
        // drawColor blends over the bitmap, so a translucent colour tints the image instead of
        // hiding it.
        canvas.drawColor(color);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorOverlayTransformation && ((ColorOverlayTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Adds the colour as four bytes, so overlays with different colours get different disk
        // cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(color).array());
    }
}
