/*
 * Outlines the layout's full bounds with a 2-pixel, semi-transparent black rounded rectangle,
 * drawn beneath its children.
 */
package com.telvavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundedRectangleLinear extends LinearLayout{
	


	public RoundedRectangleLinear(Context context) {
		super(context);
		setWillNotDraw(false);//启用onDraw（）方法的调用
	}
	
	public RoundedRectangleLinear(Context context, AttributeSet attrs){
		super(context, attrs);
		setWillNotDraw(false);//启用onDraw（）方法的调用
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();//画笔
		// The colour is ARGB, so alpha 0xaa (170 of 255) gives black at about two-thirds opacity.
		paint.setColor(Color.parseColor("#aa000000"));//颜色
		paint.setStrokeWidth(2);//粗度
		int width = this.getWidth();
		int height = this.getHeight();
		paint.setStyle(Paint.Style.STROKE);
		RectF rect = new RectF(0, 0, width, height);
		// Both corner radii are 10 raw pixels and are not scaled by screen density.
		canvas.drawRoundRect(rect, 10, 10, paint);
    }
	
}
