/*
 * Receives the model after each game loop step and on pause changes.
 */
package com.talreno.framework.game;

public interface HyperView {
  void present(HyperModel model);
  void setPaused(HyperModel model, boolean paused);
}
