/*
 * Redraws a bitmap through a rounded-rectangle path whose four corners each take their own radius
 * in pixels, for use as a Glide transformation. equals, hashCode and updateDiskCacheKey all derive
 * from the radii, so loads with different corners are cached apart and loads with equal corners
 * can share entries.
 */
package com.garsavik.sdk.a.course.core.utils.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 四角分别圆角（左上、右上、右下、左下，px）
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.garsavik.sdk.a.course.core.utils.glide.transform.GlideRoundTransform";

    /**
     * Eight values, an x and a y radius per corner clockwise from top-left, the layout
     * Path.addRoundRect takes; x equals y for each corner, so every corner is circular.
     */
    private final float[] radii;

    public GlideRoundTransform(float leftTop, float rightTop, int rightBottom, int leftBottom) {
        // For (8, 8, 0, 0) this gives {8,8,8,8,0,0,0,0}, so only the two top corners round.
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output takes the source bitmap's own width and height.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && java.util.Arrays.equals(radii, ((GlideRoundTransform) o).radii);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + java.util.Arrays.hashCode(radii);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Four bytes per float, 32 in all, so a change to any one radius changes the key.
        ByteBuffer buffer = ByteBuffer.allocate(radii.length * 4);
        for (float r : radii) {
            buffer.putFloat(r);
        }
        messageDigest.update(buffer.array());
    }
}
