package com.galraro.KingiLightMobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galraro.KingiLightMobile.R;

/**
 * A circular slider: a full circle around the view's centre that starts at the top and runs
 * clockwise, with progress 0..max spread over the 360 degrees and a thumb at the progress angle.
 */
public class SeekArc extends View {

    /**
     * Told of every progress change, with fromUser true when a touch made it, and of the start and
     * end of each touch.
     */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private int max = 100;
    private int progress = 0;

    /**
     * Drawn centred on the arc at the progress angle. Without one a small circle is drawn.
     */
    private Drawable thumb;

    /**
     * Room kept between the view's edge and the arc, so the thumb stays inside. Set once from the
     * layout's thumb, so a later thumb of another size does not move the arc.
     */
    private final float margin;

    private final float thumbRadius;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private OnSeekArcChangeListener onSeekArcChangeListener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekArcStyle);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekArc,
                defStyle, 0);
        max = typedArray.getInteger(R.styleable.SeekArc_max, 100);
        thumb = typedArray.getDrawable(R.styleable.SeekArc_thumb);
        typedArray.recycle();

        float density = getResources().getDisplayMetrics().density;
        float strokeWidth = 4 * density;
        thumbRadius = 8 * density;

        float thumbHalf = thumbRadius;
        if (thumb != null && thumb.getIntrinsicWidth() > 0) {
            thumbHalf = Math.max(thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight()) / 2f;
        }
        margin = Math.max(thumbHalf, strokeWidth / 2);

        arcPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        progressPaint.setColor(0xFFFF8800);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        thumbPaint.setColor(0xFFFF8800);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        onSeekArcChangeListener = listener;
    }

    /**
     * Clamps to 0..max, redraws and tells the listener with fromUser false.
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setThumbDrawable(Drawable thumb) {
        this.thumb = thumb;
        invalidate();
    }

    private void updateProgress(int progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
        if (onSeekArcChangeListener != null) {
            onSeekArcChangeListener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = radius();
        if (radius <= 0) {
            return;
        }

        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // drawArc's 0 degrees is at 3 o'clock, so -90 starts both arcs at the top.
        float sweep = max > 0 ? progress * 360f / max : 0;
        canvas.drawArc(arcRect, -90, 360, false, arcPaint);
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);

        double angle = Math.toRadians(sweep - 90);
        int thumbX = (int) (centerX + radius * Math.cos(angle));
        int thumbY = (int) (centerY + radius * Math.sin(angle));

        if (thumb != null) {
            int halfWidth = thumb.getIntrinsicWidth() > 0 ? thumb.getIntrinsicWidth() / 2
                    : (int) thumbRadius;
            int halfHeight = thumb.getIntrinsicHeight() > 0 ? thumb.getIntrinsicHeight() / 2
                    : (int) thumbRadius;
            thumb.setBounds(thumbX - halfWidth, thumbY - halfHeight, thumbX + halfWidth,
                    thumbY + halfHeight);
            thumb.draw(canvas);
        } else {
            canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
        }
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - margin;
    }

    /**
     * Down near the arc starts tracking, and down, move and up all set the progress from the
     * touch angle. A press away from the arc is left to the views beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            double distance = Math.hypot(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
            if (Math.abs(distance - radius()) > 16 * getResources().getDisplayMetrics().density) {
                return false;
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (onSeekArcChangeListener != null) {
                onSeekArcChangeListener.onStartTrackingTouch(this);
            }
            updateOnTouch(event);
            break;
        case MotionEvent.ACTION_MOVE:
            updateOnTouch(event);
            break;
        case MotionEvent.ACTION_UP:
            updateOnTouch(event);
            if (onSeekArcChangeListener != null) {
                onSeekArcChangeListener.onStopTrackingTouch(this);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (onSeekArcChangeListener != null) {
                onSeekArcChangeListener.onStopTrackingTouch(this);
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * The angle runs clockwise from the top around the centre, e.g. a touch straight right of the
     * centre is 90 degrees, a quarter of max.
     */
    private void updateOnTouch(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        updateProgress((int) Math.round(angle / 360 * max), true);
    }
}
