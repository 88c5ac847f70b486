/*
 * Builds GameOverActivity with a saved score of 305 and a high score of 1200, then checks the
 * digits it draws and how its Restart button responds to presses and releases. What was drawn is
 * read from Robolectric's description of the bitmaps drawn into a canvas.
 */
package com.talreno.hyperblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    /** What the view draws, as Robolectric describes the bitmaps drawn on a canvas. */
    private static String draw(View view) {
        // The bitmap takes the view's laid-out size, which setup has already given it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return shadowOf(bitmap).getDescription();
    }

    private static void touch(View view, int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Advances the main looper so any redraw or start posted by the touch handler runs before
        // the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheScoresAndRestartsOnlyWhenReleasedOnTheButton() {
        RuntimeEnvironment.getApplication().getSharedPreferences(GameActivity.PACKAGE_NAME, Context.MODE_PRIVATE)
                .edit().putLong(GameActivity.PREF_SCORE, 305).putLong(GameActivity.PREF_HIGH_SCORE, 1200).commit();
        GameOverActivity activity = Robolectric.buildActivity(GameOverActivity.class).setup().get();
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String drawn = draw(view);
        // Each digit is a separate image: 3, 0, 5 for the score, then the high score label, then
        // 1, 2, 0, 0, then the button. (?s) lets .* match across the description's line breaks.
        assertTrue(drawn, drawn.matches("(?s).*/three .*/zero .*/five .*/high_score .*/one .*/two .*/zero .*/zero .*/restart .*"));

        // The Restart button is centred at width/2, height*8/9.
        int restartY = view.getHeight() * 8 / 9;
        // x 160 is half the default 320-wide view, so this press lands on the button and shows the
        // hover image.
        touch(view, MotionEvent.ACTION_DOWN, 160, restartY);
        assertTrue(draw(view).contains("/restart_hover "));
        // Released at y 20, off the button: the normal image comes back and no activity starts,
        // because a restart needs the press and the release both on the button.
        touch(view, MotionEvent.ACTION_UP, 160, 20);
        assertTrue(draw(view).contains("/restart "));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A press and release both on the button start GameActivity and finish this screen.
        touch(view, MotionEvent.ACTION_DOWN, 160, restartY);
        touch(view, MotionEvent.ACTION_UP, 160, restartY);
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
