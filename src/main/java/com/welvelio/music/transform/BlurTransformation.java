/*
 * A Glide transformation that draws the source into a bitmap 1/sampling of its size, then blurs
 * that bitmap's pixel array with three rounds of a horizontal and a vertical box pass, alternating
 * between the array and a scratch buffer. equals, hashCode and the disk cache key vary only with
 * radius and sampling, so equal settings map to the same cache entries.
 */
package com.welvelio.music.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Blurs the bitmap: it is first scaled down by sampling, then blurred with three passes of a box
 * blur of the given radius (close to a Gaussian blur), in plain Java.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.welvelio.music.transform.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private static final int PASSES = 3;

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, float radius, int sampling) {
        // The radius is rounded and kept at least 1, e.g. 0.4 gives 1 and 2.5 gives 3; sampling
        // below 1 becomes 1, so the divisions below never divide by zero.
        this.radius = Math.max(1, Math.round(radius));
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A 1080 by 720 source with sampling 4 gives 270 by 180; max keeps each side at least 1
        // for tiny sources.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the full-size source fit the small bitmap, and
        // FILTER_BITMAP_FLAG filters it while it shrinks.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int i = 0; i < PASSES; i++) {
            // The horizontal pass goes from pixels to buffer and the vertical pass from buffer
            // back to pixels, so after each round the result is in pixels again.
            blur(pixels, buffer, width, height, radius, true);
            blur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst. Pixels past the
     * edge repeat the edge pixel.
     */
    static void blur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            // The first window is centred on index 0 and clamps negative indices to 0, so the edge
            // pixel counts radius+1 times.
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each output is the truncated channel average; the window then slides by adding
                // index i+radius+1 and dropping i-radius, e.g. with radius 1 over 10, 20, 30 the
                // middle output is 20.
                dst[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int in = src[start + clamp(i + radius + 1, length) * step];
                int out = src[start + clamp(i - radius, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation other = (BlurTransformation) o;
        return other.radius == radius && other.sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Two 4-byte big-endian ints follow the ID bytes, e.g. radius 5 and sampling 4 add 00 00
        // 00 05 00 00 00 04.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(sampling).array());
    }
}
