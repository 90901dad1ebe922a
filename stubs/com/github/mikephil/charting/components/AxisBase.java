// Stand-in for MPAndroidChart 3.0.x (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/** An axis: its line, grid lines, labels and range. */
public abstract class AxisBase extends ComponentBase {
    protected int axisLineColor = Color.GRAY;
    protected float axisLineWidth = 1f;
    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected DashPathEffect gridDashPathEffect;
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;
    protected boolean drawLabels = true;
    protected boolean centerAxisLabels;
    protected float granularity = 1f;
    protected boolean granularityEnabled;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected Float axisMinimum;
    protected Float axisMaximum;
    protected IAxisValueFormatter valueFormatter;

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    /** Smallest step between two labels; also turns the step rule on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** Number of labels; with force the labels are spread evenly over the range. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    // ---- used by the charts while drawing ----

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * Label positions between min and max: evenly spread when forced, else at a rounded step (1, 2
     * or 5 times a power of ten, no smaller than the granularity when that is on); with centred
     * labels each one moves half a step on.
     */
    public float[] computeLabelPositions(float min, float max) {
        float range = max - min;
        if (range <= 0 || Float.isNaN(range) || Float.isInfinite(range)) {
            return new float[]{min};
        }
        float[] positions;
        float step;
        if (forceLabels) {
            step = range / (labelCount - 1);
            positions = new float[labelCount];
            for (int i = 0; i < labelCount; i++) {
                positions[i] = min + i * step;
            }
        } else {
            double raw = range / labelCount;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double n = raw / magnitude;
            double nice = n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10;
            step = (float) (nice * magnitude);
            if (granularityEnabled && step < granularity) {
                step = granularity;
            }
            double first = Math.ceil(min / step) * step;
            int count = 0;
            for (double v = first; v <= max + step * 1e-4; v += step) {
                count++;
            }
            positions = new float[count];
            for (int i = 0; i < count; i++) {
                positions[i] = (float) (first + i * step);
            }
        }
        if (centerAxisLabels) {
            for (int i = 0; i < positions.length; i++) {
                positions[i] += step / 2f;
            }
        }
        return positions;
    }

    /** The label for a position: through the formatter set, else as a plain number. */
    public String getFormattedLabel(float value, float step) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        int digits = step >= 1 || step <= 0 ? 0 : (int) Math.ceil(-Math.log10(step));
        StringBuilder pattern = new StringBuilder("###,###,##0");
        for (int i = 0; i < digits; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(pattern.toString()).format(value);
    }
}
