/*
 * Draws a round gauge: a light grey full circle as the track, a coloured 270-degree arc over it,
 * and centred text for a label, the reading, the remaining amount and an optional extra line.
 * setData stores the values and asks for a redraw, and onDraw reads them together with the
 * protected fields, so a subclass changes the look by setting ringColor and unit and by overriding
 * getExtraLine.
 */
package com.melteren.watermeter.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water meter dial: a ring with the meter reading in its middle and the remaining amount
 * (money when isAmount is 1, else volume) below it. Gas and electricity dials change colour,
 * unit and the extra line.
 */
public class WaterMeterView extends View {

    /**
     * setData turns null into "0", so onDraw never draws a null string.
     */
    protected String reading = "0";
    protected String remain = "0";
    protected int isAmount;
    protected int ringColor = Color.parseColor("#2196F3");
    protected String unit = "m³";
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public WaterMeterView(Context context) {
        this(context, null);
    }

    public WaterMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** reading: the meter's code; remain: what is left; isAmount 1 when remain is money. */
    public void setData(String reading, String remain, int isAmount) {
        this.reading = reading == null ? "0" : reading;
        this.remain = remain == null ? "0" : remain;
        this.isAmount = isAmount;
        invalidate();
    }

    /** Line under the remaining amount; none for water. */
    protected String getExtraLine() {
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 200dp in pixels, e.g. 400 at density 2; resolveSize caps it at an AT_MOST limit and
        // gives way to an EXACTLY size.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 10 * density;
        // The stroke is centred on the radius, so taking off a full stroke leaves half a stroke of
        // margin. At 400x400 and density 2: stroke 20, radius 180, ring from 170 to 190 px out.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawCircle(cx, cy, radius, ringPaint);
        ringPaint.setColor(ringColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angles run clockwise from three o'clock, so the arc goes from lower left (135) over the
        // top to lower right (405, that is 45), leaving the bottom quarter of the track grey.
        canvas.drawArc(oval, 135, 270, false, ringPaint);

        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(13 * density);
        canvas.drawText("当前读数(" + unit + ")", cx, cy - radius * 0.35f, textPaint);
        textPaint.setColor(ringColor);
        textPaint.setTextSize(28 * density);
        textPaint.setFakeBoldText(true);
        canvas.drawText(reading, cx, cy + 10 * density, textPaint);
        // One Paint draws every line, so bold is turned off again and each line sets its own
        // colour and size first.
        textPaint.setFakeBoldText(false);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(13 * density);
        // Only isAmount == 1 shows money; any other value shows a volume in unit.
        canvas.drawText("剩余" + (isAmount == 1 ? "金额 " + remain + " 元" : "量 " + remain + " " + unit),
                cx, cy + radius * 0.4f, textPaint);
        String extra = getExtraLine();
        if (extra != null) {
            canvas.drawText(extra, cx, cy + radius * 0.65f, textPaint);
        }
    }
}
