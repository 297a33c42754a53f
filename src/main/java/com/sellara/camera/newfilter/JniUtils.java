/*
 * Static bridge to the native library imageprocess, which is loaded when the class initializes.
 * getResizeDimens passes its arguments unchanged to the native method and returns that method's
 * float array.
 */
package com.sellara.camera.newfilter;

import android.content.Context;

public class JniUtils {
	static {
		System.loadLibrary("imageprocess");
	}

	public static float[] getResizeDimens(Context context,float factor, float width, float height, float factor2) {
		return getResizeDimensJNI(context, factor, width, height, factor2);
	}

	private static native float[] getResizeDimensJNI(Context context, float factor, float width, float height, float factor2);

}
