/*
 * A View that draws a horizontal row of rounded bars, like an audio level meter. Bar width and
 * spacing are unscaled units multiplied by the UI scale. The first playedRatio share of bars gets
 * one color and the rest another. While playing, bar heights come from the fixed table. Otherwise
 * each bar is a round dot as tall as it is wide. setPlaying triggers a redraw only when the state
 * actually changes.
 */
package com.valterel.car;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CatalogUtil;

public final class CarBars extends View {
    // Relative bar heights on a scale of 0..44.
    public static final int[] BAR_HEIGHTS = {12, 22, 34, 44, 30, 20, 38, 44, 32, 18, 26, 42, 36, 22, 14, 30, 44, 38, 24, 16, 30, 40, 44, 28, 20, 34, 44, 38, 22, 14, 26, 40, 32, 20, 28, 12, 22, 34, 18, 26};
    public final RectF bounds;
    public int barCount;
    public float barSpacing;
    public float barWidth;
    public final Paint paint;
    public boolean playing;
    public float playedRatio;

    public CarBars(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the rounded ends are smoothed.
        this.paint = new Paint(1);
        this.bounds = new RectF();
        this.playing = true;
        this.barCount = 36;
        this.barWidth = 6.0f;
        this.barSpacing = 5.0f;
        this.playedRatio = 0.6f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float scale = CatalogUtil.getUiScale(getContext());
        float width = this.barWidth * scale;
        float spacing = this.barSpacing * scale;
        float height = getHeight();
        // With the defaults, 36 * 0.6 = 21.6 rounds to 22, so bars 0 to 21 take the played color.
        int playedCount = Math.round(this.barCount * this.playedRatio);
        for (int i = 0; i < this.barCount; i++) {
            float left = (width + spacing) * i;
            float right = left + width;
            // Bars only move further right, so drawing stops at the first bar that would cross the
            // view's right edge.
            if (right > getWidth()) {
                return;
            }
            float barHeight = width;
            if (this.playing) {
                // The table wraps every 40 bars. For example, a view 88 px high and a table entry
                // of 22 give 88 * 22 / 44 = 44 px. Math.max keeps every bar at least as tall as it
                // is wide.
                barHeight = Math.max(width, (height * BAR_HEIGHTS[i % 40]) / 44.0f);
            }
            this.paint.setColor(i < playedCount ? -13052171 : -14009774);
            // The bar is centred vertically in the view, and a corner radius of half the width
            // gives fully rounded ends.
            this.bounds.set(left, (height - barHeight) / 2.0f, right, (barHeight + height) / 2.0f);
            float radius = width / 2.0f;
            canvas.drawRoundRect(this.bounds, radius, radius, this.paint);
        }
    }

    public void setPlaying(boolean playing) {
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        invalidate();
    }
}
