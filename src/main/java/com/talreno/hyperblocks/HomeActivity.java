package com.talreno.hyperblocks;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * The launcher: hosts HomeView full screen; a press and release on a button fades the art out and
 * opens the game or the instructions.
 */
public class HomeActivity extends Activity {
    private HomeView homeView;
    /**
     * The screen the current press began over. It is null when no press is in progress or the
     * press began off both buttons.
     */
    private Class<? extends Activity> pressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeView = new HomeView(this);
        homeView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Class<? extends Activity> button = buttonAt(view, motionEvent);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Set even when the press is off the buttons, so a stale value from an earlier
                    // press can't match on release.
                    pressed = button;
                    if (button == GameActivity.class) {
                        homeView.hoverStart();
                    }
                    else if (button == InstructionsActivity.class) {
                        homeView.hoverInstructions();
                    }
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    homeView.unhover();
                    // The null check stops a press and release that are both off the buttons from
                    // fading out toward no activity.
                    if (pressed != null && pressed == button) {
                        homeView.fadeOut(pressed);
                    }
                    // Cleared after every release, so a later ACTION_UP without its own
                    // ACTION_DOWN opens nothing.
                    pressed = null;
                }
                // Consuming ACTION_DOWN keeps the ACTION_UP coming to this listener.
                return true;
            }
        });
        setContentView(homeView);
    }

    /**
     * Coming back after a fade shows the art at full opacity again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        homeView.reset();
    }

    /**
     * The activity that the button under the touch opens, or null off the buttons. The buttons are
     * where HomeView draws them: centred at width/2, height*7/9 (Start) and height*8/9
     * (Instructions).
     */
    private Class<? extends Activity> buttonAt(View view, MotionEvent motionEvent) {
        // Start is checked first, so it wins wherever the two button images overlap.
        if (Assets.isOnButton(view, R.drawable.start, view.getWidth() / 2, view.getHeight() * 7 / 9, motionEvent)) {
            return GameActivity.class;
        }
        if (Assets.isOnButton(view, R.drawable.instructions, view.getWidth() / 2, view.getHeight() * 8 / 9, motionEvent)) {
            return InstructionsActivity.class;
        }
        return null;
    }
}
