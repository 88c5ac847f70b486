/*
 * Each test builds a fresh model whose asteroids, dragon and fuel tank are moved to y -10000, so
 * only the objects a test places take part. Most frames run through update(0), so the frame time
 * burns no fuel, while tilt, touches and torpedoes still act each frame. The tests cover catching
 * fuel tanks, torpedo blasts, collisions that freeze and then end the game, the dragon's plasma
 * bolt, tilt steering, how tilt maps through each display rotation, and how presses count as
 * shots.
 */
package com.talreno.hyperblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.talreno.framework.scaling.ScaleFactor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The game's rules, through the model and sensor handler joined as GameActivity joins them, on a
 * 320x480 field at scale 1: every hit radius is 16 and the ship starts at (160, 360).
 */
@RunWith(RobolectricTestRunner.class)
public class HyperBlocksModelTest {
    private static final float WIDTH = 320;
    private static final float HEIGHT = 480;

    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * EXTRA_SMALL assets match the 320x480 field at scale 1 that the model is built with.
     */
    private final Assets assets = new Assets(context, context.getResources(), ScaleFactor.EXTRA_SMALL);

    /**
     * Adds the accelerometer before the handler registers with the sensor manager; the rotation, 0
     * to 3, picks how tilt readings are mapped.
     */
    private SensorHandler handler(int rotation) {
        shadowOf(sensors).addSensor(accelerometer);
        return new SensorHandler(sensors, rotation);
    }

    /** A model whose asteroids, dragon and fuel tank are far above the screen. */
    private HyperBlocksModel model(SensorHandler handler) {
        HyperBlocksModel model = new HyperBlocksModel(assets, 1f, WIDTH, HEIGHT, handler,
                context.getSharedPreferences(GameActivity.PACKAGE_NAME, Context.MODE_PRIVATE));
        for (Asteroid asteroid : model.getAsteriod()) {
            asteroid.setY(-10000);
        }
        model.getDragon().setY(-10000);
        model.getFuelTank().setY(-10000);
        return model;
    }

    private void tilt(float x, float y) {
        // Only x and y vary; z stays at 9 in every event.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 9f}).build());
    }

    /** Drops the fuel tank onto the ship at height y and runs one frame. */
    private static void catchTankAt(HyperBlocksModel model, float y) {
        model.getSpaceship().setY(y);
        model.getFuelTank().setDead(false);
        model.getFuelTank().setX(model.getSpaceship().getX());
        model.getFuelTank().setY(y - 1);
        model.update(0);
    }

    @Test
    public void aCaughtFuelTankAddsFuelAndScoreMoreWhenCaughtEarlyUpTo1000Fuel() {
        HyperBlocksModel model = model(handler(0));
        // A frame time of 50 burns 500 of the starting 1000 fuel.
        model.update(50);
        assertEquals(500, model.getFuel(), 0.01f);

        // Low on the screen the tank has filled to capacity 8 of 11: 125 * 3 / 11.
        catchTankAt(model, 360);
        assertTrue(model.getFuelTank().isDead());
        assertEquals(534.09f, model.getFuel(), 0.01f);
        assertEquals(34, model.getScore());

        // At the top it is still empty and pays the full 125.
        catchTankAt(model, 10);
        assertEquals(659.09f, model.getFuel(), 0.01f);
        assertEquals(159, model.getScore());

        // Three more full tanks would bring the fuel to 1034.09, but it stops at 1000, while the
        // score keeps the full 375 and reaches 534. The score is already in preferences without
        // the game ending.
        for (int i = 0; i < 3; i++) {
            catchTankAt(model, 10);
        }
        assertEquals(1000, model.getFuel(), 0f);
        assertEquals(534, model.getScore());
        assertEquals(534, context.getSharedPreferences(GameActivity.PACKAGE_NAME, Context.MODE_PRIVATE).getLong(GameActivity.PREF_SCORE, 0));
    }

    @Test
    public void aDetonatingTorpedoDestroysAsteroidsAndTheDragonWithinItsRadius() {
        SensorHandler handler = handler(0);
        HyperBlocksModel model = model(handler);
        // A press at (160, 200) fires torpedo 1 toward that point; the frames repeat until it
        // stops Running, at which point it has detonated there.
        handler.setTouch(160, 200, true);
        do {
            model.update(0);
        } while (model.getTorpedo1().getState() == TorpedoState.Running);

        // The hit asteroid sits on the blast point and the missed one 40 px below it, while the
        // dragon is 10 px to the side; the asteroid and the dragon together add 300 to the score.
        Asteroid hit = model.getAsteriod().get(0);
        Asteroid missed = model.getAsteriod().get(1);
        hit.setX(160);
        hit.setY(200);
        missed.setX(160);
        missed.setY(240);
        model.getDragon().setX(170);
        model.getDragon().setY(200);
        model.update(0);

        assertTrue(hit.isDead());
        assertFalse(missed.isDead());
        // A destroyed dragon is sent back above the screen within the same frame.
        assertTrue(model.getDragon().getY() < 0);
        assertEquals(300, model.getScore());

        // One second after detonation the explosion ends on its last frame.
        model.getTorpedo1().setDetonationTime(System.currentTimeMillis() - 1000);
        model.update(0);
        assertEquals(15, model.getTorpedo1().getExplosionIndex());
    }

