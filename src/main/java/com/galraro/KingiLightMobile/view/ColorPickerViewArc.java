/*
 * Draws a ring of arc segments around a centre point, one slot per entry of a colour table,
 * painting an entry only when it exactly equals one of two chosen colours. Callers supply the
 * table, the angular step and sweep, and the two colours through setters, and onDraw walks the
 * table clockwise from the top of the ring. Centre and stroke width live in static fields shared
 * by every instance, written by onMeasure from the measured size and by setAngle or setDrawAngle
 * from presets, so whichever runs last decides the geometry. No setter requests a redraw, so
 * changes show the next time onDraw runs.
 */
package com.galraro.KingiLightMobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galraro.KingiLightMobile.R;

public class ColorPickerViewArc extends View {

    /**
     * Static, so shared by all instances; onDraw also derives the ring radius from it.
     */
    private static int CENTER_X = 280;
    private static int CENTER_Y = 228;
    private static int STROKE_WIDTH = 50;

    private float stangle = 0;
    private float edangle = 0;

    /**
     * Degrees between the starts of adjacent segments; segment j starts at timeDeg * j.
     */
    private double timeDeg;
    /**
     * Sweep of each segment in degrees; a value below timeDeg leaves a gap between segments.
     */
    private int drawSpace;

    /**
     * Each is both the value a table entry must equal, alpha included, to be drawn and the colour
     * it is drawn in; both start at 0, which no default entry equals, so nothing draws until they
     * are set.
     */
    private int lightGreenPaint;
    private int deepGreenPaint;

    private final int greenColor = getResources().getColor(R.color.typeb_green);
    private final int blueColor = getResources().getColor(R.color.typeb_blue);
    private final int redColor = getResources().getColor(R.color.typeb_red);


    /**
     * Default table of 96 entries; entries matching neither chosen colour are skipped.
     */
    private int[] mColors  = {
            0xFF5D8671, 0xFF5D8671, 0xFF5D8671, 0xFF5D8671,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF5D8671, 0xFF085704,
            0xFF085704, 0xFF5D8671, 0xFF5D8671, 0xFF5D8671,
            0xFF5D8671, 0xFF5D8671, 0xFF5D8671, 0xFF5D8671,
            0xFF5D8671, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704,
            0xFF085704, 0xFF085704, 0xFF085704, 0xFF085704
    };


    public ColorPickerViewArc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int colors[]) {
        // Keeps the caller's array itself, so later writes to it change what the next draw shows.
        mColors = colors;
    }

    public void setTimeDeg(double timeDeg)
    {
        this.timeDeg = timeDeg;
    }

    public void setDrawSpace(int drawSpace)
    {
        this.drawSpace = drawSpace;
    }

    public void setLightGreenPaint(int col)
    {
        this.lightGreenPaint = col;
    }

    public void setDeepGreenPaint(int col)
    {
        this.deepGreenPaint = col;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint lightPaint = new Paint();
        lightPaint.setColor(lightGreenPaint);
        lightPaint.setStyle(Paint.Style.STROKE);
        lightPaint.setStrokeWidth(STROKE_WIDTH);

        // Pulls the stroke centre in by half the stroke so its outer edge lands CENTER_X from the
        // centre; e.g. CENTER_X 280 and stroke 50 give radius 255.
        float radius = CENTER_X - lightPaint.getStrokeWidth() * 0.5f;

        Paint deepPaint = new Paint();
        deepPaint.setColor(deepGreenPaint);
        deepPaint.setStyle(Paint.Style.STROKE);
        deepPaint.setStrokeWidth(STROKE_WIDTH);

        Paint transPaint = new Paint();
        transPaint.setColor(0x000000);
        transPaint.setStyle(Paint.Style.STROKE);
        transPaint.setStrokeWidth(STROKE_WIDTH);


        // Moves the origin to the ring centre so the arc bounds are symmetric around zero.
        canvas.translate(CENTER_X, CENTER_Y);

        // One arc segment per entry, starting at the top; only the two known colours are drawn
        for (int j = 0; j < mColors.length; j++) {
            // With timeDeg 3.75 and drawSpace 3, entry 4 spans 15 - 90 = -75 to -72 degrees; -90
            // is twelve o'clock and angles grow clockwise. If both colours are equal, this branch
            // wins.
            if (lightGreenPaint == mColors[j]) {
                canvas.drawArc(new RectF(-radius, -radius, radius, radius), ((float) timeDeg * j) - 90, drawSpace, false, lightPaint);
            } else if (deepGreenPaint == mColors[j]) {
                canvas.drawArc(new RectF(-radius, -radius, radius, radius), ((float) timeDeg * j) - 90, drawSpace, false, deepPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize takes the spec's size for EXACTLY and AT_MOST, and the suggested minimum
        // for UNSPECIFIED.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // E.g. 560 by 456 gives a centre of 280, 228; this replaces any preset setAngle chose
        // earlier.
        CENTER_X = (int) (width * 0.5f);
        CENTER_Y = (int) (height * 0.5f);

        setMeasuredDimension(width, height);
    }

    public void setAngle(float angle, int width, int height, double inches)
    {
        // Branches are tried in order; e.g. 1280 by 720 at 5.0 inches fails the 4.5 check and gets
        // 203, 203, 50.
        if(height >= 1080 && width >=1920)
        {
            CENTER_X = 280;
            CENTER_Y = 228;
            STROKE_WIDTH = 60;
        }
        else if(height >= 720 && width >=1280 && inches == 4.5)
        {
            CENTER_X = 183;
            CENTER_Y = 183;
            STROKE_WIDTH = 50;
        }
        else if(height >= 720 && width >=1280)
        {
            CENTER_X = 203;
            CENTER_Y = 203;
            STROKE_WIDTH = 50;
        }
        else if(height >= 720 && width >=1184)
        {
            CENTER_X = 183;
            CENTER_Y = 183;
            STROKE_WIDTH = 50;
        }
        else
        {
            CENTER_X = 127;
            CENTER_Y = 127;
            STROKE_WIDTH = 50;
        }

        // Only angle is stored; width, height and inches only pick the preset.
        stangle = angle;
    }

    public void setDrawAngle(float stangle, float edangle, int width, int height, double inches)
    {
        // Written to the shared static field, so it changes the stroke for every instance.
        STROKE_WIDTH = 43;
        this.stangle = stangle;
        this.edangle = edangle;
    }
}
