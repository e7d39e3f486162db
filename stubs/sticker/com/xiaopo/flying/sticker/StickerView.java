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
 * the drawing cache) includes them. Stickers cannot be moved by touch.
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    /** Added before the view had a size; placed on the next draw. */
    private final List<Sticker> unplaced = new ArrayList<>();

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * Adds a sticker on top of the others. Every position (the app passes 1) centres it in the
     * view; a sticker larger than the view is scaled down to fit.
     */
    public void addSticker(Sticker sticker, int position) {
        stickers.add(sticker);
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        invalidate();
    }

    /** True when there is no sticker. */
    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    public void removeAllStickers() {
        stickers.clear();
        unplaced.clear();
        invalidate();
    }

    /** Returns whether the sticker was shown. */
    public boolean remove(Sticker sticker) {
        unplaced.remove(sticker);
        boolean removed = stickers.remove(sticker);
        invalidate();
        return removed;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!unplaced.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    private void place(Sticker sticker) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
        sticker.getMatrix().reset();
        sticker.getMatrix().postScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
    }
}
