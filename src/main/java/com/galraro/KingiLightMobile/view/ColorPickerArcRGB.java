/*
 * Draws a ring of coloured arcs, one per entry of mColors, with five letter labels A to E around
 * it, and lets a caller pick one of five colour slots and recolour it. Start colours come from
 * shared preferences. setAngle sizes the ring and places the labels from the screen dimensions,
 * and onMeasure sets the centre; both write static fields that every instance shares.
 * setAssignPaint or setAssignTextPaint chooses the slot and colour, then onDraw reads the static
 * painting flags of RGBActivity to highlight the chosen label and arc and, when both flags are
 * set, write the chosen colour into the slot's field. Touch-downs go to an onLocationListener,
 * which must be registered before the first touch.
 */
package com.galraro.KingiLightMobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.galraro.KingiLightMobile.R;
import com.galraro.KingiLightMobile.SharedPreferenceApplication;
import com.galraro.KingiLightMobile.activity.RGBActivity;

public class ColorPickerArcRGB extends View {

    /**
     * Static, so every instance shares it, and it stays 0 until setAngle or setDrawAngle runs.
     * onDraw reads it for the slot strokes and setAssignPaint reads it for the highlight stroke.
     */
    private static int STROKE_WIDTH;
    /**
     * onMeasure sets it to 46.9% of the width. onDraw uses it as both translate offsets and, less
     * half a stroke, as the ring radius. It is static, so the last instance measured sets it for
     * all.
     */
    private static int CENTER_X = 0;
    private static  int CENTER_Y = 0;

    /**
     * Each slot colour starts from its shared-preferences key, or the given RGB default, read when
     * the view is constructed. onDraw later matches these values against mColors to pick each
     * arc's paint.
     */
    private int color_1 = SharedPreferenceApplication.sharedPreferences.getInt("Color_1", Color.rgb(226,35,26));
    private int color_2 = SharedPreferenceApplication.sharedPreferences.getInt("Color_2", Color.rgb(255,136,0));
    private int color_3 = SharedPreferenceApplication.sharedPreferences.getInt("Color_3", Color.rgb(0,255,0));
    private int color_4 = SharedPreferenceApplication.sharedPreferences.getInt("Color_4", Color.rgb(0,102,255));

    private int color_5 = SharedPreferenceApplication.sharedPreferences.getInt("Color_5", Color.rgb(119,0,187));
    private int colorPaint1;
    private int colorPaint2;
    private int colorPaint3;
    private int colorPaint4;
    private int colorPaint5;

    private final int greenColor = getResources().getColor(R.color.typeb_green);
    private final int blueColor  = getResources().getColor(R.color.typeb_blue);
    private final int redColor   = getResources().getColor(R.color.typeb_red);

    /**
     * Colour of the 2-degree divider drawn at the start of every slot.
     */
    private int whiteColorPaint  = getResources().getColor(R.color.white);

    private float stangle = 0;
    private float edangle = 0;
    /**
     * drawSpace is the sweep of each coloured arc in degrees, timeDeg is the angular step between
     * slot starts, and startAngle is subtracted from every start. See the loop in onDraw for a
     * worked angle.
     */
    private int drawSpace;
    private int startAngle;
    private double timeDeg;

    /**
     * Must be set before any touch-down reaches onTouchEvent.
     */
    private onLocationListener locationListener;

    /**
     * Stroke paint for the selected arc. Only setAssignPaint configures it, and until that runs it
     * keeps default Paint settings. assignTextPaint is recoloured on every draw.
     */
    private Paint assignPaint=new Paint();
    private Paint assignTextPaint = new Paint();

    /**
     * Passed to the listener on each touch-down. No code here changes it from 0.
     */
    private int count=0;
    /**
     * color holds the last colour given to setAssignPaint and which holds the selected slot index.
     * onDraw indexes mColors with which, so which must stay below the array length.
     */
    private int color;
    private int which;
    /**
     * Label anchor and layout variant written by setAngle. size picks the label offsets onDraw
     * uses. Until setAngle runs, size, x and y are all 0.
     */
    private int x;
    private int y;
    private int size;

    /**
     * Field initialisers run in order, so this captures the five colours already read above plus a
     * sixth entry of 0. The array length sets how many slots the ring draws, and entry i starts at
     * timeDeg * i - startAngle.
     */
    private int[] mColors = {
            color_1, color_2, color_3, color_4  ,color_5,0x0000000
    };

