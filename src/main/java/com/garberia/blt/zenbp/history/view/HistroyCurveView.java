/*
 * Draws a full day of records as a chart on a canvas much wider than the screen. It paints shaded
 * bands and grid lines on a vertical scale where each cell spans 20 units from 40, plus hour lines
 * from 0 to 24 along x. For each record it then draws a dot for the hp value and a shaded column
 * between sbp and fbp, joined to the next record. Records are String arrays with sbp, fbp and hp
 * in slots 0 to 2 and a date-time string in slot 3. toX depends on hourWidth, which onDraw
 * computes before it draws the records.
 */
package com.garberia.blt.zenbp.history.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garberia.blt.zenbp.R;
import com.garberia.util.helper2.DisplayUtil;

import java.util.List;

public class HistroyCurveView extends View {
    private Paint backgroundPaint = new Paint();
    private float bottomPadding = 30.0f;
    private Context context;
    private float dotRadius = 2.5f;
    private Paint gridPaint = new Paint();
    private int height;
    /**
     * Set in onDraw from the drawable width; until the first draw it stays 0, so toX would put
     * every record at originX.
     */
    private float hourWidth = 0.0f;
    private Paint linePaint = new Paint();
    private Activity activity;
    private float originX = 0.0f;
    private Paint pointPaint = new Paint();
    private float rightPadding = 10.0f;
    private List records;
    private float labelPadding = 9.0f;
    private Paint textPaint = new Paint();
    private float topPadding = 10.0f;
    private int width;
    private float cellHeight;

