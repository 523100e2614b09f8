/*
 * Draws a circular gauge whose colours, stroke width, text size and value flag are read from
 * styled attributes in the constructor. Each onDraw lays everything out from the view's width: a
 * thin full ring, a caption below the circle, the value in the centre, then a thick clockwise arc
 * from the top. The arc's share of the circle depends on mode, with progress clamped per mode, and
 * a dot is drawn at each end of the arc. Mode also chooses the arc colour by value band.
 */
package com.garberia.util.omeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.garberia.blt.zenbp.ResourceStyleables;
import com.garberia.util.AppGlobals;
import com.garberia.util.helper.AppSettings;
import com.garberia.util.helper2.DisplayUtil;

public class MyProgressBar extends View {

    private float arcStrokeWidth;
    private float strokeWidth;
    private int progressColor;
    private int unfilledColor;
    private int textColor;
    private float textSize;
    private Paint paint;
    private int progress;
    private String text = "";
    private boolean showValue;
    private Context context;
    /**
     * Modes 0, 1 and 2 choose the colour bands and the arc scale; any other value draws no arc.
     */
    private int mode;
    /**
     * Only 0 lets the value be printed in the centre.
     */
    private int valueType;


    /**
     * 进度概率条
     *
     * @param context 上下文
     * @param attrs   布局文件里面属性
     */
    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * 进度概率条
     *
     * @param context  上下文
     * @param attrs    布局文件里面属性
     * @param defStyle 默认样式
     */
    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
        //读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.animAttrs);
        // Attributes are read by index into ResourceStyleables.animAttrs, so these indices must
        // match that array's order.
        unfilledColor = typedArray.getColor(1, Color.parseColor("#d3d3d3"));
        progressColor = typedArray.getColor(2, Color.parseColor("#ebe932"));
        textColor = typedArray.getColor(5, Color.BLACK);

        // getDimension returns pixels, so only the defaults 8dp and 40sp are converted.
        textSize = (float) typedArray.getDimension(7, DisplayUtil.spToPx(context, 40));
        strokeWidth = typedArray.getDimension(3, DisplayUtil.dipToPx(context, 8));
        showValue = typedArray.getBoolean(6, true);
        valueType = typedArray.getInt(4, 0);

