// Stand-in for com.xiaopo.flying sticker (not served by Maven Central): only the members this app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker showing text. Lines wrap at a maximum width of 3/4 of the screen width;
 * {@link #resizeText()} shrinks the text size (from 40sp down to at most 12sp) until the text is
 * no taller than half that width.
 */
public class TextSticker extends Sticker {

    private static final float MAX_TEXT_SIZE_SP = 40f;
    private static final float MIN_TEXT_SIZE_SP = 12f;

    private final Context context;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int maxWidth;
    private String text = "";
    private int color = Color.BLACK;
    private int alpha = 255;
    private StaticLayout layout;

    public TextSticker(Context context) {
        this.context = context;
        this.maxWidth = Math.max(1, context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        applyColor();
        paint.setTextSize(sp(MAX_TEXT_SIZE_SP));
    }

    /** A null text is shown as empty. */
    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        layout = null;
        return this;
    }

    /** Fits the text into the sticker's box by reducing the text size. */
    public TextSticker resizeText() {
        float size = sp(MAX_TEXT_SIZE_SP);
        float min = sp(MIN_TEXT_SIZE_SP);
        float step = sp(1);
        int maxHeight = maxWidth / 2;
        paint.setTextSize(size);
        layout = makeLayout();
        while (layout.getHeight() > maxHeight && size - step >= min) {
            size -= step;
            paint.setTextSize(size);
            layout = makeLayout();
        }
        return this;
    }

    public TextSticker setTextColor(int color) {
        this.color = color;
        applyColor();
        return this;
    }

    /** Applied on top of the text colour's own alpha. */
    @Override
    public TextSticker setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        applyColor();
        return this;
    }

    private void applyColor() {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return Math.max(1, getLayout().getWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, getLayout().getHeight());
    }

    private StaticLayout getLayout() {
        if (layout == null) {
            layout = makeLayout();
        }
        return layout;
    }

    /** The old constructor still works on every API level and is the only one before API 23. */
    @SuppressWarnings("deprecation")
    private StaticLayout makeLayout() {
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        width = Math.max(1, Math.min(width, maxWidth));
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                context.getResources().getDisplayMetrics());
    }
}
