/*
 * Tests HyperController's game loop, using a lambda model that takes the frame time and returns
 * true once the game is over, and a view stub that counts presents and records pause notices in
 * order. start runs the loop on the calling thread and returns whether the game ended, so a test
 * that must stop or pause the loop mid-run starts it on a background thread through a FutureTask.
 * The tests cover a single start, stop saving the frame time for the next controller, and a paused
 * loop that skips updates.
 */
package com.talreno.framework.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HyperControllerTest {
    /**
     * The controller saves its frame time here under "deltaTime", and the next controller built on
     * the same preferences reads it back.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
    private final AtomicInteger presented = new AtomicInteger();
    private final List<Boolean> pauses = new ArrayList<>();
    /**
     * present only counts frames and setPaused only records the flag, so the tests can check how
     * many frames ran and the order of the pause notices.
     */
    private final HyperView view = new HyperView() {
        public void present(HyperModel model) {
            presented.incrementAndGet();
        }

        public void setPaused(HyperModel model, boolean paused) {
            pauses.add(paused);
        }
    };

    /**
     * Runs start on a new thread so the test thread stays free to call stop or pause; get on the
     * returned task yields start's result, or rethrows what start threw.
     */
    private static FutureTask<Boolean> startInBackground(HyperController controller) {
        FutureTask<Boolean> run = new FutureTask<>(controller::start);
        new Thread(run).start();
        return run;
    }

    @Test
    public void startRunsModelAndViewUntilGameOverAndRefusesASecondStart() {
        AtomicInteger updates = new AtomicInteger();
        // The model reports game over on its third update, so start returns true after exactly
        // three updates, with one present per frame.
        HyperController controller = new HyperController(deltaTime -> updates.incrementAndGet() == 3, view, prefs);
        assertTrue(controller.start());
        assertEquals(3, updates.get());
        assertEquals(3, presented.get());
        try {
            // A controller that has already run refuses a second start with IllegalStateException.
            controller.start();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void stopEndsTheLoopAndSavesTheAverageThatSeedsTheNextController() throws Exception {
        float[] lastDeltaTime = new float[1];
        CountDownLatch fifthUpdate = new CountDownLatch(1);
        CountDownLatch stopped = new CountDownLatch(1);
        AtomicInteger updates = new AtomicInteger();
        // The fifth update blocks until the test has called stop, so stop arrives while a frame is
        // still running and the loop must end after that frame finishes.
        HyperController controller = new HyperController(deltaTime -> {
            lastDeltaTime[0] = deltaTime;
            if (updates.incrementAndGet() == 5) {
                fifthUpdate.countDown();
                try {
                    stopped.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return false;
        }, view, prefs);
        FutureTask<Boolean> run = startInBackground(controller);
        assertTrue(fifthUpdate.await(5, TimeUnit.SECONDS));
        controller.stop();
        stopped.countDown();
        // start returns false when stop ended the loop rather than the model reporting game over.
        assertFalse(run.get(5, TimeUnit.SECONDS));

        // The saved value is the last frame time handed to the model, and it is not 0.02, so it
        // came from the run itself.
        float saved = prefs.getFloat("deltaTime", 0);
        assertEquals(lastDeltaTime[0], saved, 0f);
        assertNotEquals(0.02f, saved, 0f);
        // A new controller on the same preferences passes the saved value as its first frame time;
        // its model ends the game on that first frame, so the one recorded value is the one
        // compared.
        new HyperController(deltaTime -> {
            lastDeltaTime[0] = deltaTime;
            return true;
        }, view, prefs).start();
        assertEquals(saved, lastDeltaTime[0], 0f);
    }

    @Test
    public void whilePausedTheModelIsNotUpdatedAndTheViewIsTold() throws Exception {
        AtomicInteger updates = new AtomicInteger();
        HyperController controller = new HyperController(deltaTime -> updates.incrementAndGet() == 3, view, prefs);
        // Paused before start: after 300 ms the model has still not been updated; unpausing lets
        // the loop run to game over on the third update, and the view has heard exactly true and
        // then false.
        controller.pause(true);
        FutureTask<Boolean> run = startInBackground(controller);
        Thread.sleep(300);
        assertTrue(controller.isPaused());
        assertEquals(0, updates.get());
        controller.pause(false);
        assertTrue(run.get(5, TimeUnit.SECONDS));
        assertEquals(List.of(true, false), pauses);
    }
}
