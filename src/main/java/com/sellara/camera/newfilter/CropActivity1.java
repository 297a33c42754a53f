/*
 * Lets the user pick a rectangle of a photo file and cut it out. onCreate decodes the file named
 * by the "uri" extra and hands the bitmap to CropView. CropView keeps the crop rectangle in bitmap
 * pixels and maps between screen and bitmap with a fitted matrix and its inverse. The crop button
 * reads that rectangle straight from the view and cuts it from sourceBitmap, so the view and the
 * activity must hold the same image.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import unnamed.DensityUtils;

/**
 * Crops the image whose file path is in the extra "uri". The chosen part is handed to the caller
 * through croppedBitmap with RESULT_OK; cancel returns RESULT_OK with croppedBitmap null.
 */
public class CropActivity1 extends Activity {

	/**
	 * Static so the caller can read the result after this activity has finished; every crop or
	 * cancel overwrites it.
	 */
	public static Bitmap croppedBitmap;

	Bitmap sourceBitmap;
	CropView cropView;
	Button cropButton;
	Button cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.a4);

		cropView = (CropView) this.findViewById(R.id.cv);
		cropButton = (Button) this.findViewById(R.id.d2);
		cancelButton = (Button) this.findViewById(R.id.b3);

		sourceBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("uri"));
		// decodeFile gives null for a missing or unreadable file, and the activity then closes
		// before any listener is set.
		if (sourceBitmap == null) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.an), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		cropView.setBitmap(sourceBitmap);

		cropButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Rect r = new Rect();
				// Rounding snaps the float rectangle to whole pixels: (10.4, 20.6, 300.5, 400.2)
				// becomes left 10, top 21, width 291, height 379. The touch clamping keeps it
				// inside the bitmap.
				cropView.rect.round(r);
				croppedBitmap = Bitmap.createBitmap(sourceBitmap, r.left, r.top, r.width(), r.height());
				setResult(RESULT_OK);
				finish();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				croppedBitmap = null;
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Shows the bitmap fitted to the view with the crop rectangle over it. Dragging near an edge or
	 * corner moves that edge or corner; dragging inside moves the whole rectangle. rect is in
	 * bitmap pixels and starts as the whole image.
	 */
	public static class CropView extends View {

		RectF rect = new RectF();
		private Bitmap bitmap;
		private final Matrix matrix = new Matrix();
		private final Matrix inverse = new Matrix();
		private final Paint paint = new Paint();
		private boolean left, top, right, bottom, moving;
		private float lastX, lastY;

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			invalidate();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The matrices are only built here, so the bitmap must be set before the view's first
			// size change, as onCreate does; until then both stay identity.
			if (bitmap != null) {
				// CENTER scales evenly to fit and centers the result: a 3000x2000 bitmap in a
				// 1000x1000 view is scaled by 1/3 and shifted down about 167 px.
				matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
				matrix.invert(inverse);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (bitmap == null)
				return;
			canvas.drawBitmap(bitmap, matrix, null);
			RectF shown = new RectF();
			matrix.mapRect(shown, rect);
			canvas.drawRect(shown, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float[] p = {event.getX(), event.getY()};
			// Touch points are turned into bitmap pixels so they compare directly with rect.
			inverse.mapPoints(p);
			// The grab distance is 24 dp on screen, converted to bitmap pixels; it is also the
			// smallest side the rectangle can shrink to.
			float grab = inverse.mapRadius(DensityUtils.dpToPx(getContext(), 24));

			// With that 1/3 scale and density 3, 24 dp is 72 screen px, so grab is 216 bitmap px.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				RectF near = new RectF(rect);
				near.inset(-grab, -grab);
				// A press farther than grab outside the rectangle is refused, so the later events
				// of that gesture do not reach this view.
				if (!near.contains(p[0], p[1]))
					return false;
				left = Math.abs(p[0] - rect.left) < grab;
				// Left wins over right, and top wins over bottom below, when a narrow rectangle
				// puts both edges in reach. One horizontal and one vertical flag set together grab
				// a corner.
				right = !left && Math.abs(p[0] - rect.right) < grab;
				top = Math.abs(p[1] - rect.top) < grab;
				bottom = !top && Math.abs(p[1] - rect.bottom) < grab;
				moving = !left && !right && !top && !bottom;
				break;
			case MotionEvent.ACTION_MOVE:
				if (moving) {
					// The move is clamped so the rectangle stays inside the bitmap: with rect.left
					// at 50, a drag of -80 moves it only -50.
					float dx = Math.max(-rect.left, Math.min(p[0] - lastX, bitmap.getWidth() - rect.right));
					float dy = Math.max(-rect.top, Math.min(p[1] - lastY, bitmap.getHeight() - rect.bottom));
					rect.offset(dx, dy);
				}
				if (left)
					rect.left = Math.max(0, Math.min(p[0], rect.right - grab));
				if (right)
					rect.right = Math.min(bitmap.getWidth(), Math.max(p[0], rect.left + grab));
				if (top)
					rect.top = Math.max(0, Math.min(p[1], rect.bottom - grab));
				if (bottom)
					rect.bottom = Math.min(bitmap.getHeight(), Math.max(p[1], rect.top + grab));
				invalidate();
				break;
			}
			// The point is stored on every event, so each move offsets by the distance since the
			// previous event.
			lastX = p[0];
			lastY = p[1];
			return true;
		}
	}
}
