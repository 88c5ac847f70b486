/*
 * Mutable state of one asteroid: a bitmap index fixed when it is built, a position, a velocity
 * held as dx and dy that starts at zero until set, and a dead flag. The model hands these out in a
 * list, moves them, and marks one dead when a torpedo blast reaches it.
 */
package com.talreno.hyperblocks;

public class Asteroid {
    /**
     * Final, so an asteroid keeps the same image index for its whole life, even when it is moved
     * or revived.
     */
    private final int bitmapIndex;
    private float x;
    private float y;
    private float dx;
    private float dy;
    private boolean dead;

    public Asteroid(int bitmapIndex, float x, float y) {
        this.bitmapIndex = bitmapIndex;
        this.x = x;
        this.y = y;
    }

    public int getBitmapIndex() {
        return bitmapIndex;
    }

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
