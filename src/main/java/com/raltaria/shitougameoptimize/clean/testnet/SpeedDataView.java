/*
 * Draws a live speed chart: a filled area of recent samples set against horizontal bands defined
 * by descending threshold strings. A layout slides to the height of the average speed and shows
 * the rating and speed text. setup must be called first. The first draw after it clears the points
 * and schedules a RestartTask, which starts a SpeedTester whose monitor thread then feeds addPoint
 * from a background thread. addPoint and drawArea synchronize on the view to share the point list,
 * and each addPoint posts an invalidate so that onDraw repaints and reruns the slide animation.
 */
package com.raltaria.shitougameoptimize.clean.testnet;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SpeedDataView extends View {
    Context context;
    Paint linePaint;
    Paint pathPaint;
    /**
     * SpeedPoint samples in arrival order. addPoint creates the list lazily, and the list is only
     * touched under the view's lock.
     */
    private List points;
    public float viewWidth;
    public float viewHeight;
    public float leftOffset;
    public float stepX;
    public float stepY;
    private float textSize;

    /**
     * Number of bands between thresholds, one fewer than the number of levels. The view height is
     * split evenly among these bands.
     */
    private float gridRows;
    private float averageSpeed;
    private float currentSpeed;
    private String[] levels;
    private LinearLayout scrollLayout;
    private TextView labelText;
    private TextView valueText;
    private TextView currentSpeedText;
    private String[] labels;
    /**
     * Set by setup so that the next onDraw clears the points and starts a new test.
     */
    private boolean needsRestart;
    AUtils utils = null;
    public float strokeWidth = 2;
    int mode;
    Handler handler;
    int messageWhat;

    public SpeedDataView(Context context) {
        super(context);
        this.context = context;
    }

    public SpeedDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }

    /**
     * 设置参数
     * @param levels 网速的评级
     * @param labels 评级对应的标签
     * @param scrollLayout 随平均速度上下移动的布局
     */
    public void setup(String[] levels, String[] labels, int columnWidth, LinearLayout scrollLayout, TextView labelText, TextView valueText, TextView currentSpeedText, int mode, Handler handler) {
        needsRestart = true;
        this.mode = mode;
        this.handler = handler;
        // Message code handed to the tester, which uses it for both result and error messages.
        this.messageWhat = 1;

        utils = new AUtils(this.context);
        leftOffset = utils.scaleWidth(10.0);

        this.levels = levels;
        // The column count sets both the horizontal step and, through RestartTask, how many ticks
        // the test runs, so the points spread across the width.
        this.columnCount = columnWidth;
        this.labels = labels;

        gridRows = levels.length - 1;

        this.scrollLayout = scrollLayout;
        this.labelText = labelText;
        this.valueText = valueText;

        this.currentSpeedText = currentSpeedText;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(utils.scaleWidth(strokeWidth));
        linePaint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint();

        // Seeds one point so the first draw has something to fill. With both speeds at zero,
        // addPoint picks a random value based on levels[levels.length - 2]. The restart in onDraw
        // clears this point.
        addPoint(0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (levels == null || points == null) {
            return;
        }
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        // Horizontal step per sample, recomputed on each draw from the current size. With a width
        // of 1000, a leftOffset of 10 and 50 columns, it is 20.2.
        stepX = (viewWidth + leftOffset) / columnCount;
        stepY = viewHeight / gridRows;
        // Label text size is tied to the band height, so a 100 px band gives text of about 42.4
        // px.
        textSize = (float) (stepY / 2.357);
        linePaint.setTextSize(textSize);

        // Flag value 3 turns on Paint's anti-alias and bitmap-filter flags for everything drawn on
        // this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));

        drawGrid(canvas);


        if (points.size() > 0) {
            drawArea(canvas);
        }
        drawLabels(canvas);

        animateLatest();

        // Runs once after setup. It clears the seeded point and starts the test 100 ms later on a
        // Timer thread, so every later point comes from the tester.
        if (needsRestart == true) {
            synchronized (this) {
                points.removeAll(points);
            }
            needsRestart = false;

            Timer timer = new Timer();
            timer.schedule(new RestartTask(this), 100);
        }
    }

    public synchronized void addPoint(float speed, float averageSpeed) {

        if (points == null) {
            points = new ArrayList();
        }

        // A zero sample is replaced by a random value around the average: an average of 100 gives
        // 50 plus up to 100, so 50 to 150. With no average yet, the second-lowest threshold is
        // used in the same way.
        if ((speed) == 0) {

            if (averageSpeed != 0) {
                int averageSpeedInt = (int) averageSpeed;
                speed = (float) (averageSpeedInt / 2 + Math.random() * averageSpeedInt);
            } else {
                int maxSpeedRed = (int) Float.parseFloat(levels[levels.length - 2]);

                speed = (int) (maxSpeedRed / 2 + Math.random() * maxSpeedRed);
            }
        }

        SpeedPoint point = new SpeedPoint();
        // X grows by stepX for each stored point, so points are laid out left to right in arrival
        // order. stepX is 0 before the first draw.
        point.setPointX(leftOffset + stepX * points.size());

        // Walks down from the top to find the band where levels[a] <= speed < levels[a-1]. The top
        // band also accepts speeds above its maximum.
        for (int a = 1; a < levels.length; a++) {
            float pointRangeMin = Float.parseFloat(levels[a]);
            float pointRangeMax = Float.parseFloat(levels[a - 1]);
            float pointRange = pointRangeMax - pointRangeMin;
            if(a == 1) {
                if(speed >= (float)(pointRangeMin)) {
                    // Speeds in the upper half of the top band are pulled down to a random spot
                    // between the midpoint and a quarter band above it, so thresholds 1000 and 500
                    // give 750 to 875.
                    if(speed > (float)(pointRangeMin + pointRange/2) ) {
                        speed = (float) (pointRangeMin + pointRange/2 + Math.random() * (pointRange/4));
                    }
                } else {
                    continue;
                }
            } else {
                if(speed >= pointRangeMin) {
                    if(speed >= pointRangeMax) {
                        continue;
                    }
                } else {
                    continue;
                }
            }

            float pointY;
            // Y is a negative offset up from the bottom: the full bands below this one plus the
            // fraction inside this band. With levels 1000, 500, 100, 0 and a speed of 300 (band a
            // = 2), Y is -stepY - 200 * stepY / 400 = -1.5 stepY.
            pointY = -(stepY * (levels.length -(a+1))) - ((speed - pointRangeMin)* ((float) (stepY / pointRange)));
            point.setPointY(pointY);

            lastPointY = pointY;
            points.add(point);

            break;
        }
        // Also reached when no band matched. In that case no point is added, but the text still
        // shows the new speeds.
        this.averageSpeed = averageSpeed;
        this.currentSpeed = speed;

        postInvalidate();
    }
    private float lastPointY = 0;
    private synchronized void drawArea(Canvas canvas) {
        pathPaint.reset();
        pathPaint.setColor(Color.parseColor("#33ffffff"));

        Path fillPath = new Path();
        // The path starts at the bottom under the first point, traces every point, then drops to
        // the bottom under the last point, so the closed shape fills the area beneath the curve.
        // It needs at least one point, which onDraw checks.
        fillPath.moveTo( ((SpeedPoint)points.get(0)).getPointX(), viewHeight);
        SpeedPoint point;

        for(int i=0; i<points.size(); i++) {
            point = (SpeedPoint) points.get(i);
            fillPath.lineTo(point.getPointX(), viewHeight + point.getPointY());
        }

        fillPath.lineTo( ((SpeedPoint)points.get(points.size()-1)).getPointX(), viewHeight);

        fillPath.close();
        canvas.drawPath(fillPath, pathPaint);

    }
    int columnCount = 0;

    private void drawLabels(Canvas canvas) {
        linePaint.setColor(Color.rgb(225, 225, 225));

        // Draws labels[1] through labels[levels.length - 2] at the inner band boundaries, y =
        // stepY, 2·stepY and so on. Each label sits near the right edge, pulled left by one text
        // size for each character plus one.
        for(int i=4; i<=levels.length+1; i++) {
            canvas.drawText(labels[i-3] + "", viewWidth - (textSize * (labels[i-3].length() + 1)), (stepY * (i-3) ) + textSize/2, linePaint);
        }
    }

    private void drawGrid(Canvas canvas) {
        linePaint.setColor(Color.parseColor("#99ffffff"));
        // Right border and bottom axis, inset by the stroke width so that they stay inside the
        // view.
        canvas.drawLine(viewWidth - linePaint.getStrokeWidth(), 0, viewWidth - linePaint.getStrokeWidth(), gridRows*stepY, linePaint);
        canvas.drawLine(0, viewHeight - linePaint.getStrokeWidth(), viewWidth, viewHeight - linePaint.getStrokeWidth(), linePaint);

        linePaint.setColor(Color.parseColor("#99666666"));
        // Inner boundary lines run from leftOffset to just before each label, leaving room for one
        // more character than the label takes.
        for(int i=4; i<=levels.length+1; i++) {
            canvas.drawLine(leftOffset, (int)stepY * (i-3) + linePaint.getStrokeWidth(), viewWidth - (textSize * (labels[i-3].length() + 2)), (int)stepY * (i-3) + linePaint.getStrokeWidth(), linePaint);
        }
    }

    private void animateLatest() {
        // Places the sliding layout on the average speed, using the same band search and top-band
        // damping as addPoint. It runs on every draw.
        float speed = averageSpeed;

        // Move the scroll layout to the position of the average speed
        for(int a=1; a<levels.length; a++) {
            linePaint.setColor(Color.rgb(225, 225, 225));

            float pointRangeMin = Float.parseFloat(levels[a]);
            float pointRangeMax = Float.parseFloat(levels[a-1]);
            float pointRange = pointRangeMax - pointRangeMin;
            if(a == 1) {
                if(speed >= (float)(pointRangeMin)) {
                    if(speed > (float)(pointRangeMin + pointRange/2) ) {
                        speed = (float) (pointRangeMin + pointRange/2 + Math.random() * (pointRange/4));
                    }
                } else {
                    continue;
                }
            } else {
                if(speed >= pointRangeMin) {
                    if(speed >= pointRangeMax) {
                        continue;
                    }
                } else {
                    continue;
                }
            }

            int speedAverageLayoutHeight = scrollLayout.getHeight();

            float pointY = -(stepY * (levels.length -(a+1))) - ((speed - pointRangeMin) * (float) (stepY / pointRange));

            float offset = (int)speedAverageLayoutHeight / 2;

            String value = (int)this.averageSpeed + " kb/s";
            // Each call animates from the layout's current translation for 150 ms, so repeated
            // draws move it step by step toward the newest average.
            float[] vals = {scrollLayout.getTranslationY(), pointY + offset};

            ObjectAnimator transAnimation = ObjectAnimator.ofFloat(scrollLayout, "translationY", vals);
            transAnimation.setDuration(150);
            transAnimation.start();

            // Assign text to value label
            valueText.setText( " " + value + " ");
            currentSpeedText.setText("当前速度： " + (int)this.currentSpeed + " kb/s \n平均速度： " + value);

            // The rating label is chosen by band index a, so it matches the band whose lower
            // threshold is levels[a].
            this.labelText.setText( " " + labels[a] + " ");

            break;
        }

    }
}
