/*
 * Custom view that draws three concentric rings and a centred line of state text under them. While
 * its animator runs, it also draws a turning translucent 60-degree wedge. startScanAnim builds one
 * endless 1.5 s animator lazily and reuses it, and each frame stores the angle and redraws.
 * setConnectSuccess and setConnectFail cancel the animator and switch the colour, so onDraw then
 * skips the wedge. The colour, text and angle fields are shared state that only onDraw reads.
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
 * Bluetooth scan picture: rings with a turning sweep while scanning or connecting, and the state
 * text below; blue while busy, green on success, red on failure.
 */
public class BlueScanView extends View {

    private static final int COLOR_BUSY = Color.parseColor("#2196F3");
    private static final int COLOR_SUCCESS = Color.parseColor("#4CAF50");
    private static final int COLOR_FAIL = Color.parseColor("#F44336");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String stateText = "";
    private int color = COLOR_BUSY;
    private float angle;
    private ValueAnimator animator;

    public BlueScanView(Context context) {
        this(context, null);
    }

    public BlueScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the sweep with text as the state. */
    public void startScanAnim(String text) {
        // Each start resets the colour, so a view left in the success or fail colour returns to
        // the busy colour.
        stateText = text;
        color = COLOR_BUSY;
        // The animator is built once and reused; later calls only restart it after it has been
        // cancelled.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 360);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // The isStarted guard stops a repeated call from restarting a running sweep back at angle
        // 0.
        if (!animator.isStarted()) {
            animator.start();
        }
        invalidate();
    }

    public void stopAnim() {
        // Cancelling keeps the animator object for reuse. isRunning is then false, so the wedge
        // disappears on the next draw.
        if (animator != null) {
            animator.cancel();
        }
        invalidate();
    }

    public void setState(String text) {
        stateText = text;
        invalidate();
    }

    public void setConnectFail(String text) {
        stopAnim();
        stateText = text;
        color = COLOR_FAIL;
        invalidate();
    }

    public void setConnectSuccess(String text) {
        stopAnim();
        stateText = text;
        color = COLOR_SUCCESS;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the infinite animator from calling invalidate on a detached view
        // and keeping it referenced.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 220 dp square, such as 660 px at density 3. resolveSize lets an EXACTLY spec,
        // or a smaller AT_MOST spec, override that size.
        int size = (int) (220 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float textSize = 15 * density;
        float cx = getWidth() / 2f;
        // Two text heights are reserved at the bottom. For example, height 660 px at density 3
        // gives textSize 45 and cy = (660 - 90) / 2 = 285.
        float cy = (getHeight() - textSize * 2) / 2f;
        // The radius fits the smaller of half the width and cy, less 4 dp so the 2 dp stroke is
        // not clipped. Width 660 gives min(330, 285) - 12 = 273.
        float radius = Math.min(getWidth() / 2f, cy) - 4 * density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        for (int i = 1; i <= 3; i++) {
            // Rings at one, two and three thirds of the radius.
            canvas.drawCircle(cx, cy, radius * i / 3f, paint);
        }
        if (animator != null && animator.isRunning()) {
            paint.setStyle(Paint.Style.FILL);
            // The alpha is set after the colour so the wedge is translucent. It goes back to 255
            // so the text drawn in this same frame stays opaque.
            paint.setAlpha(90);
            // The slice starts at angle and spans 60 degrees. useCenter true makes it a pie slice,
            // and this float-bounds drawArc overload needs API 21.
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle, 60, true, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits half a text size above the bottom, inside the reserved band; null text
        // is drawn as empty.
        canvas.drawText(stateText == null ? "" : stateText, cx, getHeight() - textSize * 0.5f, paint);
    }
}
