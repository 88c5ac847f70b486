/*
 * Chooses the sprite scale factor for a screen of given pixel width and height by testing
 * ScreenSize thresholds from the extra-large tier down to the small one, with one threshold set
 * for portrait and another for every other orientation value. The first tier whose width and
 * height are both met wins, anything below the small tier gets EXTRA_SMALL, and the choice is
 * logged at info level.
 */
package com.talreno.framework.scaling;

import android.content.res.Configuration;
import android.util.Log;

public class ScaleFactorFactory {
  public static ScaleFactor getScaleFactror(
      int width, 
      int height, 
      int orientation) {
    ScaleFactor scaleFactor;
    // Any orientation value other than portrait, including undefined or square, uses the landscape
    // thresholds.
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      // Both dimensions must meet a tier's minimum, so a screen that misses either one is tested
      // against the next tier down.
      if (width >= ScreenSize.EXTRA_LARGE_FIELD_DIMENSION_PORTRAIT.getWidth()
          && height >= ScreenSize.EXTRA_LARGE_FIELD_DIMENSION_PORTRAIT.getHeight()) {
        scaleFactor = ScaleFactor.EXTRA_LARGE;
      } else if (width >= ScreenSize.LARGE_FIELD_DIMENSION_PORTRAIT.getWidth()
          && height >= ScreenSize.LARGE_FIELD_DIMENSION_PORTRAIT.getHeight()) {
        scaleFactor = ScaleFactor.LARGE;
      } else if (width >= ScreenSize.MEDIUM_FIELD_DIMENSION_PORTRAIT.getWidth()
          && height >= ScreenSize.MEDIUM_FIELD_DIMENSION_PORTRAIT.getHeight()) {
        scaleFactor = ScaleFactor.MEDIUM;
      } else if (width >= ScreenSize.SMALL_FIELD_DIMENSION_PORTRAIT.getWidth()
          && height >= ScreenSize.SMALL_FIELD_DIMENSION_PORTRAIT.getHeight()) {
        scaleFactor = ScaleFactor.SMALL;
      } else {
        scaleFactor = ScaleFactor.EXTRA_SMALL;
      }
    } else {
      if (width >= ScreenSize.EXTRA_LARGE_FIELD_DIMENSION_LANDSCAPE.getWidth()
          && height >= ScreenSize.EXTRA_LARGE_FIELD_DIMENSION_LANDSCAPE.getHeight()) {
        scaleFactor = ScaleFactor.EXTRA_LARGE;
      } else if (width >= ScreenSize.LARGE_FIELD_DIMENSION_LANDSCAPE.getWidth()
          && height >= ScreenSize.LARGE_FIELD_DIMENSION_LANDSCAPE.getHeight()) {
        scaleFactor = ScaleFactor.LARGE;
      } else if (width >= ScreenSize.MEDIUM_FIELD_DIMENSION_LANDSCAPE.getWidth()
          && height >= ScreenSize.MEDIUM_FIELD_DIMENSION_LANDSCAPE.getHeight()) {
        scaleFactor = ScaleFactor.MEDIUM;
      } else if (width >= ScreenSize.SMALL_FIELD_DIMENSION_LANDSCAPE.getWidth()
          && height >= ScreenSize.SMALL_FIELD_DIMENSION_LANDSCAPE.getHeight()) {
        scaleFactor = ScaleFactor.SMALL;
      } else {
        scaleFactor = ScaleFactor.EXTRA_SMALL;
      }
    }
    Log.i("ScaleFactorFactory", scaleFactor.toString());
    return scaleFactor;
  }
}