    @Test
    public void hittingAnAsteroidOrTheDragonFreezesTheGameAndEndsItTwoSecondsLater() throws Exception {
        // An asteroid 5 px above the ship hits it: update returns false, since the game is not
        // over yet, and the model freezes.
        HyperBlocksModel asteroidHit = model(handler(0));
        Asteroid asteroid = asteroidHit.getAsteriod().get(0);
        asteroid.setX(160);
        asteroid.setY(355);
        assertFalse(asteroidHit.update(0));
        assertTrue(asteroidHit.isFrozen());

        HyperBlocksModel dragonHit = model(handler(0));
        // A dragon 5 px to the right of the ship freezes the game the same way.
        dragonHit.getDragon().setX(165);
        dragonHit.getDragon().setY(360);
        assertFalse(dragonHit.update(0));
        assertTrue(dragonHit.isFrozen());

        // At 1.5 s the game is still frozen, so the asteroid has not moved and update still
        // returns false; by 2.1 s update returns true for game over, with the asteroid still where
        // it was hit.
        float x = asteroid.getX();
        float y = asteroid.getY();
        Thread.sleep(1500);
        assertFalse(asteroidHit.update(0));
        assertEquals(y, asteroid.getY(), 0f);
        Thread.sleep(600);
        assertTrue(asteroidHit.update(0));
        assertEquals(x, asteroid.getX(), 0f);
    }

    @Test
    public void theDragonEatsATankAndItsPlasmaBoltDrainsTheShipsFuel() {
        HyperBlocksModel model = model(handler(0));
        // A tank 5 px below the dragon is within reach, so the dragon eats it in one frame and
        // sends in a live bolt with positive energy.
        model.getDragon().setX(100);
        model.getDragon().setY(100);
        model.getFuelTank().setX(100);
        model.getFuelTank().setY(105);
        model.update(0);
        PlasmaBolt bolt = model.getPlasmaBolt();
        assertFalse(bolt.isDead());
        float energy = bolt.getEnergy();
        assertTrue(energy > 0);

        // Up to 200 frames let the bolt finish; the fuel then stands at the starting 1000 less the
        // bolt's energy.
        for (int i = 0; i < 200 && !bolt.isDead(); i++) {
            model.update(0);
        }
        assertTrue(bolt.isDead());
        assertEquals(1000 - energy, model.getFuel(), 0.01f);
    }

    @Test
    public void tiltSteersTheShipUpToTheScreensEdges() {
        HyperBlocksModel model = model(handler(0));
        // Right edge down and top edge raised: the ship goes right and down, with thrust.
        tilt(-50, 50);
        for (int i = 0; i < 20; i++) {
            model.update(0);
        }
        assertEquals(WIDTH, model.getSpaceship().getX(), 0.5f);
        assertEquals(HEIGHT, model.getSpaceship().getY(), 0.5f);
        assertTrue(model.getSpaceship().isThrust());

        // The opposite tilt, over 40 frames, brings the ship all the way to the (0, 0) corner.
        tilt(50, -50);
        for (int i = 0; i < 40; i++) {
            model.update(0);
        }
        assertEquals(0, model.getSpaceship().getX(), 0.5f);
        assertEquals(0, model.getSpaceship().getY(), 0.5f);
    }

    @Test
    public void tiltIsMappedThroughEachDisplayRotation() {
        // All four handlers receive the same (1, 2) reading. Rotation 0 gives (x, -y) = (1, -2),
        // and each further rotation turns that by a quarter, giving (-2, -1), (-1, 2) and (2, 1).
        SensorHandler[] handlers = {handler(0), handler(1), handler(2), handler(3)};
        tilt(1, 2);
        float[][] expected = {{1, -2}, {-2, -1}, {-1, 2}, {2, 1}};
        for (int rotation = 0; rotation < 4; rotation++) {
            assertEquals(expected[rotation][0], handlers[rotation].getXTilt(), 0f);
            assertEquals(expected[rotation][1], handlers[rotation].getYTilt(), 0f);
        }
    }

    @Test
    public void eachPressCountsAsOneShot() {
        SensorHandler handler = handler(0);
        // Two presses with no release between them count as one shot, kept at the first position,
        // x 10. Reading getTouchX uses up the shot, so availability is then false, and a new press
        // after the release gives a new shot at x 30.
        handler.setTouch(10, 100, true);
        handler.setTouch(20, 100, true);
        handler.setTouch(20, 100, false);
        assertTrue(handler.isTouchAvailable());
        assertEquals(10, handler.getTouchX());
        assertFalse(handler.isTouchAvailable());
        handler.setTouch(30, 100, true);
        assertTrue(handler.isTouchAvailable());
        assertEquals(30, handler.getTouchX());
    }
}
