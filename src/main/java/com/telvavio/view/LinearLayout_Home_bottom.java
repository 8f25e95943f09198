/*
 * Fills this layout with an opaque light grey rectangle that starts a density-scaled distance
 * below the top and runs to the bottom-right corner, drawn beneath the child views.
 */
package com.telvavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.LinearLayout;

public class LinearLayout_Home_bottom extends LinearLayout{
	private Context context;
	public LinearLayout_Home_bottom(Context context) {
		super(context);
		this.context = context;
		// A ViewGroup with no background skips onDraw by default, so without this flag the grey
		// fill would never appear.
		setWillNotDraw(false);//启用onDraw（）方法的调用
	}
	
	public LinearLayout_Home_bottom(Context context, AttributeSet attrs){
		super(context, attrs);
		setWillNotDraw(false);//启用onDraw（）方法的调用
		this.context = context;
		Log.i("tag", "=======画画");
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		Log.i("tag", "=======画画111");
		Paint paint = new Paint();//画笔
		paint.setColor(Color.parseColor("#EFF1F3"));//颜色
		paint.setStyle(Paint.Style.FILL );//类型:FILL 为实心  STROKE 为空心
		paint.setStrokeWidth(2);//粗度
		paint.setTypeface(Typeface.DEFAULT_BOLD);//字体加粗
		
		int width = this.getWidth();
		int height = this.getHeight();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The fill's top edge is 89 divided by densityDpi/160: at densityDpi 320 the factor is 2.0
		// and the fill starts 44.5 pixels down, while at 160 it starts at 89.
		int densityDpi = dm.densityDpi;
		// 顶部留出按屏幕密度换算的89像素
		RectF rect = new RectF(0, 89/(densityDpi/160f), width, height);
		canvas.drawRect(rect, paint);
		
    }
	
}
