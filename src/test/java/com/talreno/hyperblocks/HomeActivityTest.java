/*
 * Drives HomeActivity by dispatching touches to its HomeView, reading the drawn bitmaps to see
 * hover images and the started intent to see which screen a release opens. The field initializers
 * build a fresh activity for each test. The tests cover Start with its fade and the return to the
 * screen, Instructions, and a touch off both buttons.
 */
package com.talreno.hyperblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The launcher is the app's start: running this test starts the app in its host.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * setup runs create through resume and lays out the view, which is the first child of the
     * content frame.
     */
    private final ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
    private final View view = ((ViewGroup) home.get().findViewById(android.R.id.content)).getChildAt(0);

    /** Presses at (x, y) and tells what the view then draws, as Robolectric describes it. */
    private String press(int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper so the hover set by the press is in place before the view is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return shadowOf(bitmap).getDescription();
    }

    /** Releases at (x, y), lets any fade run, and names the activity started, if any. */
    private String release(int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Advances one second of main-looper time so the fade begun on release can run to its end
        // and open the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startFadesOutToTheGameAndComingBackShowsTheArtAgain() {
        // The Start button is centred at width/2, height*7/9.
        int startY = view.getHeight() * 7 / 9;
        assertTrue(press(160, startY).contains("/start_hover "));
        assertEquals(GameActivity.class.getName(), release(160, startY));
        // Pausing and then resuming calls onResume, which resets the view; 255 in its private
        // transparency field means the art is at full opacity again.
        home.pause().resume();
        assertEquals(255, (int) ReflectionHelpers.getField(view, "transparency"));
    }

    @Test
    public void instructionsOpensTheScreenThatTellsHowToPlay() {
        // The Instructions button is centred at width/2, height*8/9.
        int instructionsY = view.getHeight() * 8 / 9;
        press(160, instructionsY);
        assertEquals(InstructionsActivity.class.getName(), release(160, instructionsY));
        // Robolectric only records a started activity, so the instructions screen is built
        // separately to check its text.
        InstructionsActivity instructions = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        TextView text = (TextView) ((ViewGroup) instructions.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Tilt the phone to steer"));
    }

    @Test
    public void aTouchOffTheButtonsOpensNothing() {
        // y 20 is above both buttons, so the release finds no button and opens nothing.
        press(160, 20);
        assertNull(release(160, 20));
    }
}
