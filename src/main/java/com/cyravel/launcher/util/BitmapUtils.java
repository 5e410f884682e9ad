/*
 * Bitmap helpers for decoding, scaling and capturing images. decodeSampledStream first reads only
 * an image's bounds, asks calculateInSampleSize for a power-of-two reduction that fits the
 * requested size, and then decodes again from the same stream. On both of its return paths,
 * calculateInSampleSize also switches JPEG decoding to RGB_565. The other methods scale a bitmap
 * with a matrix or render a drawable or a view into a bitmap.
 */
package com.cyravel.launcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * bitmap 工具类。
 */
public class BitmapUtils {

    /**
     * 根据宽度，高度动态计算图片压缩率。
     *
     * @param options   配置。
     * @param reqWidth  目标宽度。
     * @param reqHeight 目标高度。
     * @return int 图片压缩率。
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 压缩率
        int inSampleSize = 1;
        // A target that is zero or negative means no reduction, but the JPEG setting is still
        // applied.
        if (reqWidth <= 0 || reqHeight <= 0) {
            applyDecodeConfig(options);
            return inSampleSize;
        }
        final int height = options.outHeight;
        final int width = options.outWidth;

        // Example: a 2000x1500 image with target 400x300 has halves 1000x750. The size goes 1 to 2
        // to 4 while both 750/size>300 and 1000/size>400 hold, then stops at 4, since 187 is not
        // above 300. The decoded image is 500x375, still no smaller than the target.
        if (height > reqHeight || width > reqWidth) {

            // 计算原始图片的压缩比
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // 计算最大 inSampleSize, inSampleSize 数值为2的几次幂.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        // JPEG carries no alpha, so RGB_565 uses half the memory per pixel of ARGB_8888.
        applyDecodeConfig(options);
        return inSampleSize;

    }


    /**
     * 缩放bitmap。
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Returns a new bitmap scaled by the factors, with filtering for smoother results.
        // Example: 0.5, 0.5 on 200x100 gives 100x50.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return newBitmap;
    }

    /**
     * 将drawable转换成bitmap。
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy, so the caller shares it with the
            // drawable.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size, such as a color drawable that reports -1, are
            // drawn into a 1x1 bitmap.
            int intrinsicWidth = drawable.getIntrinsicWidth() <= 0 ? 1 : drawable
                    .getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight() <= 0 ? 1
                    : drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(intrinsicWidth,
                    intrinsicHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 将view转换成bitmap。
     */
    public static Bitmap viewToBitmap(View view) {
        // Clearing focus and the pressed state keeps those highlights out of the capture.
        view.clearFocus();
        view.setPressed(false);

        // Save the view's cache settings to restore them later.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        // The capture uses a transparent background. A cache built with a different background
        // color is discarded so that it is rebuilt without that color.
        view.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();

        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            // There is no cache when, for example, the view has no size yet, and null is returned
            // then.
            return null;
        }
        // Copied before destroyDrawingCache releases the cache bitmap. After that, the view's
        // original cache settings are restored.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * 按图片大小加载。
     */
    public static Bitmap decodeSampledStream(InputStream is, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // The bounds pass consumes the stream, so it is marked here and reset for the second decode.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        // The Integer.MAX_VALUE limit keeps the mark valid however much the bounds pass reads.
        is.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(is, null, options);

        // Uses the outWidth, outHeight and outMimeType that the bounds pass filled in.
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;

        try {
            is.reset();
        } catch (IOException e) {
            // If the stream cannot go back to the mark, no second decode is tried and null is
            // returned.
            return null;
        }
        // Returns null if the data cannot be decoded as an image.
        return BitmapFactory.decodeStream(is, null, options);
    }

    private static void applyDecodeConfig(BitmapFactory.Options option) {
        // Only JPEG data changes the pixel format. Other types keep the default ARGB_8888.
        if ("image/jpeg".equals(option.outMimeType)) {
            option.inPreferredConfig = Bitmap.Config.RGB_565;
        }
    }
}
