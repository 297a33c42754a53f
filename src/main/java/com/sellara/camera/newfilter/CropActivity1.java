package com.sellara.camera.newfilter; // SKELETON: issue 4 writes this class

import android.app.Activity;
import android.graphics.Bitmap;

public class CropActivity1 extends Activity {
    public static Bitmap croppedBitmap;
}
