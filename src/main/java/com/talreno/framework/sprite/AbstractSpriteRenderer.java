/*
 * Base for sprite renderers that draw one sprite centred at a point, with a separate drawing
 * method for each ScaleFactor. The scale factor is fixed at construction and render() dispatches
 * to the matching method, so subclasses supply all five variants and their scaled size, while the
 * extra-small width and height are kept here as the base size.
 */
package com.talreno.framework.sprite;

import android.graphics.Canvas;

import com.talreno.framework.scaling.ScaleFactor;

public abstract class AbstractSpriteRenderer {
  private final int extraSmallWidth;
  private final int extraSmallHeight;
  private final ScaleFactor scaleFactor;

  public AbstractSpriteRenderer(int extraSmallWidth, int extraSmallHeight, ScaleFactor scaleFactor) {
    this.extraSmallWidth = extraSmallWidth;
    this.extraSmallHeight = extraSmallHeight;
    this.scaleFactor = scaleFactor;
  }

  public final void render(double centerX, double centerY, Canvas canvas) {
    // A null scale factor matches no branch, so nothing is drawn.
    if (scaleFactor == ScaleFactor.EXTRA_SMALL) {
      renderExtraSmall(centerX, centerY, canvas);
    } else if (scaleFactor == ScaleFactor.SMALL) {
      renderSmall(centerX, centerY, canvas);
    } else  if (scaleFactor == ScaleFactor.MEDIUM) {
      renderMedium(centerX, centerY, canvas);
    } else if (scaleFactor == ScaleFactor.LARGE) {
      renderLarge(centerX, centerY, canvas);
    } else if (scaleFactor == ScaleFactor.EXTRA_LARGE) {
      renderExtraLarge(centerX, centerY, canvas);
    }
  }

  public int getExtraSmallHeight() {
    return extraSmallHeight;
  }

  public int getExtraSmallWidth() {
    return extraSmallWidth;
  }

  public abstract int getWidth();
  public abstract int getHeight();
  public abstract void renderExtraSmall(double centerX, double centerY, Canvas canvas);
  public abstract void renderSmall(double centerX, double centerY, Canvas canvas);
  public abstract void renderMedium(double centerX, double centerY, Canvas canvas);
  public abstract void renderLarge(double centerX, double centerY, Canvas canvas);
  public abstract void renderExtraLarge(double centerX, double centerY, Canvas canvas);
}
