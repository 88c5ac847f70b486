/*
 * Mutable state of the dragon's plasma bolt: a position, a velocity, an energy amount and a dead
 * flag. While the bolt is live the model moves it each frame, and when the model next marks it
 * dead the ship's fuel has dropped by exactly its energy.
 */
package com.talreno.hyperblocks;

/**
 * Starts dead: the model sends a bolt in only when the dragon eats a fuel tank.
 */
public class PlasmaBolt {
    private float x;
    private float y;
    private float dx;
    private float dy;
    /**
     * Fuel the ship loses to this bolt; the model tests expect the fuel to end at 1000 minus this
     * value, so it must be set above zero whenever the bolt is sent in.
     */
    private float energy;
    private boolean dead = true;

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

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public float getEnergy() {
        return energy;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }
}
