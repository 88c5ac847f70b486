/*
 * Hosts the game full screen and builds everything it needs once the game view has a size.
 * onCreate hides the bars, sets the layout and creates a SensorHandler. If no sensor is found, it
 * posts a switch to SorryActivity. Otherwise a background thread waits for the view, builds the
 * scale factor, Assets, model and controller, and wires them into the view and SensorHandler. That
 * thread then runs controller.start(), and a true result opens GameOverActivity. The lifecycle
 * callbacks stop the controller, save the mute setting on pause and unregister the sensor on
 * destroy. They coordinate with the thread through the volatile controller and stopped fields.
 */
package com.talreno.hyperblocks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talreno.framework.game.HyperController;
import com.talreno.framework.scaling.ScaleFactor;
import com.talreno.framework.scaling.ScaleFactorFactory;

public class GameActivity extends ActionBarActivity {

    /**
     * Also used as the name of the SharedPreferences file that holds the saved data.
     */
    public static final String PACKAGE_NAME = "com.talreno.hyperblocks";

    //----------------------------------------------------------------------------------------------
    //  Preferences (saved game data)
    //----------------------------------------------------------------------------------------------
    public static final String PREF_SCORE = "score";
    public static final long PREF_SCORE_DEFAULT = 0L;

    public static final String PREF_HIGH_SCORE = "high_score";
    public static final long PREF_HIGH_SCORE_DEFAULT = 0L;

    /**
     * onPause stores model.isMuted() under this key.
     */
    public static final String PREF_MUTED = "mute";
    public static final boolean PREF_MUTED_DEFAULT = false;

    /**
     * Assigned on the background thread and read in onPause. It is still null if the screen pauses
     * before setup finishes.
     */
    private HyperBlocksModel model;
    /**
     * Written by the setup thread and read by UI lifecycle callbacks, so it is volatile. Each
     * reader checks for null because setup may not have reached this point.
     */
    private volatile HyperController controller;
    private SharedPreferences prefs;
    private SensorHandler sensorHandler;
    // Set when the screen is left, so a controller made after that is stopped before it runs.
    private volatile boolean stopped;

    /**
     * Multiplied by the scale factor after that factor is truncated to int. For example, a factor
     * of 2.7 gives 2 * 20 = 40 pixels.
     */
    private int HEADBOARD_HEIGHT_BASE = 20;
    private int headboardHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the hardware volume keys change the music stream, which is the stream the game's
        // SoundPool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);
        // Adds the fragment only on a fresh start. On recreation the fragment manager restores the
        // existing fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }

        prefs = getApplicationContext().getSharedPreferences(PACKAGE_NAME, MODE_PRIVATE);

        WindowManager windowMgr = (WindowManager)getSystemService(WINDOW_SERVICE);
        final int rotationIndex = windowMgr.getDefaultDisplay().getRotation();

        SensorManager sensorManager = (SensorManager)getSystemService(GameActivity.SENSOR_SERVICE);
        sensorHandler = new SensorHandler(sensorManager, rotationIndex);

        // The Handler is bound to the main thread, so starting SorryActivity waits until onCreate
        // has returned.
        if (!sensorHandler.doesSensorExists()) {
            Handler h = new Handler();
            h.post(new Runnable() {
                public void run() {
                    Intent i = new Intent(GameActivity.this, SorryActivity.class);
                    startActivity(i);
                }
            });
        }
        else {
            // Sends the touch position to SensorHandler, truncated to int. Only ACTION_DOWN passes
            // true, and every other action, such as move or up, passes false. Returning true
            // consumes every event.
            onTouchListener = new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    sensorHandler.setTouch((int)motionEvent.getX(), (int) motionEvent.getY(), (motionEvent.getAction() == MotionEvent.ACTION_DOWN));
                    return true;
                }
            };

            Thread t = new Thread() {
                public void run() {
                    HyperBlocksView hv = null;
                    //wait until the view has been laid out
                    while (true) {
                        // Polls every 100 ms with no time limit. The loop ends only once the view
                        // exists and has a non-zero width and height.
                        try {Thread.sleep(100);} catch (Exception e) {}
                        hv = findViewById(R.id.hyperView);
                        if (hv != null && hv.getWidth() > 0 && hv.getHeight() > 0) {
                            break;
                        }
                    }
                    hv.setOnTouchListener(onTouchListener);

                    int orientation = getResources().getConfiguration().orientation;
                    // The same factor goes to the view, the Assets and the model, so drawing, hit
                    // tests and game logic all agree on sizes.
                    ScaleFactor sf = ScaleFactorFactory.getScaleFactror(hv.getWidth(), hv.getHeight(), orientation);
                    hv.setScaleFactor(sf);
                    headboardHeight = (int)sf.getScaleFactor() * HEADBOARD_HEIGHT_BASE;
                    sensorHandler.setHeadboardHeight(headboardHeight);
                    hv.setHeadboardHeight(headboardHeight);
                    Assets assets = new Assets(GameActivity.this, getResources(), sf);
                    hv.setAssets(assets);
                    sensorHandler.setAssets(assets);
                    sensorHandler.setViewWidth(hv.getWidth());
                    model = new HyperBlocksModel(assets, sf.getScaleFactor(), hv.getWidth(), hv.getHeight(), sensorHandler, prefs);

                    controller = new HyperController(model, hv, prefs);
                    sensorHandler.setController(controller);
                    // Both sides write their own volatile field before reading the other's. So
                    // either onStop sees this controller, or this thread sees stopped as true, and
                    // the controller gets stopped either way.
                    if (stopped) {
                        controller.stop();
                    }
                    // start() runs on this background thread, and the code below runs only after
                    // it returns.
                    boolean gameOver = controller.start();
                    if (gameOver) {
                        Intent i = new Intent(GameActivity.this, GameOverActivity.class);
                        startActivity(i);
                    }
                }
            };
            t.start();
        }
    }

    /**
     * finish() ends the activity whenever it leaves the screen, so coming back creates a new one
     * and rebuilds all assets.
     */
    public void onStop() {
        stopped = true;
        if (controller != null) {
            controller.stop();
        }
        finish();
        super.onStop();
    }

    protected void onDestroy() {
        sensorHandler.unregister();
        super.onDestroy();
    }

    public void onBackPressed() {
        if (controller != null) {
            controller.stop();
        }
        super.onBackPressed();
    }

    /**
     * commit() writes to storage synchronously. If the model has not been built yet, only an empty
     * edit is committed, and the stored mute value stays as it was.
     */
    protected void onPause() {
        if (controller != null) {
            controller.stop();
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            if (model != null) {
                editor.putBoolean(PREF_MUTED, model.isMuted());
            }
            editor.commit();
        }
        super.onPause();
    }

    /**
     * Assigned in onCreate only when a sensor exists, and then attached to the view by the setup
     * thread.
     */
    private View.OnTouchListener onTouchListener;

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * The framework needs a public no-argument constructor to recreate the fragment after a
         * configuration change.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.fragment_game, container, false);
            return rootView;
        }
    }
}
