/*
 * Hub screen for a finished picture. It takes MainActivity's resultBitmap into the static
 * currentBitmap, which the four tool activities started from its buttons read and replace;
 * onResume shows whatever they left. Save and share both write currentBitmap as PNG through
 * writePng. Save writes into a public DCIM folder and then runs a media scan; share writes a fixed
 * file and offers it to other apps through a content URI.
 */
package com.sellara.camera.newfilter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the canvas snapshot from MainActivity and opens the four tool screens on it. The tools
 * read and write the shared currentBitmap, which onResume shows again when a tool returns.
 */
public class PhotoEditor extends Activity {
    public static Bitmap currentBitmap;

    ImageView imagePreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ae);

        // Only the reference is taken; from here on the tools and the buttons below work on this
        // field.
        currentBitmap = MainActivity.resultBitmap;
        imagePreview = (ImageView) findViewById(R.id.f4);

        openOnClick(R.id.c1, BorderActivity.class);
        openOnClick(R.id.f9, FramesActivity.class);
        openOnClick(R.id.gd, OrientationActivity.class);
        openOnClick(R.id.ia, OverlaysActivity.class);

        findViewById(R.id.d2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File folder = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), "Blend Camera");
                // mkdirs does nothing when the folder exists; a folder that cannot be made
                // surfaces as an IOException in writePng.
                folder.mkdirs();
                // The millisecond timestamp gives each save its own file name.
                File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
                if (writePng(file)) {
                    // The scan makes the new file visible to gallery apps without waiting for a
                    // system rescan.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, null, null);
                    Toast.makeText(getApplicationContext(), "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.jt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity deletes this file as a temporary one.
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), "share.png");
                // Every share overwrites the same share.png.
                if (writePng(file)) {
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared for the app; the content URI lets the receiving app
                    // read the file without storage access of its own.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getPackageName() + ".provider", file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Without this flag the chosen app could not open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            }
        });
    }

    /**
     * Each tool is started without extras and reaches the picture through the static
     * currentBitmap.
     */
    private void openOnClick(int buttonId, final Class<? extends Activity> tool) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhotoEditor.this, tool));
            }
        });
    }

    /**
     * Returns true only when the stream was opened, written and closed without an IOException. On
     * failure it logs, shows a toast and returns false, so callers skip the media scan or the
     * share.
     */
    private boolean writePng(File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.dd), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and again after every tool returns, so the preview always shows the
        // latest currentBitmap.
        imagePreview.setImageBitmap(currentBitmap);
    }
}
