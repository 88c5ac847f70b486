/*
 * Gives SurfaceView-based game views a place to hold the ScaleFactor that subclasses read through
 * getScaleFactor(). It stays null until setScaleFactor() is called, and both HyperView methods are
 * left to subclasses.
 */
package com.talreno.framework.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.talreno.framework.scaling.ScaleFactor;

public abstract class HyperViewImpl extends SurfaceView implements HyperView {
  private ScaleFactor scaleFactor;

  public HyperViewImpl(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public HyperViewImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HyperViewImpl(Context context) {
    super(context);
  }

  public void setScaleFactor(ScaleFactor scaleFactror) {
    this.scaleFactor = scaleFactror;
  }
  
  protected ScaleFactor getScaleFactor() {
    return scaleFactor;
  }
}
