/*
 * Holds one torpedo's position, aim point, lifecycle state and explosion timing, which the view
 * reads to draw it. Callers set detonationTime to a millisecond timestamp and the state to
 * Detonating. Each sequenceExplosion call then turns the elapsed time into an explosion frame from
 * 0 to 15. After one second it puts the torpedo back to Idle.
 */
package com.talreno.hyperblocks;

import java.util.Date;

public class Torpedo {
    private TorpedoState state = TorpedoState.Idle;

    private float x;
    private float y;
    private float targetX;
    private float targetY;
    private int explosionIndex;
    /**
     * Milliseconds on the same clock as Date.getTime, read by sequenceExplosion as the explosion's
     * start.
     */
    private long detonationTime;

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

    public float getTargetX() {
        return targetX;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public TorpedoState getState() {
        return state;
    }

    public void setState(TorpedoState state) {
        this.state = state;
    }

    public float getTargetY() {
        return targetY;
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public long getDetonationTime() {
        return detonationTime;
    }

    public void setDetonationTime(long detonationTime) {
        this.detonationTime = detonationTime;
    }

    public void sequenceExplosion() {
        if (state != TorpedoState.Detonating)
            return;

        // The explosion spans 1 second and there are 16 data points...
        Date now = new Date();

        long diff = now.getTime() - detonationTime;

        // After one second or more the torpedo returns to Idle, and the index is left on the
        // last frame, 15.
        if (diff >= 1000L) {
            state = TorpedoState.Idle;
            explosionIndex = 15;
        }
        else {
            // Maps 0–999 ms onto frames 0–15: 500 ms gives 16*500/1000 = 8, and 999 ms gives 15.
            explosionIndex = (int)((16L * diff) / 1000L);
        }
    }

    public int getExplosionIndex() {
        return explosionIndex;
    }
}
