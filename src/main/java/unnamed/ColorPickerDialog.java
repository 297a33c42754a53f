package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks any colour with a red, a green and a blue bar over a swatch of the colour. OK reports
 * the colour; cancel and back report onCancel.
 */
public class ColorPickerDialog extends Dialog {
    private final SeekBar[] channels = new SeekBar[3];
    private final View swatch;

    public interface OnColorPickedListener {
        void onColorPicked(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }

    public ColorPickerDialog(final Context context, final int initialColor, final OnColorPickedListener listener) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        this.swatch = new View(context);
        root.addView(this.swatch, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 48));
        final int[] values = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < 3; i++) {
            this.channels[i] = new SeekBar(context);
            this.channels[i].setMax(255);
            this.channels[i].setProgress(values[i]);
            this.channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                    ColorPickerDialog.this.swatch.setBackgroundColor(ColorPickerDialog.this.getColor());
                }

                @Override
                public void onStartTrackingTouch(final SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(final SeekBar seekBar) {
                }
            });
            root.addView(this.channels[i]);
        }
        this.swatch.setBackgroundColor(this.getColor());
        final LinearLayout buttons = new LinearLayout(context);
        final Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ColorPickerDialog.this.cancel();
            }
        });
        final Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ColorPickerDialog.this.dismiss();
                listener.onColorPicked(ColorPickerDialog.this, ColorPickerDialog.this.getColor());
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        this.setContentView(root);
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                listener.onCancel(ColorPickerDialog.this);
            }
        });
    }

    private int getColor() {
        return Color.rgb(this.channels[0].getProgress(), this.channels[1].getProgress(), this.channels[2].getProgress());
    }
}
