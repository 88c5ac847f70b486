/*
 * Mutable state of the dragon: position, velocity components and a dead flag, all zero or false
 * until set. The model moves it each frame, and per the model tests a torpedo blast sends it back
 * above the screen in the same frame rather than leaving it gone.
 */
package com.talreno.hyperblocks;

public class Dragon {
    private float x;
    private float y;
    private float dx;
    private float dy;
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

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }
}
