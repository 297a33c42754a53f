/*
 * Static helpers that convert dp to pixels and decode, scale and save bitmaps. decodeScaled first
 * subsamples during decoding and then uses fitBitmap for an exact size; saveScaledImage builds on
 * decodeScaled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class DensityUtils {
    public static int dpToPx(final Context context, final int dp) {
        // Rounded to the nearest pixel: 12 dp at density 2.75 is 33 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect ratio.
     */
    public static Bitmap fitBitmap(final Context context, final Bitmap bitmap, final int width, final int height) {
        // The smaller ratio keeps both sides inside the box: 400x200 into 64x64 gives scale 0.16
        // and 64x32. The max with 1 keeps a very thin image from reaching zero width or height.
        final float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        final int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        final int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Decodes the image at srcPath, scaled down so that its longer side is at most maxSide, and
     * writes it to dstPath as a PNG.
     */
    public static void saveScaledImage(final String srcPath, final String dstPath, final int maxSide) throws IOException {
        final Bitmap bitmap = decodeScaled(srcPath, maxSide);
        // An undecodable source becomes an IOException, so callers handle it like a failed write.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + srcPath);
        }
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(dstPath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Decodes the image at path scaled down so that its longer side is at most maxSide; null when
     * it is no image.
     */
    public static Bitmap decodeScaled(final String path, final int maxSide) {
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The first pass reads only the size; a file that is not an image leaves it at zero or
        // below, and null is returned.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        final int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // inSampleSize doubles while the halved result would still reach maxSide. For 4000 px and
        // maxSide 64 it stops at 32, which decodes 125 px; fitBitmap then takes that down to 64.
        while (longer / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSide) {
            // fitBitmap never reads its context, so passing null works here.
            return fitBitmap(null, bitmap, maxSide, maxSide);
        }
        return bitmap;
    }
}
