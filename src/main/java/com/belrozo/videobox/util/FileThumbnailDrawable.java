/*
 * Draws an image file scaled to cover its bounds, cropping the overflow evenly from both sides.
 * getBitmap decodes the file lazily on the first draw: it reads only the dimensions, doubles the
 * sample size until the decoded area fits maxArea, then decodes once and keeps the bitmap. Later
 * draws reuse that bitmap, so setMaxArea only affects a decode that has not happened yet.
 */
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An image file drawn to fill the bounds (centre-cropped), decoded on first draw at a size whose
 * area stays within the maximum area set.
 */
public class FileThumbnailDrawable extends Drawable {
    private final String path;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int maxArea = Integer.MAX_VALUE;
    @Nullable
    private Bitmap bitmap;

    public FileThumbnailDrawable(String path) {
        this.path = path;
    }

    /** Caps the decoded area in px². */
    public void setMaxArea(int maxArea) {
        this.maxArea = maxArea;
    }

    @Nullable
    Bitmap getBitmap() {
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The cast to long keeps width times height from overflowing int. Example: a 4000×3000
            // file (12,000,000 px) with maxArea 1,000,000 tries size 1 (12,000,000), then 2
            // (3,000,000), then 4 (750,000), which fits, so it decodes at about 1000×750.
            while ((long) options.outWidth * options.outHeight / ((long) options.inSampleSize * options.inSampleSize) > maxArea) {
                options.inSampleSize *= 2;
            }
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Bitmap image = getBitmap();
        Rect bounds = getBounds();
        // A file that fails to decode yields a null image. Empty bounds would make the scale zero
        // and the source size infinite, so nothing is drawn in either case.
        if (image == null || bounds.isEmpty()) {
            return;
        }
        // The larger ratio makes the image cover both sides. Example: bounds 200×100 and image
        // 1000×750 give scale max(0.2, 0.133) = 0.2, so the source is 1000×500 with left 0 and top
        // 125, and the rows above and below that band are cropped.
        float scale = Math.max((float) bounds.width() / image.getWidth(), (float) bounds.height() / image.getHeight());
        int width = Math.round(bounds.width() / scale);
        int height = Math.round(bounds.height() / scale);
        int left = (image.getWidth() - width) / 2;
        int top = (image.getHeight() - height) / 2;
        canvas.drawBitmap(image, new Rect(left, top, left + width, top + height), bounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
