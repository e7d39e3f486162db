// Stand-in for com.xiaopo.flying sticker (not served by Maven Central): only the members this app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws its stickers over its child views, so a drawing of the view (draw(),
 * the drawing cache) includes them. Each sticker is centred, scaled down to fit if it is larger
 * than the view. Stickers cannot be moved by touch.
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a sticker on top of the others; every position (the app passes 1) does the same. */
    public void addSticker(Sticker sticker, int position) {
        stickers.add(sticker);
        invalidate();
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    public void removeAllStickers() {
        stickers.clear();
        invalidate();
    }

    /** Returns whether the sticker was shown. */
    public boolean remove(Sticker sticker) {
        invalidate();
        return stickers.remove(sticker);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            float width = sticker.getWidth();
            float height = sticker.getHeight();
            float scale = Math.min(1f, Math.min(getWidth() / width, getHeight() / height));
            canvas.save();
            canvas.translate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
            canvas.scale(scale, scale);
            sticker.draw(canvas);
            canvas.restore();
        }
    }
}
