/*
 * Mutable state of the falling fuel tank: a position, an integer capacity and a dead flag. The
 * model fills the capacity as the tank falls lower, and a tank the ship catches is marked dead in
 * that frame.
 */
package com.talreno.hyperblocks;

public class FuelTank {
    private float x;
    private float y;
    private int capacity;
    private boolean dead;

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

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }
}
