/*
 * Draws a brush cursor overlay, visible only while drawing is enabled: an outer green ring and an
 * inner red ring whose gap widens with feather, plus a small green dot at the finger. updateBrush
 * resizes the cursor and centers it in the view; moveToTouch places it at each touch point.
 */
package com.sellara.camera.newfilter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BaseView;
import unnamed.DensityUtils;

public class BrushView extends BaseView {

	private float centerX = 0;
	private float centerY = 0;
	private int feather = 18;
	private int brushSize = 18;
	private boolean drawingEnabled = false;
	private int offsetY = 18;
	private Paint paint = new Paint();
	private boolean centerOnDraw = false;

	public BrushView(Context context) {
		super(context);
	}

	public BrushView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BrushView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void updateBrush(int size, int featherPercentage, int verticalOffsetPercentage) {
		centerOnDraw = true;
		// brushSize is twice the converted size, and feather is that percentage of it, rounded.
		// For example, brushSize 40 px with 50 % gives feather 20, so onDraw's rings get radii
		// 20+15=35 and 20-15=5.
		brushSize = DensityUtils.dpToPx(this.getContext(), size) * 2;
		feather = Math.round((float) brushSize * featherPercentage / 100);
		// An offset percentage of 110 gives zero offset; smaller values make it negative.
		offsetY = DensityUtils.dpToPx(this.getContext(), verticalOffsetPercentage - 110);
		invalidate();
	}

	public void moveToTouch(View v, MotionEvent event) {
		centerOnDraw = false;
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		centerX = rawX - x;
		centerY = rawY - y;
		// The ring center is shifted up by offsetY; onDraw adds offsetY back, so the dot marks the
		// real touch point.
		centerY -= offsetY;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(drawingEnabled) {
			// Set by updateBrush, so a resized brush shows centered until the next touch.
			if (centerOnDraw) {
				centerX = canvas.getWidth() / 2;
				centerY = canvas.getHeight() / 2;
			}
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.RED);
			p.setStrokeWidth(DensityUtils.dpToPx(this.getContext(), 2));
			p.setStyle(Style.STROKE);
			p.setColor(Color.GREEN);
			canvas.drawCircle(centerX, centerY, brushSize / 2 + 3 * feather / 4,
					p);
			p.setColor(Color.RED);

			canvas.drawCircle(centerX, centerY, brushSize / 2 - 3 * feather / 4,
					p);

			p.setColor(Color.GREEN);
			p.setStrokeWidth(DensityUtils.dpToPx(this.getContext(), 7));
			canvas.drawCircle(centerX, centerY + offsetY, DensityUtils.dpToPx(this.getContext(), 7) / 2,
					p);
		}
	}
	public void setDrawingEnable(boolean drawingEnable){
		drawingEnabled = drawingEnable;
		invalidate();
	}
}
