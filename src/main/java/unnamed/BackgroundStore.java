/*
 * Builds a scrolling list of local background images and returns the one tapped. The fonts are
 * asset names set statically before the screen opens. onCreate walks DCIM/Blend
 * Camera/.Background, decodes each file to a 64 dp thumbnail through DensityUtils, and adds a
 * folder's title the first time that folder yields an image. open starts the store by class name
 * for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

/**
 * The background store. There is no store server: it lists every category folder under
 * DCIM/Blend Camera/.Background/ that holds images, the folder name as title in the title font and
 * one row per image (thumbnail and file name) in the text font. A tap on an image returns
 * RESULT_OK with "ImagePath", the file: URI of that image. With no images at all it says so.
 */
public class BackgroundStore extends Activity {
    /**
     * Static and read in onCreate, so setTitleFont and setTextFont must be called before the store
     * is started.
     */
    private static String titleFont;
    private static String textFont;

    /** Asset file name of the font for the category titles. */
    public static void setTitleFont(final String font) {
        BackgroundStore.titleFont = font;
    }

    /** Asset file name of the font for the other texts. */
    public static void setTextFont(final String font) {
        BackgroundStore.textFont = font;
    }

    /**
     * MainActivity, the only caller, passes false, and the store has nothing that true would turn
     * on.
     */
    public static void setFlag(final boolean flag) {
    }

    /**
     * Starts the store of the app packageName for a result under request code index.
     */
    public static void open(final Activity activity, final String packageName, final int index) {
        final Intent intent = new Intent();
        // setClassName targets this class inside packageName, so the start works only when that
        // package declares the activity.
        intent.setClassName(packageName, BackgroundStore.class.getName());
        activity.startActivityForResult(intent, index);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Typeface title = Typeface.createFromAsset(this.getAssets(), BackgroundStore.titleFont);
        final Typeface text = Typeface.createFromAsset(this.getAssets(), BackgroundStore.textFont);
        final int padding = DensityUtils.dpToPx(this, 8);
        final LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);
        // listFiles gives null when the folder does not exist; the list then stays empty and the
        // empty message is shown.
        final File[] categories = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Blend Camera/.Background").listFiles();
        if (categories != null) {
            for (final File category : categories) {
                // Plain files at the top level give null here and are skipped, so only folders
                // count as categories.
                final File[] files = category.listFiles();
                if (files == null) {
                    continue;
                }
                // The header is made lazily, so a folder with no decodable image adds no title at
                // all.
                TextView header = null;
                for (final File file : files) {
                    // Every file is decoded: a file that is not an image costs a bounds read and
                    // is dropped when the thumbnail is null.
                    final Bitmap thumb = this.decodeThumb(file, DensityUtils.dpToPx(this, 64));
                    if (thumb == null) {
                        continue;
                    }
                    if (header == null) {
                        header = new TextView(this);
                        header.setText(category.getName());
                        header.setTypeface(title);
                        header.setTextSize(22);
                        list.addView(header);
                    }
                    final TextView row = new TextView(this);
                    row.setText(file.getName());
                    row.setTypeface(text);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setCompoundDrawablePadding(padding);
                    row.setPadding(0, padding, 0, padding);
                    row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.getResources(), thumb), null, null, null);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            BackgroundStore.this.setResult(RESULT_OK,
                                    new Intent().putExtra("ImagePath", Uri.fromFile(file).toString()));
                            BackgroundStore.this.finish();
                        }
                    });
                    list.addView(row);
                }
            }
        }
        // No children means no category produced a single row, since a header is only added
        // together with its first row.
        if (list.getChildCount() == 0) {
            final TextView empty = new TextView(this);
            empty.setText("No backgrounds in the store yet.");
            empty.setTypeface(text);
            list.addView(empty);
        }
        final ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        this.setContentView(scroll);
    }

    /**
     * Decodes the file scaled to fit a square of side pixels; null when it is no image.
     */
    private Bitmap decodeThumb(final File file, final int side) {
        // decodeScaled already caps the longer side at side, and fitBitmap then fits the square.
        // An image smaller than side is scaled up: 40x20 becomes 64x32 at side 64.
        final Bitmap bitmap = DensityUtils.decodeScaled(file.getPath(), side);
        return bitmap == null ? null : DensityUtils.fitBitmap(this, bitmap, side, side);
    }
}
