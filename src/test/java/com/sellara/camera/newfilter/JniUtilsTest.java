/*
 * Checks that JniUtils.getResizeDimens multiplies the width by the factor given before it and the
 * height by the factor given after it, each on its own.
 */
package com.sellara.camera.newfilter;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JniUtilsTest {
    @Test
    public void resizeDimensScaleWidthAndHeightByTheirOwnFactors() {
        // 100 x 2 = 200 and 50 x 0.5 = 25; a delta of 0 demands exact floats.
        assertArrayEquals(new float[]{200f, 25f},
                JniUtils.getResizeDimens(RuntimeEnvironment.getApplication(), 2f, 100f, 50f, 0.5f), 0f);
        // 40 x 1.5 = 60 and 80 x 3 = 240, so the two factors are never swapped or shared.
        assertArrayEquals(new float[]{60f, 240f},
                JniUtils.getResizeDimens(RuntimeEnvironment.getApplication(), 1.5f, 40f, 80f, 3f), 0f);
    }
}
