package com.sellara.camera.newfilter; // SKELETON: issue 5 writes this class

import android.app.Activity;
import android.graphics.Bitmap;

public class PhotoEditor extends Activity {
    public static Bitmap a;
}
