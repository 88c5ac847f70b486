package com.talreno.framework.scaling;

/**
 * The playing field at each scale factor: a 320x480 portrait field times the factor, with width
 * and height swapped in landscape.
 */
public enum ScreenSize {
  /**
   * SMALL is 1.5 times the 320x480 portrait field (480x720), MEDIUM 2 times, LARGE 3 times and
   * EXTRA_LARGE 4 times.
   */
  SMALL_FIELD_DIMENSION_PORTRAIT(480, 720),
  MEDIUM_FIELD_DIMENSION_PORTRAIT(640, 960),
  LARGE_FIELD_DIMENSION_PORTRAIT(960, 1440),
  EXTRA_LARGE_FIELD_DIMENSION_PORTRAIT(1280, 1920),
  SMALL_FIELD_DIMENSION_LANDSCAPE(720, 480),
  MEDIUM_FIELD_DIMENSION_LANDSCAPE(960, 640),
  LARGE_FIELD_DIMENSION_LANDSCAPE(1440, 960),
  EXTRA_LARGE_FIELD_DIMENSION_LANDSCAPE(1920, 1280);

  private final int width;
  private final int height;

  private ScreenSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
