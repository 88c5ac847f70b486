package com.talreno.hyperblocks;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.talreno.framework.game.HyperController;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SensorHandler {
    private int viewWidth;
    private int headboardHeight;
    private EventListener listener;
    private Sensor gravitySensor;
    private final int deviceRotation;
    private boolean sensorExists;

    // Latest tilt readings in screen coordinates
    private volatile float xTilt;
    private volatile float yTilt;

    private final AtomicBoolean touchAvailable = new AtomicBoolean();
    private final AtomicInteger touchX = new AtomicInteger();
    private final AtomicInteger touchY = new AtomicInteger();

    // Used to ensure that only one touch event is processed even though we are
    // being called twice...one for up and one for down
    private final AtomicBoolean touchDown = new AtomicBoolean();

    private final AtomicBoolean muteButtonPressed = new AtomicBoolean();

    private HyperController controller;
    private Assets assets;
    private final SensorManager sensorManager;

    public SensorHandler(SensorManager sensorManager, int deviceRotation) {
        this.deviceRotation = deviceRotation;
        this.sensorManager = sensorManager;

        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new EventListener();
        // This is false when the listener could not be registered, for example when there is no
        // accelerometer. Tilt then stays at 0.
        sensorExists = sensorManager.registerListener(listener, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
    }

    // Per display rotation: x sign, y sign, source axis for x, source axis for y
    private static final int AXIS_SWAP[][] = {
        {  1, -1, 0, 1 },
        { -1, -1, 1, 0 },
        { -1,  1, 0, 1 },
        {  1,  1, 1, 0 }
    };

    static void canonicalOrientationToScreenOrientation(int displayRotation,
                                               float[] canonicalVec,
                                               float[] screenVec) {

        // displayRotation must be 0 to 3, or the row lookup throws.
        final int[] flips = AXIS_SWAP[displayRotation];
        screenVec[0] = flips[0] * canonicalVec[flips[2]];
        screenVec[1] = flips[1] * canonicalVec[flips[3]];
        // The z axis is never remapped or negated.
        screenVec[2] = canonicalVec[2];
    }

    public float getXTilt() {
        return xTilt;
    }

    public float getYTilt() {
        return yTilt;
    }

    public boolean doesSensorExists() {
        return sensorExists;
    }

    // Stops the tilt readings, so the sensor no longer runs for a game that has ended.
    public void unregister() {
        sensorManager.unregisterListener(listener);
    }

    public void setTouch(int x, int y, boolean down) {
        // Only an up-to-down transition counts. Repeated down calls, and up calls, are ignored
        // until the touch is released.
        if (touchDown.getAndSet(down) == false && down) {
            // Need to track whether the user touched the 'Pause' button...if so, simply handle
            // the event right here
            if (controller != null && assets != null && x >= (viewWidth - assets.getPause().getWidth()) && y <= headboardHeight) {
                controller.pause(!controller.isPaused());
            }
            else if (controller != null && assets != null && x >= (viewWidth - (assets.getPause().getWidth() * 2)) && y <= headboardHeight) {
                muteButtonPressed.set(true);
            }
            else {
                // Taps outside the headboard buttons are queued here, and only the latest position
                // is kept. The flag is set after the coordinates, so a reader never sees the
                // previous X/Y.
                touchX.set(x);
                touchY.set(y);
                touchAvailable.set(true);
            }
        }
    }

    // Consume the pending touch event, if any
    public boolean isTouchAvailable() {
        return touchAvailable.getAndSet(false);
    }

    public int getTouchX() {
        return touchX.get();
    }

    public int getTouchY() {
        return touchY.get();
    }

    public void setHeadboardHeight(int headboardHeight) {
        this.headboardHeight = headboardHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setController(HyperController controller) {
        this.controller = controller;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

    public boolean isMuteButtonPressed() {
        // This reports each press once and clears the flag.
        return muteButtonPressed.getAndSet(false);
    }

    private class EventListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float values[] = event.values;
            // A fresh array is used each time rather than writing into event.values.
            float newValues[] = new float[3];

            canonicalOrientationToScreenOrientation(deviceRotation, values, newValues);

            // These are written on the sensor thread and read by the game through the volatile
            // fields.
            xTilt = (newValues[0]);
            yTilt = (newValues[1]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
