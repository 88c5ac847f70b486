/*
 * Mutable state of the player's ship: a position plus a thrust flag that the model sets while tilt
 * drives the ship. On a 320x480 field it starts at (160, 360).
 */
package com.talreno.hyperblocks;

public class Spaceship {
    private float x;
    private float y;
    private boolean thrust;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isThrust() {
        return thrust;
    }

    public void setThrust(boolean thrust) {
        this.thrust = thrust;
    }
}
