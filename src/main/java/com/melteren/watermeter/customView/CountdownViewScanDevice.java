/*
 * Custom view that draws scale tick marks around a ring and the seconds left in the centre.
 * setScaleWithAnim cancels any earlier animator and runs a new linear one from 1 to 0 over the
 * duration. Each frame stores that value in fraction and redraws. onDraw lights the first
 * ceil(scale * fraction) marks clockwise from the top and shows ceil(duration * fraction / 1000)
 * seconds.
 */
package com.melteren.watermeter.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Countdown of a scan or connection: a ring of scale marks that go out one by one over the
 * duration, with the seconds left in the middle.
 */
public class CountdownViewScanDevice extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int scale = 30;
    private long duration;
    private float fraction = 1f;
    private ValueAnimator animator;

    public CountdownViewScanDevice(Context context) {
        this(context, null);
    }

    public CountdownViewScanDevice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Counts down durationMs with scale marks on the ring. */
    public void setScaleWithAnim(int scale, int durationMs) {
        stopAnimator();
        // At least one mark, which also keeps the 360 / scale angle step in onDraw from dividing
        // by zero.
        this.scale = Math.max(1, scale);
        this.duration = durationMs;
        // Shows a full ring before the first animation frame arrives.
        fraction = 1f;
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            // Nulled after the cancel. fraction keeps its last value, so the ring freezes where it
            // stopped instead of resetting.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80 dp; an exact or smaller parent spec overrides this through resolveSize.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 2 dp inset keeps the stroke inside the view, and each mark runs 8 dp from inner to
        // outer radius.
        float outer = Math.min(cx, cy) - 2 * density;
        float inner = outer - 8 * density;
        paint.setStrokeWidth(2 * density);
        // For example, scale 30 at fraction 0.5 lights 15 marks. ceil keeps one mark lit until
        // fraction reaches exactly 0.
        int lit = (int) Math.ceil(scale * fraction);
        for (int i = 0; i < scale; i++) {
            // Marks start at -90 degrees, the top, and step 360 / scale clockwise because screen y
            // grows downward.
            double a = Math.toRadians(-90 + 360.0 * i / scale);
            paint.setColor(i < lit ? Color.parseColor("#2196F3") : Color.parseColor("#E0E0E0"));
            canvas.drawLine(cx + (float) (inner * Math.cos(a)), cy + (float) (inner * Math.sin(a)),
                    cx + (float) (outer * Math.cos(a)), cy + (float) (outer * Math.sin(a)), paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * density);
        // Rounded up. Duration 10000 ms at fraction 0.42 is 4200 ms, shown as 5s; at the end it
        // reads 0s.
        long seconds = (long) Math.ceil(duration * fraction / 1000f);
        canvas.drawText(seconds + "s", cx, cy + 6 * density, paint);
    }
}
