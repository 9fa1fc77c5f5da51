/*
 * Draws an avatar in one of three ways, in order of precedence: a non-zero drawable resource, then
 * a decoded picture file, then a coloured circle with the name's first letter. show decodes the
 * picture once and keeps the bitmap, so onDraw reuses it. Each way ends with the optional border
 * ring set through setBorderColor and setBorderSize.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * A round avatar: a drawable resource, a picture file, or the first letter of a name on a colour chosen by the id.
 */
public class AvatarView extends View {
    /**
     * One paint serves the picture, the circle and the letter; onDraw resets its colour and text
     * settings each time it uses it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private AvatarOptions options;
    private int borderColor;
    private int borderSize;
    @Nullable
    private Bitmap picture;

    /** What an avatar shows. */
    public static class AvatarOptions {
        @Nullable
        String name;
        @Nullable
        String id;
        int resource;
        @Nullable
        String picturePath;

        public void setNameAndId(@Nullable String name, @Nullable String id) {
            this.name = name;
            this.id = id;
        }

        /**
         * The jid becomes the id, so it is what picks the colour of the letter circle.
         */
        public void setNameAndJid(@Nullable String name, @Nullable String jid) {
            setNameAndId(name, jid);
        }

        /** A drawable resource to show; the second argument is not used. */
        public void setResource(int resource, @Nullable Object unused) {
            this.resource = resource;
        }

        /** A picture file to show; with none, or one that can't be read, the name's letter shows. */
        public void setPicturePath(@Nullable String picturePath) {
            this.picturePath = picturePath;
        }
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(@Nullable AvatarOptions options) {
        this.options = options;
        // The file is decoded here on the calling thread. A path that fails to decode leaves
        // picture null, so the letter circle shows instead.
        picture = options == null || options.picturePath == null ? null : BitmapFactory.decodeFile(options.picturePath);
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        if (options == null) {
            return;
        }
        // A resource wins even when a picture file is also set.
        if (options.resource != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), options.resource);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            drawBorder(canvas);
            return;
        }
        if (picture != null) {
            canvas.drawBitmap(picture, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            drawBorder(canvas);
            return;
        }
        // Taking the smaller side keeps the circle inside a view that is not square.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The hue comes from the id's hash, so the same id always gets the same colour. A null id
        // is hashed as the text "null".
        paint.setColor(Color.HSVToColor(new float[]{Math.abs(String.valueOf(options.id).hashCode()) % 360, 0.5f, 0.8f}));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        String name = options.name == null || options.name.isEmpty() ? "?" : options.name.substring(0, 1).toUpperCase();
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size equals the radius, and the baseline sits a third of the radius below the
        // centre so the letter looks centred. Example: a 48 px view has radius 24, so the baseline
        // is at 32.
        canvas.drawText(name, getWidth() / 2f, getHeight() / 2f + radius / 3, paint);
        drawBorder(canvas);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** The width in pixels of the ring drawn round the avatar; 0 draws none. */
    public void setBorderSize(int size) {
        borderSize = size;
        invalidate();
    }

    private void drawBorder(@NonNull Canvas canvas) {
        if (borderSize <= 0) {
            return;
        }
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderSize);
        border.setColor(borderColor);
        // The stroke is centred on its path, so subtracting the border before halving keeps the
        // ring inside the view. Example: 48 px wide with border 4 gives radius 22, and the stroke
        // spans 20 to 24.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (Math.min(getWidth(), getHeight()) - borderSize) / 2f, border);
    }
}
