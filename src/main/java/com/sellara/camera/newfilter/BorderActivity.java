/*
 * Lets the user put a solid border around the shared editor bitmap and preview it live. The source
 * image is read once from PhotoEditor.currentBitmap into originalBitmap. Every color or width
 * change rebuilds borderBitmap from that original, so borders replace rather than stack. A preview
 * button shows the original while it is held. Confirm publishes borderBitmap, while cancel and
 * back leave the shared bitmap as it was; confirm and cancel both call the AdLauncher before
 * finishing.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AdConfig;
import unnamed.AdLauncher;
import unnamed.NativeAdLoader;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Adds a solid border to PhotoEditor.currentBitmap. The result is written back only when the user
 * confirms.
 */
public class BorderActivity extends Activity {

	/**
	 * originalBitmap is never drawn on; borderBitmap is the latest bordered copy and the value
	 * confirm publishes.
	 */
	Bitmap borderBitmap;
	Bitmap originalBitmap;

	RelativeLayout bottomLayout;
	RelativeLayout panelLayout;
	RelativeLayout contentLayout;

	ImageView previewImage;

	Button confirmButton;
	Button cancelButton;
	Button colorButton;
	Button previewButton;

	SeekBar borderSeekBar;
	TextView labelText;
	SharedPreferences pref;

	/**
	 * Starting border: opaque black, 5 px on each side; borderWidth then tracks the seek bar, 0 to
	 * 100.
	 */
	int borderColor = 0xff000000;
	int borderWidth = 5;

	Animation showAnimation;
	Animation hideAnimation;

	private AdLauncher adHelper;

	private NativeAdLoader innerAds;

	/**
	 * @return Bitmap with a border of the given color and size around the edge
	 */
	public Bitmap createBorderedBitmap(Bitmap unscaledBitmap, int borderSize, int color) {

		// Output grows by borderSize on every side: a 100x80 source with size 5 gives 110x90,
		// filled with color, with the source drawn at (5,5), which leaves a 5 px ring; size 0
		// gives a same-size copy.
		Bitmap dstBmp = Bitmap.createBitmap(unscaledBitmap.getWidth() + borderSize * 2, unscaledBitmap.getHeight() + borderSize * 2, unscaledBitmap.getConfig());

		Canvas canvas = new Canvas(dstBmp);
		canvas.drawColor(color);
		canvas.drawBitmap(unscaledBitmap, borderSize, borderSize, null);

		return dstBmp;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.a3);

		adHelper = new AdLauncher(this, "borderInt");
		innerAds = new NativeAdLoader((ViewGroup)findViewById(R.id.bf),"borderInner",AdConfig.AdMode.INTERNAL_IMAGE);

		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		contentLayout = (RelativeLayout) this.findViewById(R.id.er);
		bottomLayout = (RelativeLayout) this.findViewById(R.id.iv);
		panelLayout = (RelativeLayout) this.findViewById(R.id.ee);
		panelLayout.setVisibility(View.INVISIBLE);

		previewImage = (ImageView) this.findViewById(R.id.f4);
		confirmButton = (Button) this.findViewById(R.id.d2);
		cancelButton = (Button) this.findViewById(R.id.b3);
		colorButton = (Button) this.findViewById(R.id.ce);
		borderSeekBar = (SeekBar) this.findViewById(R.id.jo);
		labelText = (TextView) this.findViewById(R.id.eu);
		previewButton = (Button) this.findViewById(R.id.ck);

		showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.p);
		hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.o);

		// The panel, hidden just above, is made visible and plays showAnimation on entry.
		panelLayout.setVisibility(View.VISIBLE);
		panelLayout.startAnimation(showAnimation);

		try {
			// PhotoEditor.currentBitmap must be set before this activity starts. If it is null, the
			// catch below shows a toast and finishes.
			originalBitmap = PhotoEditor.currentBitmap;
			if (originalBitmap == null)
				throw new NullPointerException("Bitmap is Null");
			borderBitmap = PhotoEditor.currentBitmap;
			if (borderBitmap == null)
				throw new NullPointerException("Bitmap is Null");

			// Initial preview uses the default 5 px black border.
			borderBitmap = createBorderedBitmap(originalBitmap, borderWidth, borderColor);

			previewImage.setImageBitmap(borderBitmap);

			// setProgress runs before the listener is attached, so this initial value does not
			// trigger an extra rebuild.
			borderSeekBar.setMax(100);
			borderSeekBar.setProgress(borderWidth);

			colorButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AmbilWarnaDialog dialog = new AmbilWarnaDialog(BorderActivity.this, borderColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {

						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							borderColor = color;
							// Rebuilt from the untouched original with the current width, and only
							// when the dialog is confirmed.
							borderBitmap = createBorderedBitmap(originalBitmap, borderWidth, borderColor);
							previewImage.setImageBitmap(borderBitmap);
						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {

						}
					});
					dialog.show();
				}
			});

			borderSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Each step allocates a new bitmap sized original plus twice progress per
					// axis; progress 0 yields no border.
					borderWidth = progress;
					borderBitmap = createBorderedBitmap(originalBitmap, borderWidth, borderColor);
					previewImage.setImageBitmap(borderBitmap);

				}
			});

			confirmButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only confirm publishes the result. Cancel leaves PhotoEditor.currentBitmap
					// unchanged.
					PhotoEditor.currentBitmap = borderBitmap;
					// Both confirm and cancel call launch with false before finishing; only
					// confirm has replaced the shared bitmap.
					adHelper.launch(null, false);
					BorderActivity.this.finish();
				}
			});

			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					adHelper.launch(null, false);
					BorderActivity.this.finish();
				}
			});

			previewButton.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// A held press shows the original and release shows the bordered version;
					// returning true consumes the touch so ACTION_UP reaches this listener.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						previewImage.setImageBitmap(originalBitmap);
						break;
					case MotionEvent.ACTION_UP:
						previewImage.setImageBitmap(borderBitmap);
						break; // 处理事件
					}
					return true; // 返回true
				}
			});

		} catch (Error ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.an).toString(), Toast.LENGTH_SHORT).show();
			finish();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.an).toString(), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back is consumed here: neither super nor finish runs in this method, only launch
			// with true.
			adHelper.launch(null, true);

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {

		super.onResume();

		boolean isAdsDisabled = pref.getBoolean("isAdsDisabled", false);

	}
}
