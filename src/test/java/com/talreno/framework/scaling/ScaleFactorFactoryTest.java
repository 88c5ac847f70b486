/*
 * Checks ScaleFactorFactory.getScaleFactror against the field size at which each scale factor
 * begins, in portrait, in landscape with width and height swapped, and with an undefined
 * orientation. It also checks that a screen below the smallest field gets EXTRA_SMALL.
 */
package com.talreno.framework.scaling;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleFactorFactoryTest {
    /** Portrait field width and height at which SMALL, MEDIUM, LARGE and EXTRA_LARGE start. */
    private static final int[][] THRESHOLDS = {{480, 720}, {640, 960}, {960, 1440}, {1280, 1920}};

    private static ScaleFactor pick(int width, int height, int orientation) {
        return ScaleFactorFactory.getScaleFactror(width, height, orientation);
    }

    @Test
    public void eachFactorIsPickedFromItsThresholdInBothOrientations() {
        // The factors are taken in declaration order, so the factor reached at threshold i is
        // values()[i+1] and the one below it is values()[i]. For i = 0, 480x720 in portrait gives
        // SMALL, while 479x720 or 480x719 gives EXTRA_SMALL; in landscape the sizes are 720x480
        // and 719x480.
        ScaleFactor[] factors = ScaleFactor.values();
        for (int i = 0; i < THRESHOLDS.length; i++) {
            int width = THRESHOLDS[i][0];
            int height = THRESHOLDS[i][1];
            ScaleFactor factor = factors[i + 1];
            ScaleFactor below = factors[i];
            assertEquals(factor, pick(width, height, Configuration.ORIENTATION_PORTRAIT));
            assertEquals(below, pick(width - 1, height, Configuration.ORIENTATION_PORTRAIT));
            assertEquals(below, pick(width, height - 1, Configuration.ORIENTATION_PORTRAIT));
            assertEquals(factor, pick(height, width, Configuration.ORIENTATION_LANDSCAPE));
            assertEquals(below, pick(height - 1, width, Configuration.ORIENTATION_LANDSCAPE));
            assertEquals(below, pick(height, width - 1, Configuration.ORIENTATION_LANDSCAPE));
            // With the orientation undefined, a wider-than-tall screen at the landscape threshold
            // still gets the full factor.
            assertEquals(factor, pick(height, width, Configuration.ORIENTATION_UNDEFINED));
        }
    }

    @Test
    public void aScreenUnderTheSmallestFieldGetsExtraSmall() {
        // 320x470 is smaller in both dimensions than the 480x720 SMALL field, in either
        // orientation.
        assertEquals(ScaleFactor.EXTRA_SMALL, pick(320, 470, Configuration.ORIENTATION_PORTRAIT));
        assertEquals(ScaleFactor.EXTRA_SMALL, pick(470, 320, Configuration.ORIENTATION_LANDSCAPE));
    }
}
