package com.talreno.framework.game;

/**
 * Game state that the controller advances once per loop iteration.
 */
public interface HyperModel {
 /** Update the model.
  * @param deltaTime time since last update
  * @return <code>true</code> if the game is over <code>false</code> otherwise. */
 boolean update(float deltaTime);
}
