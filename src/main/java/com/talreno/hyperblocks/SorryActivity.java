package com.talreno.hyperblocks;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown instead of the game when the device has no usable accelerometer.
 */
public class SorryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows a fixed layout only. GameActivity opens it when registering the accelerometer
        // listener fails.
        setContentView(R.layout.activity_sorry);
    }
}
