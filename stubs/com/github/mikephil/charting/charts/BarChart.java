// Stand-in for MPAndroidChart 3.0.x (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar from zero to its value, with the value written at the bar's top. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected float xPadding() {
        return data.getBarWidth() / 2f;
    }

    @Override
    protected boolean rangeFromZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        float half = data.getBarWidth() / 2f;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = toPixelX(e.getX() - half);
                float r = toPixelX(e.getX() + half);
                if (r < c.left || l > c.right) {
                    continue;
                }
                float value = e.getY() * phaseY;
                float zero = Math.max(c.top, Math.min(c.bottom, toPixelY(0f, set.getAxisDependency())));
                float top = toPixelY(value, set.getAxisDependency());
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(l, c.top, r, c.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                // Each entry is drawn as a single rectangle from zero to getY in the set's colour
                // for that index. The library also splits a stacked entry into coloured segments,
                // which this stub never draws.
                canvas.drawRect(l, Math.max(c.top, Math.min(top, zero)), r, Math.min(c.bottom, Math.max(top, zero)), paint);
                if (set.isDrawValuesEnabled() && top >= c.top - 1 && top <= c.bottom + 1) {
                    String text = formatValue(set, s, e, value);
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(set.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    boolean up = value >= 0;
                    float y = drawValueAboveBar == up ? top - dp(4) : top + dp(4) + paint.getTextSize();
                    canvas.drawText(text, (l + r) / 2f, y, paint);
                }
            }
        }
    }
}