    public ColorPickerArcRGB(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    /**
     * Replaces the array by reference, so later writes through setAssignPaint land in the caller's
     * array. which must stay a valid index into the new array.
     */
    public void setColors(int[] mColors) {
          this.mColors = mColors;
    }
    public void setTimeDeg(double timeDeg) {
        this.timeDeg = timeDeg;
    }
    public void setDrawSpace(int drawSpace) {
        this.drawSpace = drawSpace;
    }

    /**
     * These change the slot colours matched in onDraw but do not redraw the view. The change shows
     * only on the next draw.
     */
    public void setColor_1(int color_1) { this.color_1 = color_1; }
    public void setColor_2(int color_2) { this.color_2 = color_2; }
    public void setColor_3(int color_3) { this.color_3 = color_3; }
    public void setColor_4(int color_4) { this.color_4 = color_4; }
    public void setColor_5(int color_5) { this.color_5 = color_5; }

    public void setColorPaint1(int colorPaint1) { this.colorPaint1 = colorPaint1; }
    public void setColorPaint2(int colorPaint2) { this.colorPaint2 = colorPaint2; }
    public void setColorPaint3(int colorPaint3) { this.colorPaint3 = colorPaint3; }
    public void setColorPaint4(int colorPaint4) { this.colorPaint4 = colorPaint4; }
    public void setColorPaint5(int colorPaint5) { this.colorPaint5 = colorPaint5; }



    public void setStartangle(int startAngle) {
        this.startAngle = startAngle;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Paints are rebuilt on every draw from the current color fields and STROKE_WIDTH, so a
        // changed slot colour shows on the next frame without further setup.
        Paint slotPaint1 =new Paint();
        slotPaint1.setColor(color_1);
        slotPaint1.setStyle (Paint.Style.STROKE);
        slotPaint1.setStrokeWidth(STROKE_WIDTH);
        // Subtracting half the stroke keeps the stroke's outer edge at CENTER_X from the centre.
        // For example, with CENTER_X 469 and STROKE_WIDTH 80 the arc path radius is 429 and the
        // stroke spans 389 to 469.
        float mRadius = CENTER_X - slotPaint1.getStrokeWidth()*.5f;

        Paint slotPaint2 =new Paint();
        slotPaint2.setColor(color_2);
        slotPaint2.setStyle (Paint.Style.STROKE);
        slotPaint2.setStrokeWidth(STROKE_WIDTH);

        Paint slotPaint3 =new Paint();
        slotPaint3.setColor(color_3);
        slotPaint3.setStyle (Paint.Style.STROKE);
        slotPaint3.setStrokeWidth(STROKE_WIDTH);


        Paint slotPaint4 =new Paint();
        slotPaint4.setColor(color_4);
        slotPaint4.setStyle (Paint.Style.STROKE);
        slotPaint4.setStrokeWidth(STROKE_WIDTH);

        Paint slotPaint5 =new Paint();
        slotPaint5.setColor(color_5);
        slotPaint5.setStyle (Paint.Style.STROKE);
        slotPaint5.setStrokeWidth(STROKE_WIDTH);

        // Uses the same width as the slots, so each 2-degree divider cuts fully across the ring.
        Paint dividerPaint =new Paint();
        dividerPaint.setColor(whiteColorPaint);
        dividerPaint.setStyle (Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(STROKE_WIDTH);

        // Unselected labels are drawn black at size 30. The selected label is bold, size 60, in
        // its slot's colour taken from mColors[which].
        Paint textColor = new Paint();
        textColor.setColor(Color.BLACK);
        textColor.setTextSize(30);

        assignTextPaint.setFakeBoldText(true);
        assignTextPaint.setColor(mColors[which]);
        assignTextPaint.setTextSize(60);



        // Moves the origin to the ring centre, so the arc rectangles and label positions below are
        // relative to it. Both offsets use CENTER_X.
        canvas.translate(CENTER_X, CENTER_X);

        // Three modes follow from the RGBActivity flags. With painting and drawing both set, the
        // selected label and arc are highlighted and the chosen colour is committed. With painting
        // alone, only the label is highlighted. Otherwise every label is plain and every arc uses
        // its slot paint.
        if (RGBActivity.isPainting && RGBActivity.isDrawing) {
            // Label offsets per layout from setAngle. For size 1 with x 410 and y -250, A sits at
            // (410, -250), B at (470, -90), C at (480, 60), D at (450, 225) and E at (360, 335).
            if (size == 1) {
                if (which == 0) {
                    canvas.drawText("A", x, y, assignTextPaint);
                } else {
                    canvas.drawText("A", x, y, textColor);
                }
                if (which == 1) {
                    canvas.drawText("B", 60 + x, 160 + y, assignTextPaint);
                } else {
                    canvas.drawText("B", 60 + x, 160 + y, textColor);
                }
                if (which == 2) {
                    canvas.drawText("C", 70 + x, 60f, assignTextPaint);
                } else {
                    canvas.drawText("C", 70 + x, 60f, textColor);
                }
                if (which == 3) {
                    canvas.drawText("D", 40 + x, -25 - y, assignTextPaint);
                } else {
                    canvas.drawText("D", 40 + x, -25 - y, textColor);
                }
                if (which == 4) {
                    assignTextPaint.setColor(mColors[which]);
                    canvas.drawText("E", -50 + x, 335f, assignTextPaint);
                } else {
                    canvas.drawText("E", -50 + x, 335f, textColor);
                }
            } else if (size == 2) {
                //nothing
            } else if (size == 3) {
                // Sizes 3, 4 and 5 share one layout. With x 280 and y -150 from setAngle it puts A
                // at (280, -150), B at (310, -65), C at (315, 50), D at (290, 150) and E at (250,
                // 235).
                if (which == 0) {
                    canvas.drawText("A", x, y, assignTextPaint);
                } else {
                    canvas.drawText("A", x, y, textColor);
                }
                if (which == 1) {
                    canvas.drawText("B", 30 + x, 85 + y, assignTextPaint);
                } else {
                    canvas.drawText("B", 30 + x, 85 + y, textColor);
                }
                if (which == 2) {
                    canvas.drawText("C", 35 + x, 50f, assignTextPaint);
                } else {
                    canvas.drawText("C", 35 + x, 50f, textColor);
                }
                if (which == 3) {
                    canvas.drawText("D", 10 + x, -y, assignTextPaint);
                } else {
                    canvas.drawText("D", 10 + x, -y, textColor);
                }
                if (which == 4) {
                    canvas.drawText("E", -30 + x, 235f, assignTextPaint);
                } else {
                    canvas.drawText("E", -30 + x, 235f, textColor);
                }
            } else if (size == 4) {
                if (which == 0) {
                    canvas.drawText("A", x, y, assignTextPaint);
                } else {
                    canvas.drawText("A", x, y, textColor);
                }
                if (which == 1) {
                    canvas.drawText("B", 30 + x, 85 + y, assignTextPaint);
                } else {
                    canvas.drawText("B", 30 + x, 85 + y, textColor);
                }
                if (which == 2) {
                    canvas.drawText("C", 35 + x, 50f, assignTextPaint);
                } else {
                    canvas.drawText("C", 35 + x, 50f, textColor);
                }
                if (which == 3) {
                    canvas.drawText("D", 10 + x, -y, assignTextPaint);
                } else {
                    canvas.drawText("D", 10 + x, -y, textColor);
                }
                if (which == 4) {
                    canvas.drawText("E", -30 + x, 235f, assignTextPaint);
                } else {
                    canvas.drawText("E", -30 + x, 235f, textColor);
                }
            } else if (size == 5) {
                if (which == 0) {
                    canvas.drawText("A", x, y, assignTextPaint);
                } else {
                    canvas.drawText("A", x, y, textColor);
                }
                if (which == 1) {
                    canvas.drawText("B", 30 + x, 85 + y, assignTextPaint);
                } else {
                    canvas.drawText("B", 30 + x, 85 + y, textColor);
                }
                if (which == 2) {
                    canvas.drawText("C", 35 + x, 50f, assignTextPaint);
                } else {
                    canvas.drawText("C", 35 + x, 50f, textColor);
                }
                if (which == 3) {
                    canvas.drawText("D", 10 + x, -y, assignTextPaint);
                } else {
                    canvas.drawText("D", 10 + x, -y, textColor);
                }
                if (which == 4) {
                    canvas.drawText("E", -30 + x, 235f, assignTextPaint);
                } else {
                    canvas.drawText("E", -30 + x, 235f, textColor);
                }
            } else if (size == 0) {
                // Layout for size 0. With x 300 and y -170 it puts A at (300, -170), B at (330,
                // -60), C at (335, 50), D at (305, 165) and E at (260, 240).
                if (which == 0) {
                    canvas.drawText("A", x, y, assignTextPaint);
                } else {
                    canvas.drawText("A", x, y, textColor);
                }
                if (which == 1) {
                    canvas.drawText("B", 30 + x, 110 + y, assignTextPaint);
                } else {
                    canvas.drawText("B", 30 + x, 110 + y, textColor);
                }
                if (which == 2) {
                    canvas.drawText("C", 35 + x, 50f, assignTextPaint);
                } else {
                    canvas.drawText("C", 35 + x, 50f, textColor);
                }
                if (which == 3) {
                    canvas.drawText("D", 5 + x, -y - 5, assignTextPaint);
                } else {
                    canvas.drawText("D", 5 + x, -y - 5, textColor);
                }
                if (which == 4) {
                    canvas.drawText("E", x - 40, -y + 70, assignTextPaint);
                } else {
                    canvas.drawText("E", x - 40, -y + 70, textColor);
                }
            }

            // Copies the colour from setAssignPaint into the selected slot's field. That field
            // then equals mColors[which], which setAssignPaint set to the same value, so the loop
            // below matches it. The change persists after this draw, and nothing here writes it
            // back to shared preferences.
            if (which == 0) {
                setColor_1(color);
                setColorPaint1(color);
            } else if (which == 1) {
                setColor_2(color);
                setColorPaint2(color);
            } else if (which == 2) {
                setColor_3(color);
                setColorPaint3(color);
            } else if (which == 3) {
                setColor_4(color);
                setColorPaint4(color);
            } else if (which == 4) {
                setColor_5(color);
                setColorPaint5(color);
            }

            // For each slot i, the arc starts at timeDeg * i - startAngle degrees, measured
            // clockwise from the positive x axis. With timeDeg 72, startAngle 90 and i 2 it starts
            // at 54 and sweeps drawSpace degrees. The else-if chain picks the first color field
            // equal to mColors[i], so if two fields share a colour the lower-numbered one wins. An
            // entry matching no field, such as the trailing 0 unless some field is 0, gets only
            // the divider.
            for (int i = 0; i < mColors.length; i++) {

                if (color_1 == mColors[i]) {
                    if (which == 0) {
                        // The selected slot draws with assignPaint, whose stroke width was fixed
                        // when setAssignPaint ran.
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, drawSpace, false, assignPaint);
                        // Drawn after the coloured arc so the 2-degree white divider sits on top
                        // at the slot's start.
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                    } else {
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, drawSpace, false, slotPaint1);
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                    }
                } else if (color_2 == mColors[i]) {
                    if (which == 1) {
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, drawSpace, false, assignPaint);
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                    } else {
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, drawSpace, false, slotPaint2);
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                    }
                } else if (color_3 == mColors[i]) {
                    if (which == 2) {
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, drawSpace, false, assignPaint);
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                    } else {
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, drawSpace, false, slotPaint3);
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                    }
                } else if (color_4 == mColors[i]) {
                    if (which == 3) {
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, drawSpace, false, assignPaint);
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                    } else {
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, drawSpace, false, slotPaint4);
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                    }
                } else if (color_5 == mColors[i]) {
                    if (which == 4) {
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, drawSpace, false, assignPaint);
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                    } else {
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, drawSpace, false, slotPaint5);
                        canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                                (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                    }
                } else {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                }
            }
        }

        else if (RGBActivity.isPainting) {
            // Same label layout as the branch above, but the colour is not committed here and
            // every arc uses its slot paint.
            if (size == 1) {
                if (which == 0) {
                    canvas.drawText("A", x, y, assignTextPaint);
                } else {
                    canvas.drawText("A", x, y, textColor);
                }
                if (which == 1) {
                    canvas.drawText("B", 60 + x, 160 + y, assignTextPaint);
                } else {
                    canvas.drawText("B", 60 + x, 160 + y, textColor);
                }
                if (which == 2) {
                    canvas.drawText("C", 70 + x, 60f, assignTextPaint);
                } else {
                    canvas.drawText("C", 70 + x, 60f, textColor);
                }
                if (which == 3) {
                    canvas.drawText("D", 40 + x, -25 - y, assignTextPaint);
                } else {
                    canvas.drawText("D", 40 + x, -25 - y, textColor);
                }
                if (which == 4) {
                    canvas.drawText("E", -50 + x, 335f, assignTextPaint);
                } else {
                    canvas.drawText("E", -50 + x, 335f, textColor);
                }
            } else if (size == 2) {

            } else if (size == 3) {
                if (which == 0) {
                    canvas.drawText("A", x, y, assignTextPaint);
                } else {
                    canvas.drawText("A", x, y, textColor);
                }
                if (which == 1) {
                    canvas.drawText("B", 30 + x, 85 + y, assignTextPaint);
                } else {
                    canvas.drawText("B", 30 + x, 85 + y, textColor);
                }
                if (which == 2) {
                    canvas.drawText("C", 35 + x, 50f, assignTextPaint);
                } else {
                    canvas.drawText("C", 35 + x, 50f, textColor);
                }
                if (which == 3) {
                    canvas.drawText("D", 10 + x, -y, assignTextPaint);
                } else {
                    canvas.drawText("D", 10 + x, -y, textColor);
                }
                if (which == 4) {
                    canvas.drawText("E", -30 + x, 235f, assignTextPaint);
                } else {
                    canvas.drawText("E", -30 + x, 235f, textColor);
                }
            } else if (size == 4) {
                if (which == 0) {
                    canvas.drawText("A", x, y, assignTextPaint);
                } else {
                    canvas.drawText("A", x, y, textColor);
                }
                if (which == 1) {
                    canvas.drawText("B", 30 + x, 85 + y, assignTextPaint);
                } else {
                    canvas.drawText("B", 30 + x, 85 + y, textColor);
                }
                if (which == 2) {
                    canvas.drawText("C", 35 + x, 50f, assignTextPaint);
                } else {
                    canvas.drawText("C", 35 + x, 50f, textColor);
                }
                if (which == 3) {
                    canvas.drawText("D", 10 + x, -y, assignTextPaint);
                } else {
                    canvas.drawText("D", 10 + x, -y, textColor);
                }
                if (which == 4) {
                    canvas.drawText("E", -30 + x, 235f, assignTextPaint);
                } else {
                    canvas.drawText("E", -30 + x, 235f, textColor);
                }
            } else if (size == 5) {
                if (which == 0) {
                    canvas.drawText("A", x, y, assignTextPaint);
                } else {
                    canvas.drawText("A", x, y, textColor);
                }
                if (which == 1) {
                    canvas.drawText("B", 30 + x, 85 + y, assignTextPaint);
                } else {
                    canvas.drawText("B", 30 + x, 85 + y, textColor);
                }
                if (which == 2) {
                    canvas.drawText("C", 35 + x, 50f, assignTextPaint);
                } else {
                    canvas.drawText("C", 35 + x, 50f, textColor);
                }
                if (which == 3) {
                    canvas.drawText("D", 10 + x, -y, assignTextPaint);
                } else {
                    canvas.drawText("D", 10 + x, -y, textColor);
                }
                if (which == 4) {
                    canvas.drawText("E", -30 + x, 235f, assignTextPaint);
                } else {
                    canvas.drawText("E", -30 + x, 235f, textColor);
                }
            } else if (size == 0) {
                if (which == 0) {
                    canvas.drawText("A", x, y, assignTextPaint);
                } else {
                    canvas.drawText("A", x, y, textColor);
                }
                if (which == 1) {
                    canvas.drawText("B", 30 + x, 110 + y, assignTextPaint);
                } else {
                    canvas.drawText("B", 30 + x, 110 + y, textColor);
                }
                if (which == 2) {
                    canvas.drawText("C", 35 + x, 50f, assignTextPaint);
                } else {
                    canvas.drawText("C", 35 + x, 50f, textColor);
                }
                if (which == 3) {
                    canvas.drawText("D", 5 + x, -y - 5, assignTextPaint);
                } else {
                    canvas.drawText("D", 5 + x, -y - 5, textColor);
                }
                if (which == 4) {
                    canvas.drawText("E", x - 40, -y + 70, assignTextPaint);
                } else {
                    canvas.drawText("E", x - 40, -y + 70, textColor);
                }
            }


            // No highlight here, and the match uses the field values as they stand. A slot
            // recoloured by setAssignPaint but not yet committed matches no field, unless its
            // colour equals another slot's, and so shows only its divider.
            for (int i = 0; i < mColors.length; i++) {
                if (color_1 == mColors[i]) {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, drawSpace, false, slotPaint1);
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                } else if (color_2 == mColors[i]) {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, drawSpace, false, slotPaint2);
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                } else if (color_3 == mColors[i]) {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, drawSpace, false, slotPaint3);
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                } else if (color_4 == mColors[i]) {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, drawSpace, false, slotPaint4);
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                } else if (color_5 == mColors[i]) {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, drawSpace, false, slotPaint5);
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                } else {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                }
            }
        }else{

            // Plain black labels for every layout. Unlike the painting branches, size 2 also draws
            // labels here, using the offsets shared with sizes 3 to 5.
            if (size == 1) {
                canvas.drawText("A", x, y, textColor);
                canvas.drawText("B", 60 + x, 160 + y, textColor);
                canvas.drawText("C", 70 + x, 60f, textColor);
                canvas.drawText("D", 40 + x, -30 - y, textColor);
                canvas.drawText("E", -50 + x, 335f, textColor);
            } else if (size == 2) {
                canvas.drawText("A", x, y, textColor);
                canvas.drawText("B", 30 + x, 85 + y, textColor);
                canvas.drawText("C", 35 + x, 50f, textColor);
                canvas.drawText("D", 10 + x, -y, textColor);
                canvas.drawText("E", -30 + x, 235f, textColor);
            } else if (size == 3) {
                canvas.drawText("A", x, y, textColor);
                canvas.drawText("B", 30 + x, 85 + y, textColor);
                canvas.drawText("C", 35 + x, 50f, textColor);
                canvas.drawText("D", 10 + x, -y, textColor);
                canvas.drawText("E", -30 + x, 235f, textColor);
            } else if (size == 4) {
                canvas.drawText("A", x, y, textColor);
                canvas.drawText("B", 30 + x, 85 + y, textColor);
                canvas.drawText("C", 35 + x, 50f, textColor);
                canvas.drawText("D", 10 + x, -y, textColor);
                canvas.drawText("E", -30 + x, 235f, textColor);
            } else if (size == 5) {
                canvas.drawText("A", x, y, textColor);
                canvas.drawText("B", 30 + x, 85 + y, textColor);
                canvas.drawText("C", 35 + x, 50f, textColor);
                canvas.drawText("D", 10 + x, -y, textColor);
                canvas.drawText("E", -30 + x, 235f, textColor);
            } else if (size == 0) {
                canvas.drawText("A", x, y, textColor);
                canvas.drawText("B", 30 + x, 110 + y, textColor);
                canvas.drawText("C", 35 + x, 50f, textColor);
                canvas.drawText("D", 5 + x, -y - 5, textColor);
                canvas.drawText("E", x - 40, -y + 70, textColor);
            }


       // Same slot matching as the painting-only branch.
       for (int i = 0; i < mColors.length; i++) {
                if (color_1 == mColors[i]) {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, drawSpace, false, slotPaint1);
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                } else if (color_2 == mColors[i]) {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, drawSpace, false, slotPaint2);
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                } else if (color_3 == mColors[i]) {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, drawSpace, false, slotPaint3);
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                } else if (color_4 == mColors[i]) {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, drawSpace, false, slotPaint4);
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                } else if (color_5 == mColors[i]) {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, drawSpace, false, slotPaint5);
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                } else {
                    canvas.drawArc(new RectF(-mRadius, -mRadius, mRadius, mRadius),
                            (float) timeDeg * i - startAngle, 2, false, dividerPaint);
                }
            }
        }

        

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize returns the spec's size for AT_MOST and EXACTLY, and the suggested
        // minimum for UNSPECIFIED.
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // With w 1000 and h 600, CENTER_X becomes 469 and CENTER_Y becomes 300. Both fields are
        // static, so this overwrites any values setAngle wrote.
        CENTER_X = (int)(w * 0.469f);
        CENTER_Y = (int)(h * 0.5f);
        setMeasuredDimension(w, h);
    }

    /**
     * Chooses stroke width, label layout and anchor from screen width and height. Branches run
     * from largest to smallest, so a 1920 by 1104 screen takes the first branch even though it
     * also passes the 1080 test. Both dimensions must meet a branch's bounds, and anything smaller
     * falls to size 5. angle is stored in stangle, and nothing here redraws.
     */
    public void setAngle(float angle,int width,int height, double screenInch)
    {

	    if (height >= 1104 && width >= 1920 ){
            CENTER_Y = 280;
            STROKE_WIDTH = 80;
            size = 0;
            x = 300; y = -170;
        } else if (height >= 1080 && width >= 1920 ){
            CENTER_Y = 280;
            STROKE_WIDTH = 80;
            size = 1;
            x = 410; y = -250;
            Log.d("rgb", "1");
        } else if (height >= 720 && width >= 1280) {
            // Exact double comparison: only 4.5 itself gives CENTER_Y 183, and any other diagonal
            // gives 203. The rest of the layout is the same in both cases.
            if (screenInch == 4.5) {
                CENTER_Y = 183;
                STROKE_WIDTH = 60;
                size = 3;
                x = 280; y = -150;
                Log.d("rgb", "2");
            } else {
                CENTER_Y = 203;
                STROKE_WIDTH = 60;
                size = 3;
                x = 280; y = -150;
                Log.d("rgb", "3");
            }
        } else if (height >= 720 && width >= 1184) {
            CENTER_Y = 183;
            STROKE_WIDTH = 60;
            Log.d("rgb", "4");
            size = 4;
            x = 280; y = -150;
        } else  {
            // This branch leaves x and y as they were, 0 if no earlier call set them. Its CENTER_X
            // lasts only until onMeasure next runs.
            CENTER_Y = 127;
            CENTER_X = 127;
            STROKE_WIDTH = 60;
            size = 5;
            Log.d("rgb", "5");
        }
        stangle = angle;
    }

    /**
     * Sets STROKE_WIDTH to 43 and stores the angles, leaving size, x, y and the centre alone. For
     * the new width to reach the selected arc, setAssignPaint must run again afterwards, since
     * assignPaint copies STROKE_WIDTH only when it is configured.
     */
    public void setDrawAngle(float angle,float eda, int width,int height, double screenInch){
        STROKE_WIDTH = 43;
        stangle=angle;
        edangle=eda;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled;
        // Only ACTION_DOWN is handled here, and returning true for it keeps the rest of the
        // gesture coming to this view. Every other action goes to View's default handling.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // View-local pixel coordinates truncated to int, not relative to the ring centre
                // used in onDraw.
                int touchX=(int)event.getX();
                int touchY=(int)event.getY();

                // Throws NullPointerException if setLocationListener was never called.
                locationListener.locationChange(touchX, touchY, event, count);

                handled=true;
                break;
            default:
                handled=super.onTouchEvent(event);
                break;
        }
        return handled;
    }
    //insert the color
    public void setAssignPaint(int mycolor,int count)
    {

        // Fixes the highlight stroke at the current STROKE_WIDTH, so call this after setAngle or
        // setDrawAngle. A later width change is not picked up until this runs again.
        assignPaint.setAntiAlias (true);
        assignPaint.setColor(mycolor);
        assignPaint.setStyle(Paint.Style.STROKE);
        assignPaint.setStrokeWidth(STROKE_WIDTH);
        // Stores the colour in mColors[count] at once, but the slot's color field takes it only
        // during a draw with both painting flags set. count must be a valid index of mColors, and
        // a count above 4 highlights no label and updates no slot field. Nothing here redraws the
        // view.
        color = mycolor;
        which = count;
        mColors[count]=mycolor;
    }
    /**
     * Changes which label and slot count as selected, assigning the slot its own colour. The text
     * colour follows mColors[count] on the next draw, and nothing here triggers that draw.
     */
    public void setAssignTextPaint(int count)
    {


        // Passing the slot's current colour means the next painting-and-drawing draw copies
        // mColors[count] into that slot's field, bringing the two back into line.
        setAssignPaint(mColors[count], count);
    }

    public void setLocationListener(onLocationListener listener)
    {
        locationListener = listener;
    }

    /**
     * Receives view-local touch coordinates, the raw event and the count field on each touch-down.
     */
    public interface  onLocationListener{
        void locationChange(int x, int y, MotionEvent event, int count);
    }
}