        // The background ring's width is fixed at 2dp rather than read from attributes.
        arcStrokeWidth = DisplayUtil.dipToPx(context, 2);
        // recycle releases the TypedArray, so every read must happen before it.
        typedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //圆半径
        int currentRadius;
        //圆弧末端坐标
        double arcStartXCoord = 0;
        double arcStartYCoord = 0;
        //根据view的宽度计算半径
        currentRadius = (int) ((this.getWidth() / 2) - (strokeWidth / 2));
        paint.setColor(unfilledColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcStrokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(this.getWidth() / 2, this.getWidth() / 2, currentRadius, paint);
        //绘制底部
        paint.setStrokeWidth(0);
        paint.setColor(unfilledColor);
        // The caption uses a fixed 16sp and the unfilled colour; the textSize attribute applies
        // only to the central value.
        paint.setTextSize(DisplayUtil.spToPx(context, 16));
        paint.setTypeface(Typeface.DEFAULT);
        // The caption is centred horizontally, with its baseline half a radius below the bottom of
        // the circle.
        float textWidth = paint.measureText(text);
        //绘制text
        canvas.drawText(text, this.getWidth() / 2 - textWidth / 2, currentRadius * 0.5f + (this.getWidth() / 2)
                + currentRadius, paint);
        // BP-Text
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        //测量值显示
        if (showValue && progress != 0 && valueType == 0) {
            //根据单位显示
            if (AppSettings.getBpUnit(context).equals("mmHg")) {
                float textLegth = paint.measureText(progress + "");
                // A baseline at centre plus half textSize roughly centres the digits vertically.
                canvas.drawText(progress + "", this.getWidth() / 2 - textLegth / 2, this.getWidth() / 2 + textSize
                        / 2, paint);
            } else {
                // For any unit but mmHg, the value goes through AppGlobals.convertUnit before it
                // is measured and drawn.
                String valueText = AppGlobals.convertUnit(progress) + "";
                float textLegth = paint.measureText(valueText);
                canvas.drawText(valueText, this.getWidth() / 2 - textLegth / 2, this.getWidth() / 2 + textSize / 2,
                        paint);
            }
        }
        // 进度条宽度
        paint.setStrokeWidth(strokeWidth);

        //根据不同的模式设置进度条颜色
        switch (mode) {
            case 1:
            case 2:
                if (progress < 50) {
                    paint.setColor(Color.parseColor("#ebe932"));
                } else if (progress >= 50 && progress <= 90) {
                    paint.setColor(Color.parseColor("#aacc03"));
                } else if (progress > 90) {
                    paint.setColor(Color.parseColor("#ef6c3c"));
                }
                break;
            case 0:
                if (progress < 90) {
                    paint.setColor(Color.parseColor("#ebe932"));
                } else if (progress >= 90 && progress <= 139) {
                    paint.setColor(Color.parseColor("#aacc03"));
                } else if (progress > 139) {
                    paint.setColor(Color.parseColor("#ef6c3c"));
                }
                break;
            default:
                break;
        }
        //用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(this.getWidth() / 2 - currentRadius, this.getWidth() / 2 - currentRadius, this.getWidth() / 2 + currentRadius, this.getWidth() / 2 + currentRadius);
        // The oval is the circle's bounding square, so the arc follows the same path as the ring.
        paint.setStyle(Paint.Style.STROKE);
        switch (mode) {
            case 0:
                // Mode 0 maps progress onto a 230-unit circle, clamped to 50..180. Progress 115
                // sweeps 360*115/230 = 180 degrees, from the top (270 in Canvas degrees, which run
                // clockwise) to the bottom.
                if (progress <= 50) {
                    //计算圆弧末端的坐标
                    arcStartXCoord = this.getWidth() / 2 + currentRadius * Math.sin(Math.PI * 2 * 50 / 230);
                    // sin gives x and minus cos gives y because the angle runs clockwise from the
                    // top and screen y grows downward.
                    arcStartYCoord = this.getWidth() / 2 - currentRadius * Math.cos(Math.PI * 2 * 50 / 230);
                    canvas.drawArc(oval, 270, 360 * 50 / 230.0f, false, paint);
                } else if (progress > 50 && progress < 180) {
                    arcStartXCoord = this.getWidth() / 2 + currentRadius * Math.sin(Math.PI * 2 * progress / 230);
                    arcStartYCoord = this.getWidth() / 2 - currentRadius * Math.cos(Math.PI * 2 * progress / 230);
                    canvas.drawArc(oval, 270, 360 * progress / 230.0f, false, paint);
                } else if (progress >= 180) {
                    arcStartXCoord = this.getWidth() / 2 + currentRadius * Math.sin(Math.PI * 2 * 180 / 230);
                    arcStartYCoord = this.getWidth() / 2 - currentRadius * Math.cos(Math.PI * 2 * 180 / 230);
                    canvas.drawArc(oval, 270, 360 * 180 / 230.0f, false, paint);
                }
                break;
            case 1:
                // Mode 1 uses a 140-unit circle clamped to 30..110, so progress 70 sweeps 180
                // degrees. Mode 2 below uses 260 units clamped to 40..220.
                if (progress <= 30) {
                    arcStartXCoord = this.getWidth() / 2 + currentRadius * Math.sin(Math.PI * 2 * 30 / 140);
                    arcStartYCoord = this.getWidth() / 2 - currentRadius * Math.cos(Math.PI * 2 * 30 / 140);
                    canvas.drawArc(oval, 270, 360 * 30 / 140.0f, false, paint);
                } else if (progress > 30 && progress < 110) {
                    arcStartXCoord = this.getWidth() / 2 + currentRadius * Math.sin(Math.PI * 2 * progress / 140);
                    arcStartYCoord = this.getWidth() / 2 - currentRadius * Math.cos(Math.PI * 2 * progress / 140);
                    canvas.drawArc(oval, 270, 360 * progress / 140.0f, false, paint);
                } else if (progress >= 110) {
                    arcStartXCoord = this.getWidth() / 2 + currentRadius * Math.sin(Math.PI * 2 * 110 / 140);
                    arcStartYCoord = this.getWidth() / 2 - currentRadius * Math.cos(Math.PI * 2 * 110 / 140);
                    canvas.drawArc(oval, 270, 360 * 110 / 140.0f, false, paint);
                }
                break;
            case 2:
                if (progress <= 40) {
                    arcStartXCoord = this.getWidth() / 2 + currentRadius * Math.sin(Math.PI * 2 * 40 / 260);
                    arcStartYCoord = this.getWidth() / 2 - currentRadius * Math.cos(Math.PI * 2 * 40 / 260);
                    canvas.drawArc(oval, 270, 360 * 40 / 260.0f, false, paint);
                } else if (progress > 40 && progress < 220) {
                    arcStartXCoord = this.getWidth() / 2 + currentRadius * Math.sin(Math.PI * 2 * progress / 260);
                    arcStartYCoord = this.getWidth() / 2 - currentRadius * Math.cos(Math.PI * 2 * progress / 260);
                    canvas.drawArc(oval, 270, 360 * progress / 260.0f, false, paint);
                } else if (progress >= 220) {
                    arcStartXCoord = this.getWidth() / 2 + currentRadius * Math.sin(Math.PI * 2 * 220 / 260);
                    arcStartYCoord = this.getWidth() / 2 - currentRadius * Math.cos(Math.PI * 2 * 220 / 260);
                    canvas.drawArc(oval, 270, 360 * 220 / 260.0f, false, paint);
                }
                break;
            default:
                break;
        }
        paint.setStrokeWidth(strokeWidth);
        //在圆弧末端绘制小圆球
        paint.setStyle(Paint.Style.FILL);
        // (int) strokeWidth / 2 truncates and then divides as integers, e.g. 15.5 becomes 15 and
        // then 7, so the dot is about as wide as the arc.
        canvas.drawCircle((float) arcStartXCoord, (float) arcStartYCoord, (int) strokeWidth / 2, paint);
        // A second dot at the top of the circle marks where every arc begins.
        paint.setStyle(Paint.Style.FILL);
        //绘制进度条上方小球
        canvas.drawCircle(this.getWidth() / 2, this.getWidth() / 2 - currentRadius, (int) strokeWidth / 2, paint);
    }

}
