package com.galraro.KingiLightMobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue and saturation wheel at full value: hue is the angle around the centre, clockwise from
 * red at 3 o'clock, and saturation the distance from the centre over the radius, so the centre is
 * white and the rim fully saturated. A marker circle shows the chosen point.
 */
public class ColorPicker extends View {

    /**
     * Note the order red, blue, green: the picker passes each channel under its own name.
     */
    public interface onColorChangedListener {
        void colorChanged(int red, int blue, int green, float h, float s);
    }

    private static final int[] HUES = new int[] { Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerRadius;

    private float centerX, centerY, radius;

    /**
     * The marker's place: hue 0..360 and saturation 0..1.
     */
    private float hue, saturation;

    private onColorChangedListener colorChangedListener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerRadius = 6 * getResources().getDisplayMetrics().density;
        markerPaint.setColor(Color.DKGRAY);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(markerRadius / 3);
    }

    public void setColorChangedListener(onColorChangedListener listener) {
        colorChangedListener = listener;
    }

    /**
     * Moves the marker to this hue and saturation without telling the listener.
     */
    public void setpXY(float hue, float saturation) {
        this.hue = hue;
        this.saturation = Math.max(0, Math.min(saturation, 1));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        radius = Math.min(w, h) / 2f - markerRadius;
        if (radius <= 0) {
            return;
        }
        huePaint.setShader(new SweepGradient(centerX, centerY, HUES, null));
        whitePaint.setShader(new RadialGradient(centerX, centerY, radius, Color.WHITE,
                0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, huePaint);
        canvas.drawCircle(centerX, centerY, radius, whitePaint);

        double angle = Math.toRadians(hue);
        float distance = saturation * radius;
        canvas.drawCircle(centerX + (float) (distance * Math.cos(angle)),
                centerY + (float) (distance * Math.sin(angle)), markerRadius, markerPaint);
    }

    /**
     * A touch that starts inside the wheel moves the marker and reports the colour under it; a
     * drag past the rim stays on the rim. A touch starting outside is left to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        if (radius <= 0 || (event.getAction() == MotionEvent.ACTION_DOWN && distance > radius)) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            if (angle < 0) {
                angle += 360;
            }
            hue = angle;
            saturation = Math.min(distance / radius, 1);
            invalidate();

            int color = Color.HSVToColor(new float[] { hue, saturation, 1 });
            if (colorChangedListener != null) {
                colorChangedListener.colorChanged(Color.red(color), Color.blue(color),
                        Color.green(color), hue, saturation);
            }
            break;
        default:
            break;
        }
        return true;
    }
}
