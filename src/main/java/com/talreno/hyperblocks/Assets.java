/*
 * Loads every game image and sound once, up front, so screens can fetch them by name or by frame
 * index while drawing. The constructor decodes each drawable and shrinks it through scaledBitmap,
 * then loads the sound clips into one SoundPool. It must finish before any getter is called,
 * because every field stays null until then. The indexed getters turn a frame number into a field,
 * and an index out of range falls back to a fixed image instead of failing. isOnButton is static
 * and repeats the same size arithmetic from image bounds alone, while playSound hands each clip to
 * a new thread unless the shared mute flag is set.
 */
package com.talreno.hyperblocks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import com.talreno.framework.scaling.ScaleFactor;
import com.talreno.framework.scaling.ScaleFactorFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class Assets {
    //bitmaps are scaled by the scale factor divided by FULL_SIZE_SCALE
    public static final int FULL_SIZE_SCALE = 4;

    public static final int SMALL_OBJECT_SIZE = 64;
    //---------------------------------------------------------------------------------------------
    //  graphics
    //---------------------------------------------------------------------------------------------
    private Bitmap spaceship;
    private Bitmap spaceshipThrust;
    private Bitmap asteroid0;
    private Bitmap asteroid1;
    private Bitmap asteroid2;
    private Bitmap asteroid3;
    private Bitmap dragon;

    //buttons
    private Bitmap pause;
    private Bitmap resume;

    //explosion sequence
    private Bitmap explosion0;
    private Bitmap explosion1;
    private Bitmap explosion2;
    private Bitmap explosion3;
    private Bitmap explosion4;
    private Bitmap explosion5;
    private Bitmap explosion6;
    private Bitmap explosion7;
    private Bitmap explosion8;
    private Bitmap explosion9;
    private Bitmap explosion10;
    private Bitmap explosion11;
    private Bitmap explosion12;
    private Bitmap explosion13;
    private Bitmap explosion14;
    private Bitmap explosion15;

    //photon bursts
    private Bitmap photon0;
    private Bitmap photon1;
    private Bitmap photon2;
    private Bitmap photon3;
    private Bitmap photon4;
    private Bitmap photon5;
    private Bitmap photon6;
    private Bitmap photon7;
    private Bitmap photon8;
    private Bitmap photon9;
    private Bitmap photon10;
    private Bitmap photon11;
    private Bitmap photon12;
    private Bitmap photon13;

    //fuel tanks
    private Bitmap fuel0;
    private Bitmap fuel1;
    private Bitmap fuel2;
    private Bitmap fuel3;
    private Bitmap fuel4;
    private Bitmap fuel5;
    private Bitmap fuel6;
    private Bitmap fuel7;
    private Bitmap fuel8;
    private Bitmap fuel9;
    private Bitmap fuel10;
    private Bitmap fuel11;

    //target
    private Bitmap target;

    //numbers
    private Bitmap zero;
    private Bitmap one;
    private Bitmap two;
    private Bitmap three;
    private Bitmap four;
    private Bitmap five;
    private Bitmap six;
    private Bitmap seven;
    private Bitmap eight;
    private Bitmap nine;
    private Bitmap huh;

    //mute buttons
    private Bitmap volumeOn;
    private Bitmap volumeMuted;

    private Bitmap homeText;

    //opening screen
    private Bitmap start;
    private Bitmap startHover;
    private Bitmap instructions;
    private Bitmap instructionsHover;

    //end game screen
    private Bitmap gameOver;
    private Bitmap score;
    private Bitmap highScore;
    private Bitmap restart;
    private Bitmap restartHover;

    //pickups
    private Bitmap plasmaBolt;

    //---------------------------------------------------------------------------------------------
    //  sound
    //---------------------------------------------------------------------------------------------
    private SoundPool soundPool;

    /**
     * These are SoundPool sound ids rather than resource ids. Pass them to playSound, which hands
     * them straight to SoundPool.play.
     */
    public int asteroidHitSound;
    public int dragonPickupSound;
    public int explosionSound;
    public int fireTorpedoSound;
    public int spaceshipPickupSound;
    public int gameOverSound;
    public int fuelTankDeadSound;
    public int dragonDeadSound;
    public int plasmaBoltSound;

    /**
     * Runs on the caller's thread and decodes and scales every drawable in turn, so it is slow and
     * belongs off the UI thread. The context is used only to load the sounds. All bitmaps share
     * the one scaleFactor, so their sizes relative to each other match the source images.
     */
    public Assets(Context context, Resources resources, ScaleFactor scaleFactor) {
        spaceship = scaledBitmap(resources, scaleFactor, R.drawable.spaceship);
        spaceshipThrust = scaledBitmap(resources, scaleFactor, R.drawable.spaceship_thrust);
        asteroid0 = scaledBitmap(resources, scaleFactor, R.drawable.asteroid0);
        asteroid1 = scaledBitmap(resources, scaleFactor, R.drawable.asteroid1);
        asteroid2 = scaledBitmap(resources, scaleFactor, R.drawable.asteroid2);
        asteroid3 = scaledBitmap(resources, scaleFactor, R.drawable.asteroid3);
        dragon = scaledBitmap(resources, scaleFactor, R.drawable.dragon);
        pause = scaledBitmap(resources, scaleFactor, R.drawable.pause);
        resume = scaledBitmap(resources, scaleFactor, R.drawable.resume);

        explosion0 = scaledBitmap(resources, scaleFactor, R.drawable.explosion0);
        explosion1 = scaledBitmap(resources, scaleFactor, R.drawable.explosion1);
        explosion2 = scaledBitmap(resources, scaleFactor, R.drawable.explosion2);
        explosion3 = scaledBitmap(resources, scaleFactor, R.drawable.explosion3);
        explosion4 = scaledBitmap(resources, scaleFactor, R.drawable.explosion4);
        explosion5 = scaledBitmap(resources, scaleFactor, R.drawable.explosion5);
        explosion6 = scaledBitmap(resources, scaleFactor, R.drawable.explosion6);
        explosion7 = scaledBitmap(resources, scaleFactor, R.drawable.explosion7);
        explosion8 = scaledBitmap(resources, scaleFactor, R.drawable.explosion8);
        explosion9 = scaledBitmap(resources, scaleFactor, R.drawable.explosion9);
        explosion10 = scaledBitmap(resources, scaleFactor, R.drawable.explosion10);
        explosion11 = scaledBitmap(resources, scaleFactor, R.drawable.explosion11);
        explosion12 = scaledBitmap(resources, scaleFactor, R.drawable.explosion12);
        explosion13 = scaledBitmap(resources, scaleFactor, R.drawable.explosion13);
        explosion14 = scaledBitmap(resources, scaleFactor, R.drawable.explosion14);
        explosion15 = scaledBitmap(resources, scaleFactor, R.drawable.explosion15);

        photon0 = scaledBitmap(resources, scaleFactor, R.drawable.photon0);
        photon1 = scaledBitmap(resources, scaleFactor, R.drawable.photon1);
        photon2 = scaledBitmap(resources, scaleFactor, R.drawable.photon2);
        photon3 = scaledBitmap(resources, scaleFactor, R.drawable.photon3);
        photon4 = scaledBitmap(resources, scaleFactor, R.drawable.photon4);
        photon5 = scaledBitmap(resources, scaleFactor, R.drawable.photon5);
        photon6 = scaledBitmap(resources, scaleFactor, R.drawable.photon6);
        photon7 = scaledBitmap(resources, scaleFactor, R.drawable.photon7);
        photon8 = scaledBitmap(resources, scaleFactor, R.drawable.photon8);
        photon9 = scaledBitmap(resources, scaleFactor, R.drawable.photon9);
        photon10 = scaledBitmap(resources, scaleFactor, R.drawable.photon10);
        photon11 = scaledBitmap(resources, scaleFactor, R.drawable.photon11);
        photon12 = scaledBitmap(resources, scaleFactor, R.drawable.photon12);
        photon13 = scaledBitmap(resources, scaleFactor, R.drawable.photon13);

        fuel0 = scaledBitmap(resources, scaleFactor, R.drawable.fuel0);
        fuel1 = scaledBitmap(resources, scaleFactor, R.drawable.fuel1);
        fuel2 = scaledBitmap(resources, scaleFactor, R.drawable.fuel2);
        fuel3 = scaledBitmap(resources, scaleFactor, R.drawable.fuel3);
        fuel4 = scaledBitmap(resources, scaleFactor, R.drawable.fuel4);
        fuel5 = scaledBitmap(resources, scaleFactor, R.drawable.fuel5);
        fuel6 = scaledBitmap(resources, scaleFactor, R.drawable.fuel6);
        fuel7 = scaledBitmap(resources, scaleFactor, R.drawable.fuel7);
        fuel8 = scaledBitmap(resources, scaleFactor, R.drawable.fuel8);
        fuel9 = scaledBitmap(resources, scaleFactor, R.drawable.fuel9);
        fuel10 = scaledBitmap(resources, scaleFactor, R.drawable.fuel10);
        fuel11 = scaledBitmap(resources, scaleFactor, R.drawable.fuel11);

        target = scaledBitmap(resources, scaleFactor, R.drawable.target);

        zero = scaledBitmap(resources, scaleFactor, R.drawable.zero);
        one = scaledBitmap(resources, scaleFactor, R.drawable.one);
        two = scaledBitmap(resources, scaleFactor, R.drawable.two);
        three = scaledBitmap(resources, scaleFactor, R.drawable.three);
        four = scaledBitmap(resources, scaleFactor, R.drawable.four);
        five = scaledBitmap(resources, scaleFactor, R.drawable.five);
        six = scaledBitmap(resources, scaleFactor, R.drawable.six);
        seven = scaledBitmap(resources, scaleFactor, R.drawable.seven);
        eight = scaledBitmap(resources, scaleFactor, R.drawable.eight);
        nine = scaledBitmap(resources, scaleFactor, R.drawable.nine);
        huh = scaledBitmap(resources, scaleFactor, R.drawable.huh);

        volumeOn = scaledBitmap(resources, scaleFactor, R.drawable.volume_on);
        volumeMuted = scaledBitmap(resources, scaleFactor, R.drawable.volume_muted);

        homeText = scaledBitmap(resources, scaleFactor, R.drawable.home_text);

        start = scaledBitmap(resources, scaleFactor, R.drawable.start);
        startHover = scaledBitmap(resources, scaleFactor, R.drawable.start_hover);
        instructions = scaledBitmap(resources, scaleFactor, R.drawable.instructions);
        instructionsHover = scaledBitmap(resources, scaleFactor, R.drawable.instructions_hover);

        gameOver = scaledBitmap(resources, scaleFactor, R.drawable.game_over);
        score = scaledBitmap(resources, scaleFactor, R.drawable.score);
        highScore= scaledBitmap(resources, scaleFactor, R.drawable.high_score);
        restart = scaledBitmap(resources, scaleFactor, R.drawable.restart);
        restartHover = scaledBitmap(resources, scaleFactor, R.drawable.restart_hover);

        plasmaBolt = scaledBitmap(resources, scaleFactor, R.drawable.plasma_bolt);

        // Allows at most four clips to sound at once. Loads and plays both use priority 1, so a
        // fifth clip has to compete with the clips already playing.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        asteroidHitSound = soundPool.load(context, R.raw.asteroid_hit, 1);
        dragonPickupSound = soundPool.load(context, R.raw.dragon_pickup, 1);
        explosionSound = soundPool.load(context, R.raw.explosion, 1);
        fireTorpedoSound = soundPool.load(context, R.raw.fire_torpedo, 1);
        spaceshipPickupSound = soundPool.load(context, R.raw.spaceship_pickup, 1);
        gameOverSound = soundPool.load(context, R.raw.game_over, 1);
        fuelTankDeadSound = soundPool.load(context, R.raw.fuel_tank_dead, 1);
        dragonDeadSound = soundPool.load(context, R.raw.dragon_dead, 1);
        dragonDeadSound = soundPool.load(context, R.raw.dragon_dead, 1);
        plasmaBoltSound = soundPool.load(context, R.raw.plasma_bolt, 1);
    }

    public Bitmap getRestart() {
        return restart;
    }

    public Bitmap getRestartHover() {
        return restartHover;
    }

    public Bitmap getHighScore() {
        return highScore;
    }

    public Bitmap getScore() {
        return score;
    }

    public Bitmap getGameOver() {
        return gameOver;
    }

    /**
     * Covers only 0 to 9. A multi-digit value must be split into digits by the caller:
     * getNumber(12) and getNumber(-1) both return huh.
     */
    public Bitmap getNumber(int n) {
        switch (n) {
            case 0: return zero;
            case 1: return one;
            case 2: return two;
            case 3: return three;
            case 4: return four;
            case 5: return five;
            case 6: return six;
            case 7: return seven;
            case 8: return eight;
            case 9: return nine;
            default: return huh;
        }
    }

    /**
     * With thrusters on, Math.random() is above 0.5 on about half the calls, so drawing once per
     * frame makes the flame flicker. With thrusters off, the result is always the plain ship.
     */
    public Bitmap getSpaceship(boolean thrustersOn) {
        return (Math.random() > 0.5 && thrustersOn ? spaceshipThrust : spaceship);
    }

    public Bitmap getPause() {
        return pause;
    }

    public Bitmap getHomeText() {
        return homeText;
    }

    public Bitmap getResume() {
        return resume;
    }

    public Bitmap getVolumeOn() {
        return volumeOn;
    }

    public Bitmap getVolumeMuted() {
        return volumeMuted;
    }

    /**
     * Indices 0 to 3 map to their own image. Every other value, negatives included, returns
     * asteroid3.
     */
    public Bitmap getAsteroid(int n) {
        switch (n) {
            case 0: return asteroid0;
            case 1: return asteroid1;
            case 2: return asteroid2;
            case 3: return asteroid3;
            default: return asteroid3;
        }
    }

    /**
     * An index past 11, or a negative one, returns fuel11. For example, getFuel(20) and
     * getFuel(-1) both give the last frame.
     */
    public Bitmap getFuel(int n) {
        switch (n) {
            case 0: return fuel0;
            case 1: return fuel1;
            case 2: return fuel2;
            case 3: return fuel3;
            case 4: return fuel4;
            case 5: return fuel5;
            case 6: return fuel6;
            case 7: return fuel7;
            case 8: return fuel8;
            case 9: return fuel9;
            case 10: return fuel10;
            case 11: return fuel11;
            default: return fuel11;

        }
    }

    /**
     * A frame counter that runs past 15 keeps showing explosion15 instead of failing. For example,
     * getExplosion(16) returns explosion15.
     */
    public Bitmap getExplosion(int n) {
        switch (n) {
            case 0: return explosion0;
            case 1: return explosion1;
            case 2: return explosion2;
            case 3: return explosion3;
            case 4: return explosion4;
            case 5: return explosion5;
            case 6: return explosion6;
            case 7: return explosion7;
            case 8: return explosion8;
            case 9: return explosion9;
            case 10: return explosion10;
            case 11: return explosion11;
            case 12: return explosion12;
            case 13: return explosion13;
            case 14: return explosion14;
            case 15: return explosion15;
            default: return explosion15;
        }
    }

    /**
     * Math.random() lies in [0, 1), so multiplying by 14 and truncating gives 0 to 13 with equal
     * chance. For example, 0.99 becomes 13.86 and then 13, so this overload never reaches the
     * default case.
     */
    public Bitmap getPhoton() {
        return getPhoton((int)(Math.random() * 14));
    }

    /**
     * Any index outside 0 to 13 returns photon13.
     */
    public Bitmap getPhoton(int n) {
        switch (n) {
            case 0: return photon0;
            case 1: return photon1;
            case 2: return photon2;
            case 3: return photon3;
            case 4: return photon4;
            case 5: return photon5;
            case 6: return photon6;
            case 7: return photon7;
            case 8: return photon8;
            case 9: return photon9;
            case 10: return photon10;
            case 11: return photon11;
            case 12: return photon12;
            case 13: return photon13;
            default: return photon13;
        }
    }

    public Bitmap getTarget() {
        return target;
    }

    public Bitmap getDragon() {
        return dragon;
    }

    public Bitmap getStart() {
        return start;
    }

    public Bitmap getStartHover() {
        return startHover;
    }

    public Bitmap getInstructions() {
        return instructions;
    }

    public Bitmap getInstructionsHover() {
        return instructionsHover;
    }

    public Bitmap getPlasmaBolt() {
        return plasmaBolt;
    }

    /**
     * The sound getters return the same ids as the public fields they read.
     */
    public int getSpaceshipPickupSound() {
        return spaceshipPickupSound;
    }

    public int getAsteroidHitSound() {
        return asteroidHitSound;
    }

    public int getDragonPickupSound() {
        return dragonPickupSound;
    }

    public int getExplosionSound() {
        return explosionSound;
    }

    public int getFireTorpedoSound() {
        return fireTorpedoSound;
    }

    public int getGameOverSound() {
        return gameOverSound;
    }

    public int getFuelTankDeadSound() {
        return fuelTankDeadSound;
    }

    public int getDragonDeadSound() {
        return dragonDeadSound;
    }

    public int getPlasmaBoltSound() {
        return plasmaBoltSound;
    }

    /**
     * Decodes the image at its resource size, then multiplies each side by the factor and divides
     * by FULL_SIZE_SCALE, truncating to int. For example, a 100x60 image with factor 3 becomes
     * 75x45. Passing false as the filter flag scales without filtering, which keeps hard pixel
     * edges. If a side scales down to 0, createScaledBitmap throws.
     */
    private Bitmap scaledBitmap(Resources resources, ScaleFactor scaleFactor, int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
        int scaledWidth = (int) (bitmap.getWidth() * scaleFactor.getScaleFactor() / FULL_SIZE_SCALE);
        int scaledHeight = (int) (bitmap.getHeight() * scaleFactor.getScaleFactor() / FULL_SIZE_SCALE);
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
    }

    /**
     * Whether the touch falls on the drawable id as a view of this size draws it, scaled as
     * scaledBitmap scales it and centred at (centerX, centerY). Only the image's bounds are read,
     * so a screen finds its buttons without loading every asset.
     */
    public static boolean isOnButton(View view, int id, int centerX, int centerY, MotionEvent event) {
        // Rebuilds the factor from the view's current size and orientation. These are the same
        // inputs GameActivity uses for the Assets it creates, so the hit box matches the drawn
        // button only while the view keeps that size.
        ScaleFactor scaleFactor = ScaleFactorFactory.getScaleFactror(view.getWidth(), view.getHeight(), view.getResources().getConfiguration().orientation);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // In bounds-only mode, decodeResource allocates no pixels and only fills outWidth and
        // outHeight, which is why its return value is ignored.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(view.getResources(), id, bounds);
        // Halves the scaled size so the test can measure distance from the centre. For example, a
        // 128x64 image with factor 2 gives halfWidth 32 and halfHeight 16.
        float halfWidth = bounds.outWidth * scaleFactor.getScaleFactor() / FULL_SIZE_SCALE / 2;
        float halfHeight = bounds.outHeight * scaleFactor.getScaleFactor() / FULL_SIZE_SCALE / 2;
        // The edges count as hits. With the example above and a centre of (100, 100), a touch at
        // (132, 84) is inside and a touch at (133, 84) is outside.
        return Math.abs(event.getX() - centerX) <= halfWidth && Math.abs(event.getY() - centerY) <= halfHeight;
    }

    /**
     * Reads mute once, when called, so muting afterwards does not stop a clip that was already
     * started. Each unmuted call starts its own thread and returns at once. The thread plays at
     * full left and right volume, priority 1, with no loop and at normal rate.
     */
    public void playSound(final int soundId, AtomicBoolean mute) {
        if (!mute.get()) {
            new Thread() {
                public void run() {
                    soundPool.play(soundId, 1F, 1F, 1, 0, 1F);
                }
            }.start();
        }
    }

}
