// Stand-in for MPAndroidChart 3.0.x (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;

/**
 * A chart with an x axis and a left and a right y axis. It shows a window of the x range (all of
 * it unless setVisibleXRangeMaximum narrows it), which a horizontal drag or moveViewToX moves.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawBorders;
    private boolean drawGridBackground;
    private float visibleXRange = Float.MAX_VALUE;
    private float viewLeft = Float.NaN;
    private float lastTouchX;
    // the window and ranges of the last drawing, used to map values to pixels
    protected float left;
    protected float width;
    private final float[][] yRanges = new float[2][];
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /**
     * Only stored in this stub and read nowhere, like the scale flag above, so neither turns on
     * pinch or double-tap zoom as they do in the library.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** At most this much of the x range is shown at once. */
    public void setVisibleXRangeMaximum(float range) {
        // This stub keeps the width and applies it at each drawing, so the call may come before
        // setData; the library turns it into a zoom limit from the x range present at the call.
        visibleXRange = range;
        invalidate();
    }

    /** Moves the window so that it starts at x (as far as the data reaches). */
    public void moveViewToX(float x) {
        viewLeft = x;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub handles only a horizontal drag. It does not fling after release, so the
        // friction coefficient has no effect, and it never zooms or highlights a tapped entry, all
        // of which the library's touch listener does.
        if (!touchEnabled || !dragEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && width > 0) {
            float unitsPerPixel = width / Math.max(1f, viewPortHandler.getContentRect().width());
            viewLeft = left - (event.getX() - lastTouchX) * unitsPerPixel;
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }

    /** Half the room an entry takes on each side of its x (bars need some). */
    protected abstract float xPadding();

    /** Whether the y range always reaches zero (bars grow from zero). */
    protected abstract boolean rangeFromZero();

    protected abstract void drawData(Canvas canvas);

    protected float toPixelX(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - left) / width * c.width();
    }

    protected float toPixelY(float y, YAxis.AxisDependency dependency) {
        RectF c = viewPortHandler.getContentRect();
        float[] r = yRanges[dependency.ordinal()];
        return c.bottom - (y - r[0]) / (r[1] - r[0]) * c.height();
    }

    protected String formatValue(IDataSet<?> set, int setIndex, Entry e, float value) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(value, e, setIndex, viewPortHandler);
        }
        // Default text here always has one decimal. The library's default formatter picks the
        // number of digits from the size of the data's values.
        return valueFormat.format(value);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // x range of the data and the window shown
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float[] yMin = {Float.MAX_VALUE, Float.MAX_VALUE};
        float[] yMax = {-Float.MAX_VALUE, -Float.MAX_VALUE};
        for (IDataSet<?> set : data.getDataSets()) {
            int side = set.getAxisDependency().ordinal();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin[side] = Math.min(yMin[side], e.getY());
                yMax[side] = Math.max(yMax[side], e.getY());
            }
        }
        xMin -= xPadding();
        xMax += xPadding();
        width = Math.min(visibleXRange, xMax - xMin);
        if (width <= 0) {
            width = 1f;
        }
        left = Float.isNaN(viewLeft) ? xMin : Math.max(xMin, Math.min(viewLeft, xMax - width));
        for (int side = 0; side < 2; side++) {
            int source = yMin[side] <= yMax[side] ? side : 1 - side; // an axis without data follows the other
            float lo = yMin[source], hi = yMax[source];
            if (rangeFromZero()) {
                lo = Math.min(lo, 0f);
                hi = Math.max(hi, 0f);
            }
            yRanges[side] = (side == 0 ? axisLeft : axisRight).computeRange(lo, hi);
        }

        // room for labels, legend and the extra offset
        float pad = dp(10);
        RectF c = viewPortHandler.getContentRect();
        c.set(pad, pad, getWidth() - pad, getHeight() - pad - dp(extraBottomOffset));
        c.left += outsideLabelWidth(axisLeft);
        c.right -= outsideLabelWidth(axisRight);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float h = dp(xAxis.getTextSize()) + dp(xAxis.getYOffset());
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                c.bottom -= h;
            } else {
                c.top += h;
            }
        }
        if (legend.isEnabled()) {
            float h = Math.max(dp(legend.getTextSize()), dp(legend.getFormSize())) + dp(6);
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                c.top += h;
            } else {
                c.bottom -= h;
            }
        }
        if (c.width() <= 0 || c.height() <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }
        drawYAxis(canvas, axisLeft);
        drawYAxis(canvas, axisRight);
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(c.left, 0, c.right, getHeight());
        drawData(canvas);
        canvas.restore();

        paint.setPathEffect(null);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(c, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        drawLegend(canvas);
        if (description.isEnabled()) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - pad, getHeight() - pad, paint);
        }
    }

    private float outsideLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        float[] r = yRanges[axis.getAxisDependency().ordinal()];
        float[] positions = axis.computeLabelPositions(r[0], r[1]);
        float step = positions.length > 1 ? positions[1] - positions[0] : 1f;
        paint.setTextSize(dp(axis.getTextSize()));
        float w = 0f;
        for (float p : positions) {
            w = Math.max(w, paint.measureText(axis.getFormattedLabel(p, step)));
        }
        return w + dp(5);
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        YAxis.AxisDependency side = axis.getAxisDependency();
        float[] r = yRanges[side.ordinal()];
        float[] positions = axis.computeLabelPositions(r[0], r[1]);
        float step = positions.length > 1 ? positions[1] - positions[0] : 1f;
        boolean leftSide = side == YAxis.AxisDependency.LEFT;
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        for (float p : positions) {
            float y = toPixelY(p, side);
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint(axis);
                canvas.drawLine(c.left, y, c.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                labelPaint(axis);
                paint.setTextAlign(leftSide == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float x = leftSide ? (inside ? c.left + dp(5) : c.left - dp(5)) : (inside ? c.right - dp(5) : c.right + dp(5));
                canvas.drawText(axis.getFormattedLabel(p, step), x, y + paint.getTextSize() / 3f + dp(axis.getYOffset()), paint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && r[0] <= 0 && r[1] >= 0) {
            linePaint(Color.GRAY, 1f);
            float y = toPixelY(0f, side);
            canvas.drawLine(c.left, y, c.right, y, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint(axis.getAxisLineColor(), axis.getAxisLineWidth());
            float x = leftSide ? c.left : c.right;
            canvas.drawLine(x, c.top, x, c.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        float[] positions = xAxis.computeLabelPositions(left, left + width);
        float step = positions.length > 1 ? positions[1] - positions[0] : 1f;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        for (float p : positions) {
            float x = toPixelX(p);
            if (x < c.left - 1 || x > c.right + 1) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                gridPaint(xAxis);
                canvas.drawLine(x, c.top, x, c.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                labelPaint(xAxis);
                paint.setTextAlign(Paint.Align.CENTER);
                float y = bottom ? c.bottom + dp(xAxis.getYOffset()) + paint.getTextSize() : c.top - dp(xAxis.getYOffset());
                canvas.drawText(xAxis.getFormattedLabel(p, step), x, y, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            linePaint(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth());
            float y = bottom ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, paint);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        RectF c = viewPortHandler.getContentRect();
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float form = dp(legend.getFormSize());
        float rowHeight = Math.max(paint.getTextSize(), form);
        float top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? dp(10) : getHeight() - dp(10) - dp(extraBottomOffset) - rowHeight;
        float total = 0f;
        for (IDataSet<?> set : data.getDataSets()) {
            total += form + dp(4) + paint.measureText(set.getLabel() == null ? "" : set.getLabel()) + dp(10);
        }
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? c.left : c.right - total;
        for (IDataSet<?> set : data.getDataSets()) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, top + (rowHeight - form) / 2f, x + form, top + (rowHeight + form) / 2f, paint);
            x += form + dp(4);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x, top + rowHeight / 2f + paint.getTextSize() / 3f, paint);
            x += paint.measureText(label) + dp(10);
        }
    }

    private void gridPaint(AxisBase axis) {
        linePaint(axis.getGridColor(), axis.getGridLineWidth());
        paint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void labelPaint(AxisBase axis) {
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
    }

    private void linePaint(int color, float widthDp) {
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
    }
}
