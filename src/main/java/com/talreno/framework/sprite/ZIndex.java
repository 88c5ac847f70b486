/*
 * Three layer values whose ordinals run FRONT 0, MIDDLE 1, BACK 2.
 */
package com.talreno.framework.sprite;

public enum ZIndex {
  FRONT,
  MIDDLE,
  BACK
}
