/*
 * A Glide bitmap transformation that scales the image to a fixed width and height and paints it as
 * a rounded rectangle. The transform callback hands off to a private crop method. That method
 * scales the image through a shader matrix, draws it into a pooled or new bitmap, and returns the
 * bitmap. The cache id combines the size and the radii.
 */
package com.ralmeren.view.shapeimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedRectangleTransform extends BitmapTransformation {

    private static final String TAG = "RoundedRectangleTransform";
    private BitmapShader mBitmapShader;
    private Matrix mMatrix;
    private int width = 0;
    private int height = 0;
    private float rx = 0;
    private float ry = 0;

    /**
     * A single radius is used for both the x and y corner radii.
     */
    public RoundedRectangleTransform(Context context, int width, int height, float rx) {
        super(context);
        this.width = width;
        this.height = height;
        cornerRadius(rx, rx);
        mMatrix = new Matrix();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output size comes from the constructor fields, not from outWidth or outHeight.
        return RoundedRectCrop(pool, toTransform);
    }

    public RoundedRectangleTransform cornerRadius(float rx, float ry) {
        this.rx = rx;
        this.ry = ry;
        return this;
    }

    // Scales the source to the target size and draws it clipped to a rounded rectangle
    private Bitmap RoundedRectCrop(BitmapPool pool, Bitmap source) {
        float bwidth;
        float bheight;
        Bitmap result = null;
        if (source == null) return null;
        Log.d(TAG, "Imageview w = " + width + " h = " + height + " source w = " + source.getWidth() + " h = " + source.getHeight());
        // A zero size falls back to the source size. The fields themselves are overwritten, so
        // later calls and the id keep that size.
        if (width == 0 || height == 0) {
            width = source.getWidth();
            height = source.getHeight();
        }

        bwidth = source.getWidth();
        bheight = source.getHeight();
        mBitmapShader = new BitmapShader(source,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        // The axes are scaled independently, so the aspect ratio is not kept. For example, a
        // 200x100 source with a 100x100 target gives sx 0.5 and sy 1.0.
        float sx = (width * 1.0f / bwidth);
        float sy = (height * 1.0f / bheight);
        Log.d(TAG, "sx = " + sx + " sy = " + sy);
        mMatrix.setScale(sx, sy);

        mBitmapShader.setLocalMatrix(mMatrix);
        // A pooled bitmap of the exact size is reused when one is available. Otherwise a new one
        // is allocated.
        result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        paint.setShader(mBitmapShader);
        paint.setAntiAlias(true);
        RectF rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
        Log.d(TAG, "drawRoundRect rx = " + rx + " ry = " + ry);
        // Only the rounded area is painted with the scaled image, through the shader.
        canvas.drawRoundRect(rect, rx, ry, paint);

        return result;
    }

    /**
     * Glide uses this id as a cache key. Including the size and the radii keeps transforms with
     * different settings from sharing cached results.
     */
    @Override
    public String getId() {
        return getClass().getName() + "-" + width + "x" + height + "-" + rx + "x" + ry;
    }
}
