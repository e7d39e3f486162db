// Stand-in for com.xiaopo.flying sticker (not served by Maven Central): only the members this app calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

/** Something drawn over a {@link StickerView}, in its own box (0, 0, getWidth(), getHeight()). */
public abstract class Sticker {

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();
}