    public HistroyCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // used only to read the screen width in onMeasure.
        this.activity = (Activity) context;
    }

    public HistroyCurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.activity = (Activity) context;
    }

    // Maps a pressure value to a y coordinate; one cell spans 20 units, starting at 40.
    private float toY(float bpValue) {
        // For example, 120 lies (120-40)/20 = 4 cells above the baseline at height -
        // bottomPadding, and 40 sits on the baseline itself.
        return (((float) this.height) - this.bottomPadding) - ((this.cellHeight * (bpValue - 40.0f)) / 20.0f);
    }

    // Maps the "HH:mm" part of a record's date to an x coordinate on the 24-hour axis.
    private float toX(String timeStr) {
        // The string must contain a space followed by "hh:mm", or the split indexing throws; for
        // "YYYY-MM-DD 08:30" the result is originX + 8.5 * hourWidth.
        String[] time = timeStr.split(" ");
        String[] hm = time[1].split(":");
        int hour = Integer.parseInt(hm[0]);
        return (this.originX + (this.hourWidth * ((float) hour))) + ((this.hourWidth / 60.0f) * ((float) Integer.parseInt(hm[1])));
    }

    /**
     * Plots slot 2, hp, as a small circle on the same vertical scale as the pressure values, at
     * the record's time.
     */
    private void drawPoints(Canvas canvas) {
        for (int i = 0; i < this.records.size(); i++) {
            canvas.drawCircle(toX(((String[]) this.records.get(i))[3]), toY(Float.parseFloat(((String[]) this.records.get(i))[2])), this.dotRadius, this.pointPaint);
        }
    }

    /**
     * Walks the records in list order and joins each one to the next, so the shape follows list
     * order rather than time order. With two or more records, the last record draws nothing on its
     * own and appears only as the far edge of the previous pair.
     */
    private void drawSegments(Canvas canvas) {
        boolean hasNext;
        for (int i = 0; i < this.records.size(); i++) {
            float sbp1 = Float.parseFloat(((String[]) this.records.get(i))[0]);
            float fbp1 = Float.parseFloat(((String[]) this.records.get(i))[1]);
            String time1 = ((String[]) this.records.get(i))[3];
            if (i != this.records.size() - 1) {
                hasNext = true;
            } else {
                hasNext = false;
            }
            if (hasNext) {
                float sbp2 = Float.parseFloat(((String[]) this.records.get(i + 1))[0]);
                float fbp2 = Float.parseFloat(((String[]) this.records.get(i + 1))[1]);
                String time2 = ((String[]) this.records.get(i + 1))[3];
                // The closed path outlines the area between the two records' fbp and sbp values,
                // from fbp up to sbp at time1, across to sbp at time2 and down to fbp.
                Path path = new Path();
                path.moveTo(toX(time1), toY(fbp1));
                path.lineTo(toX(time1), toY(sbp1));
                path.lineTo(toX(time2), toY(sbp2));
                path.lineTo(toX(time2), toY(fbp2));
                path.close();
                // The fill uses alpha 71 out of 255 so the band stays see-through. Alpha is then
                // restored, because the outline lines below and the next pair share this paint.
                this.linePaint.setAlpha(71);
                canvas.drawPath(path, this.linePaint);
                this.linePaint.setAlpha(255);
                canvas.drawLine(toX(time1), toY(fbp1), toX(time1), toY(sbp1), this.linePaint);
                canvas.drawLine(toX(time2), toY(fbp2), toX(time2), toY(sbp2), this.linePaint);
                canvas.drawLine(toX(time1), toY(fbp1), toX(time2), toY(fbp2), this.linePaint);
                canvas.drawLine(toX(time1), toY(sbp1), toX(time2), toY(sbp2), this.linePaint);
            } else if (this.records.size() == 1) {
                canvas.drawLine(toX(time1), toY(fbp1), toX(time1), toY(sbp1), this.linePaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.backgroundPaint.setColor(this.context.getResources().getColor(R.color.history_background_yellow));
        // In toY terms this band runs from half a cell (value 50) to two and a half cells (value
        // 90) above the baseline.
        canvas.drawRect(this.originX, (((float) this.height) - this.bottomPadding) - (this.cellHeight * 2.0f) - (this.cellHeight / 2.0f), ((float) this.width) - this.rightPadding, (((float) this.height) - this.bottomPadding) - (this.cellHeight / 2.0f), this.backgroundPaint);
        // The second band spans three to five cells above the baseline, that is, values 100 to
        // 140.
        canvas.drawRect(this.originX, (((float) this.height) - this.bottomPadding) - (this.cellHeight * 5.0f), ((float) this.width) - this.rightPadding, (((float) this.height) - this.bottomPadding) - (this.cellHeight * 3.0f), this.backgroundPaint);
        // Nine faint lines sit half a cell below each solid grid line, at topPadding +
        // cellHeight*(i + 0.5). Each is drawn as a left half ending at (width - rightPadding)/2
        // and a right half starting at originX plus that amount.
        for (int i = 0; i < 9; i++) {
            float faintCellHeight = this.cellHeight / 2.0f;
            Path leftLine = new Path();
            leftLine.moveTo(this.originX, this.topPadding + faintCellHeight + (this.cellHeight * ((float) i)));
            leftLine.lineTo((((float) this.width) - this.rightPadding) / 2.0f, this.topPadding + faintCellHeight + (this.cellHeight * ((float) i)));
            canvas.drawPath(leftLine, this.gridPaint);
        }
        for (int i = 0; i < 9; i++) {
            float faintCellHeight = this.cellHeight / 2.0f;
            Path rightLine = new Path();
            rightLine.moveTo(this.originX + ((((float) this.width) - this.rightPadding) / 2.0f), this.topPadding + faintCellHeight + (this.cellHeight * ((float) i)));
            rightLine.lineTo(((float) this.width) - this.rightPadding, this.topPadding + faintCellHeight + (this.cellHeight * ((float) i)));
            canvas.drawPath(rightLine, this.gridPaint);
        }
        // Solid gray lines at whole-cell steps below the top line; together with the top line
        // drawn after the loop they form ten rows.
        for (int i = 1; i < 10; i++) {
            this.backgroundPaint.setColor(this.context.getResources().getColor(R.color.line_gray));
            canvas.drawLine(this.originX, this.topPadding + (this.cellHeight * ((float) i)), ((float) this.width) - this.rightPadding, this.topPadding + (this.cellHeight * ((float) i)), this.backgroundPaint);
        }
        this.backgroundPaint.setColor(this.context.getResources().getColor(R.color.line_gray));
        this.backgroundPaint.setTextSize(20.0f);
        canvas.drawLine(this.originX, this.topPadding, ((float) this.width) - this.rightPadding, this.topPadding, this.backgroundPaint);
        int hour = 24;
        for (int i = 0; i < hour + 1; i++) {
            // hourWidth is the drawable width split into 24 equal parts and recomputed on each
            // pass to the same value; for a width of 1440, rightPadding 10 and originX 0 it is
            // 1430/24 ≈ 59.6.
            this.hourWidth = (((float) this.width) - this.rightPadding) - this.originX;
            this.hourWidth /= (float) hour;
            Path hourLine = new Path();
            hourLine.moveTo(this.originX + (this.hourWidth * ((float) i)), this.topPadding);
            hourLine.lineTo(this.originX + (this.hourWidth * ((float) i)), ((float) this.height) - this.bottomPadding);
            canvas.drawPath(hourLine, this.gridPaint);
        }
        for (int i = 1; i < hour + 1; i++) {
            String hourStr;
            // Hours below 10 are zero-padded, so i = 7 gives "07:00"; hour 0 gets a grid line but
            // no label.
            if (i < 10) {
                hourStr = "0" + i + ":00";
            } else {
                hourStr = i + ":00";
            }
            Rect rect = new Rect();
            this.textPaint.getTextBounds(hourStr, 0, hourStr.length(), rect);
            int[] sizes = new int[]{rect.height(), rect.width()};
            // Each label is centered on its hour line by shifting half the text width left and is
            // placed two text heights below the baseline.
            canvas.drawText(hourStr, (this.originX + (this.hourWidth * ((float) i))) - ((float) (sizes[1] / 2)), (((float) this.height) - this.bottomPadding) + ((float) (sizes[0] * 2)), this.textPaint);
        }
        // Without records only the grid is drawn. Points are drawn before segments, so the column
        // shading paints over the dots.
        if (this.records != null) {
            drawPoints(canvas);
            drawSegments(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is six screen widths, whatever the parent offers, so the 24 hours spread at
        // about four hours per screen width. The height takes the spec's size regardless of its
        // mode.
        setMeasuredDimension(DisplayUtil.getScreenWidth(this.activity) * 6, MeasureSpec.getSize(heightMeasureSpec));
    }
}
