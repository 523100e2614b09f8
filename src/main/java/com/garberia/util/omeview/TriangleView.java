/*
 * Draws an upward triangle filled with one color and no antialiasing: its base runs along the
 * bottom edge, 10 px in from each side, and its apex sits at the view's center. The color comes
 * from the first attribute of ResourceStyleables.tipAttrs and defaults to
 * R.color.first_result_topbar_0.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garberia.blt.zenbp.R;
import com.garberia.blt.zenbp.ResourceStyleables;

public class TriangleView extends View {
    private int fillColor;
    private Context context;
    
	public TriangleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.tipAttrs);
		fillColor = typedArray.getColor(0, context.getResources().getColor(R.color.first_result_topbar_0));
        // Recycled right after the color is read so the TypedArray can be reused.
        typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();      //得到控件的宽度
        int height = getHeight(); //得到控件的高度

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);       //设置填充
        p.setColor(fillColor);    //设置画笔颜色
        p.setAntiAlias(false);        //不抗锯齿

        Path path = new Path();
        p.setStrokeWidth(2);
        
        // Example: a 100 × 40 view gives the points (10, 40), (50, 20) and (90, 40).
        path.moveTo(10, height);     //设置填充范围起点或终点
        path.lineTo(width/2, height/2);   //设置填充范围顶点
        path.lineTo(width - 10, height);   

        path.close();                 //闭合范围
        canvas.drawPath(path, p);
	}
}
