/*
 * Draws the vertical axis labels of the history chart as ten rows: a unit caption first, then
 * pressure values falling by 20 per row.
 */
package com.garberia.blt.zenbp.history.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HistoryUnitView extends View {
    private Paint paint = new Paint();
    private float labelX = 5.0f;
    private float stepHeight;
    private int baseOffset;
    private float leftMargin = 10.0f;
    private float topMargin = 10.0f;
    private float bottomMargin = 30.0f;
    private float rightMargin = 10.0f;

    public HistoryUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryUnitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 10; i++) {
            String label;
            if (i == 0) {
                label = "mmHg";
            } else {
                // Row i shows 220 - 20*i, so row 1 reads 200 and row 9 reads 40, the same 40 that
                // is the bottom of the curve view's scale.
                label = String.valueOf(220 - (i * 20));
            }
            // Row i is placed at y = topMargin + stepHeight*i + baseOffset/4, and baseOffset/4 is
            // integer division, so a baseOffset of 10 adds 2, not 2.5.
            canvas.drawText(label, this.labelX, (this.topMargin + (this.stepHeight * ((float) i))) + ((float) (this.baseOffset / 4)), this.paint);
        }
    }
}
