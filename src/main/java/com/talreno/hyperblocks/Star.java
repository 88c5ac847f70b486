/*
 * One background star: a mutable position and a brightness fixed at construction. It holds no
 * velocity, so any motion comes from callers setting x and y.
 */
package com.talreno.hyperblocks;

public class Star {
    private float x;
    private float y;
    private final int brightness;

    public Star(float x, float y, int brightness) {
        this.x = x;
        this.y = y;
        this.brightness = brightness;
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

    public int getBrightness() {
        return brightness;
    }
}
