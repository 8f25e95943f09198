/*
 * Paints the whole area of this RelativeLayout as an opaque orange-red rounded rectangle with
 * 10-pixel corners, behind its child views.
 */
package com.telvavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedRectangleRealative extends RelativeLayout{
	private Context context;


	public RoundedRectangleRealative(Context context) {
		super(context);
		setWillNotDraw(false);//启用onDraw（）方法的调用
	}
	
	public RoundedRectangleRealative(Context context, AttributeSet attrs){
		super(context, attrs);
		setWillNotDraw(false);//启用onDraw（）方法的调用
		this.context = context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();//画笔
		paint.setColor(Color.parseColor("#FE6941"));//颜色
		paint.setStrokeWidth(2);//粗度
		int width = this.getWidth();
		int height = this.getHeight();
		// With FILL style the stroke width set above does not change the shape, so the rectangle
		// covers exactly 0,0 to width,height.
		paint.setStyle(Paint.Style.FILL);
		RectF rect = new RectF(0, 0, width, height);
		// The rectangle is rebuilt from the current size on every draw, so the shape follows any
		// resize.
		canvas.drawRoundRect(rect, 10, 10, paint);
    }
	
}
