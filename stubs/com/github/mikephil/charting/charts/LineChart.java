// Stand-in for MPAndroidChart 3.0.x (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Joins each data set's entries with a line and marks each point. */
public class LineChart extends BarLineChartBase<ChartData<?>> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0f;
    }

    @Override
    protected boolean rangeFromZero() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IDataSet<?> set = data.getDataSets().get(s);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            float lastX = 0f, lastY = 0f;
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float value = e.getY() * phaseY;
                float x = toPixelX(e.getX());
                float y = toPixelY(value, set.getAxisDependency());
                paint.setColor(set.getColor(0));
                paint.setStrokeWidth(dp(1));
                if (i > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, dp(3), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(set.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    // During animateY this stub formats the scaled value, so labels grow along
                    // with the points. The library's renderer formats the entry's own y.
                    canvas.drawText(formatValue(set, s, e, value), x, y - dp(6), paint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }
}
