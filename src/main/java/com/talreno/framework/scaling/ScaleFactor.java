package com.talreno.framework.scaling;

/**
 * <code>ScaleFactor</code> defines a scale factor that the view should use
 * to scale its sprites.
 *
 */
public enum ScaleFactor {
  /**
   * Each factor multiplies the extra-small sprite size, with EXTRA_SMALL as the 1.0 baseline.
   */
  EXTRA_SMALL(1.0f, "Extra small"),
  SMALL(1.5f, "Small"),
  MEDIUM(2.0f, "Medium"),
  LARGE(3.0f, "Large"),
  EXTRA_LARGE(4.0f, "Extra large");

  private float factor;
  private String description;

  private ScaleFactor(float factor, String description) {
    this.factor = factor;
    this.description = description;
  }

  public float getScaleFactor() {
    return factor;
  }

  @Override
  public String toString() {
    return description;
  }
}
