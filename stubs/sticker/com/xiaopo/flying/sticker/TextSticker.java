// Stand-in for com.xiaopo.flying sticker (not served by Maven Central): only the members this app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** A sticker showing text, centred, in lines no wider than 3/4 of the screen width. */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float scaledDensity;
    private final int maxWidth;
    private String text;
    private StaticLayout layout;

    public TextSticker(Context context) {
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        maxWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        paint.setTextSize(40 * scaledDensity);
    }

    public TextSticker setText(String text) {
        this.text = text;
        layout = makeLayout();
        return this;
    }

    /** Shrinks the text from 40sp, down to 12sp at most, until it is at most maxWidth / 2 tall. */
    public TextSticker resizeText() {
        for (int size = 40; size >= 12; size--) {
            paint.setTextSize(size * scaledDensity);
            layout = makeLayout();
            if (layout.getHeight() <= maxWidth / 2) {
                break;
            }
        }
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    /** 0 (invisible) to 255 (opaque); replaces the alpha of the text colour. */
    public TextSticker setAlpha(int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        layout.draw(canvas);
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @SuppressWarnings("deprecation")
    private StaticLayout makeLayout() {
        int width = Math.min((int) Math.ceil(StaticLayout.getDesiredWidth(text, paint)), maxWidth);
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }
}
