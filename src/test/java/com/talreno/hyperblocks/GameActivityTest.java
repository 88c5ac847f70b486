/*
 * Drives GameActivity under Robolectric with a shadow accelerometer and a shadowed display view
 * that counts the frames drawn. The game loop runs on its own thread, so tests poll with waitFor,
 * which advances the main looper between checks so work posted there, such as starting the next
 * activity, gets to run. The tests cover a missing accelerometer leading to the sorry screen,
 * leaving before the view is laid out, a full game ending in game over with its saved scores, the
 * pause icon, and muting that carries over to the next game.
 */
package com.talreno.hyperblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;

import com.talreno.framework.game.HyperController;
import com.talreno.stubs.ShadowDisplaySurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    // The default device's view is 320 wide and scales by EXTRA_SMALL: a 20 px headboard and 32 px
    // wide icons, pause at the right edge and volume left of it.
    private static final int PAUSE_X = 310;
    private static final int VOLUME_X = 280;
    private static final int HEADBOARD_Y = 5;

    /**
     * Set by startGame or by a test that builds its own activity; the tap and model helpers read
     * it.
     */
    private ActivityController<GameActivity> game;
    /**
     * Registered with the sensor manager by startGame, and tilt events sent through the shadow are
     * addressed to it.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(GameActivity.PACKAGE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Checks the condition about every 50 ms, advancing the main looper 50 ms each time so its
     * queued and delayed tasks run, and fails with "timed out" after 10 seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() - start < 10000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * The accelerometer is added before the activity is built so the activity finds it. setup runs
     * create through resume and makes the activity visible, and the helper returns only after the
     * first frame is drawn, so the loop is already running.
     */
    private ShadowDisplaySurfaceView startGame() throws InterruptedException {
        shadowOf(sensors()).addSensor(accelerometer);
        game = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowDisplaySurfaceView display = Shadow.extract(game.get().findViewById(R.id.hyperView));
        waitFor(() -> display.getFrameCount() > 0);
        return display;
    }

    /**
     * A DOWN and then an UP at one point make a full tap, dispatched on the test thread.
     */
    private void tap(int x, int y) {
        HyperBlocksView view = game.get().findViewById(R.id.hyperView);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private HyperBlocksModel model() {
        // Reads the activity's private model field by reflection, so the test sees the same object
        // the loop updates.
        return ReflectionHelpers.getField(game.get(), "model");
    }

    @Test
    public void withoutAnAccelerometerTheSorryScreenOpens() {
        // Making listener registration fail gives a device with no usable accelerometer.
        shadowOf(sensors()).setForceListenersToFail(true);
        game = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(SorryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingDuringSetupStartsNoGameAndReleasesTheAccelerometer() throws Exception {
        shadowOf(sensors()).addSensor(accelerometer);
        // The view is laid out only after the screen is left, so setup ends after onStop.
        game = Robolectric.buildActivity(GameActivity.class).create().start().resume().pause().stop().visible();
        ShadowDisplaySurfaceView display = Shadow.extract(game.get().findViewById(R.id.hyperView));
        // Waits until the controller exists and then 300 ms more, so a loop that had wrongly
        // started would have drawn by then; zero frames shows none did after onStop.
        waitFor(() -> ReflectionHelpers.getField(game.get(), "controller") != null);
        Thread.sleep(300);
        assertEquals(0, display.getFrameCount());

        // The accelerometer listener is still registered until destroy, and destroy must remove
        // it.
        assertFalse(shadowOf(sensors()).getListeners().isEmpty());
        game.destroy();
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
    }

    @Test
    public void playDrawsFramesAnswersTiltAndTapsAndEndsInGameOver() throws Exception {
        // A long saved frame time makes the first frames burn the whole tank.
        prefs().edit().putFloat("deltaTime", 2f).putLong(GameActivity.PREF_HIGH_SCORE, 1200).commit();
        ShadowDisplaySurfaceView display = startGame();
        HyperBlocksModel model = model();
        float shipX = model.getSpaceship().getX();
        // Tilting the right edge down steers the ship right.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-5f, 0f, 9f}).build());
        // A tap in the field fires a torpedo; waiting for torpedo 1 to leave Idle also lets the
        // loop run frames that apply the tilt before the ship's x is compared.
        tap(160, 100);
        waitFor(() -> model.getTorpedo1().getState() != TorpedoState.Idle);
        assertTrue(model.getSpaceship().getX() > shipX);

        // The loop reaches game over by itself, because the long saved frame time empties the
        // tank, and GameOverActivity is then started on the main looper that waitFor advances.
        waitFor(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(display.getFrameCount() > 1);
        assertEquals(model.getScore(), prefs().getLong(GameActivity.PREF_SCORE, -1));
        assertEquals(1200, prefs().getLong(GameActivity.PREF_HIGH_SCORE, -1));
    }

    @Test
    public void thePauseIconPausesAndResumesTheLoop() throws Exception {
        ShadowDisplaySurfaceView display = startGame();
        HyperController controller = ReflectionHelpers.getField(game.get(), "controller");
        // Taps on the pause icon toggle pausing; isPaused is true as soon as the tap returns, so
        // the pause is applied during dispatch.
        tap(PAUSE_X, HEADBOARD_Y);
        assertTrue(controller.isPaused());
        // The 200 ms lets a frame already in progress finish; after that no new frame may appear
        // during the next 300 ms.
        Thread.sleep(200);
        int frames = display.getFrameCount();
        Thread.sleep(300);
        assertEquals(frames, display.getFrameCount());
        // The frame shown while paused draws the resume image where the pause icon was.
        assertTrue(shadowOf(display.getFrame()).getDescription().contains("/resume "));

        tap(PAUSE_X, HEADBOARD_Y);
        assertFalse(controller.isPaused());
        waitFor(() -> display.getFrameCount() > frames + 1);
        // Pausing the activity ends the loop before the test ends.
        game.pause();
    }

    @Test
    public void theVolumeIconMutesTheGameAndTheNextGameStartsMuted() throws Exception {
        startGame();
        // Reaches the SoundPool inside the model's assets by reflection so Robolectric's shadow
        // can report which sounds played.
        SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(model(), "assets"), "soundPool");
        // While sound is on, a shot must play the fire_torpedo sound.
        tap(160, 100);
        waitFor(() -> shadowOf(sounds).wasResourcePlayed(R.raw.fire_torpedo));

        // The mute is applied by the loop thread, so the test waits for the model's flag rather
        // than checking it at once.
        tap(VOLUME_X, HEADBOARD_Y);
        waitFor(() -> model().isMuted());
        shadowOf(sounds).clearPlayed();
        // A torpedo aimed at y 200 shows that this second shot was taken; the extra 200 ms gives a
        // sound time to play before the check that none did.
        tap(160, 200);
        waitFor(() -> model().getTorpedo1().getTargetY() == 200 || model().getTorpedo2().getTargetY() == 200);
        Thread.sleep(200);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.fire_torpedo));

        // Pausing saves the muted flag, and a second game started afterwards reads it and begins
        // muted.
        game.pause();
        assertTrue(prefs().getBoolean(GameActivity.PREF_MUTED, false));
        startGame();
        assertTrue(model().isMuted());
        game.pause();
    }
}
