/*
 * Runs a game loop on the calling thread that advances a HyperModel by a smoothed frame time and
 * passes it to a HyperView after each step. The frame time is seeded from SharedPreferences and
 * written back by stop(), so a new controller starts near the last measured rate. Atomic flags and
 * a volatile average let pause() and stop() be called from other threads while start() runs.
 */
package com.talreno.framework.game;

import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

public class HyperController {
  private static final String PREF_DELTA_TIME = "deltaTime";
  private static final float PREF_DELTA_TIME_DEFAULT = 0.02f;
  private static final int DELTA_TIME_FRAMES = 100;
  private static final long ONE_HUNDRED_MILLISECONDS = 100;
  private static final float NANOSECONDS_PER_SECOND = 1.0e9f;

  private final HyperModel model;
  private final HyperView view;
  private final SharedPreferences prefs;

  private long lastTime;
  /**
   * Each slot holds one frame gap divided by 100, so the slots sum to the average;
   * deltaTimeAverage is kept equal to that sum.
   */
  private final float[] deltaTimes = new float[DELTA_TIME_FRAMES];
  private int deltaTimePointer;
  private volatile float deltaTimeAverage;

  private final AtomicBoolean paused = new AtomicBoolean();
  private final AtomicBoolean started = new AtomicBoolean();
  private final AtomicBoolean stopped = new AtomicBoolean();
  private final AtomicBoolean gameOver = new AtomicBoolean();

  public HyperController(HyperModel model, HyperView view, SharedPreferences prefs) {
    super();
    this.model = model;
    this.view = view;
    this.prefs = prefs;

    initializeDeltaTime(prefs.getFloat(PREF_DELTA_TIME, PREF_DELTA_TIME_DEFAULT));
  }

  public boolean start() {
    if (started.get()) {
      throw new IllegalStateException("Cannot restart.");
    }
    // execute the game loop
    started.set(true);
    // Blocks until stop() is called or the model reports game over; a pass already under way still
    // reaches its present() call.
    while (!stopped.get()) {
      if (paused.get()) {
        try {
          // While paused, lastTime is not advanced, so a pause over one second makes the next gap
          // be discarded, while a shorter one enters the average as a single frame gap.
          Thread.sleep(ONE_HUNDRED_MILLISECONDS);
        } catch (InterruptedException e) {
          // do nothing
        }
        continue;
      }

      recalculateDeltaTime();

      if (model.update(deltaTimeAverage)) {
        // signal the end of the game loop
        gameOver.set(true);
        stopped.set(true);
      }

      // update the view
      view.present(model);
    }
    // return whether the game is over
    return gameOver.get();
  }

  public void pause(boolean paused) {
    this.paused.set(paused);
    view.setPaused(model, paused);
  }

  public boolean isPaused() {
    return paused.get();
  }

  public void stop() {
    stopped.set(true);
    try {
      SharedPreferences.Editor editor = prefs.edit();
      // Saves the current average so the next controller's constructor seeds its history from it;
      // commit() writes synchronously on this thread.
      editor.putFloat(PREF_DELTA_TIME, deltaTimeAverage);
      editor.commit();
    } catch (Exception e) {
      // ignore failures to save the delta time
    }
  }

  private void recalculateDeltaTime() {
    long now = System.nanoTime();
    float diff = (now - lastTime) / NANOSECONDS_PER_SECOND;
    lastTime = now;
    // Gaps over one second are dropped without touching the history; this typically catches the
    // first call, where lastTime is still 0.
    if (diff > 1) {
      // too big a value...probably a new game.
    } else {
      // Example: with every slot at 0.0002 (seeded 0.02 s), a 0.03 s gap gives step 0.0003 and the
      // average becomes 0.02 + 0.0003 - 0.0002 = 0.0201.
      float step = diff / DELTA_TIME_FRAMES;
      // One write, so stop() on another thread never saves the average between the two steps.
      deltaTimeAverage += step - deltaTimes[deltaTimePointer];
      deltaTimes[deltaTimePointer++] = step;
      // Wraps the ring index back to 0 after slot 99, so the oldest gap is the next one replaced.
      if (deltaTimePointer >= DELTA_TIME_FRAMES) {
        deltaTimePointer -= DELTA_TIME_FRAMES;
      }
    }
  }

  private void initializeDeltaTime(float deltaTime) {
    deltaTimeAverage = deltaTime;
    float step = deltaTime / DELTA_TIME_FRAMES;
    for (int i = 0; i < DELTA_TIME_FRAMES; i++) {
      deltaTimes[i] = step;
    }
  }
}
