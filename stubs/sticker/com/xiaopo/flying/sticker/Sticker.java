// Stand-in for com.xiaopo.flying sticker (not served by Maven Central): only the members this app calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something drawn over a {@link StickerView}. It draws itself in its own box
 * (0, 0, getWidth(), getHeight()); its matrix places that box in the view.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();

    /** Where the sticker sits in the view; StickerView sets it when the sticker is added. */
    public Matrix getMatrix() {
        return matrix;
    }

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** 0 (invisible) to 255 (opaque). */
    public abstract Sticker setAlpha(int alpha);
}
