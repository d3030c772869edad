/*
 * Despite its name, the transformation keeps colours and only darkens the image. It draws the
 * source through black at alpha 0x40 (about 25%) with SRC_ATOP, so only non-transparent pixels are
 * tinted and alpha is kept. The output has the source's own size, and outWidth/outHeight are
 * ignored.
 */
package com.garsavik.sdk.a.course.core.utils.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BGrayscaleTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    /**
     * ID feeds both hashCode and the disk cache key, so bumping VERSION changes the key and stops
     * older cached results from being reused.
     */
    private static final String ID = "packagename.GrayscaleTransformation" + VERSION;

    public BGrayscaleTransformation() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        // Every instance is equal because the class holds no per-instance settings, which matches
        // the constant hashCode.
        return o instanceof BGrayscaleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET is the UTF-8 charset constant inherited through Glide's Key interface.
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // getConfig can return null for some bitmaps, so ARGB_8888 is used as a fallback to keep
        // pool.get from receiving null.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // pool.get returns a cleared bitmap, so areas left transparent by the source stay
        // transparent in the output.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        setCanvasBitmapDensity(toTransform, bitmap);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#40000000"),
                PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    /**
     * Copies the density of the source bitmap onto the canvas bitmap used in
     * {@link BGrayscaleTransformation#transform(BitmapPool, Bitmap, int, int)}.
     */
    void setCanvasBitmapDensity(@NonNull Bitmap fromBitmap, @NonNull Bitmap toBitmap) {
        // Matching densities keeps the result at the same displayed size as the source when it is
        // drawn.
        toBitmap.setDensity(fromBitmap.getDensity());
    }

    @Override
    public String toString() {
        return "GrayscaleTransformation()";
    }
}
