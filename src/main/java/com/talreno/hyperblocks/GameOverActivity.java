package com.talreno.hyperblocks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Full-screen host for GameOverView; a press and release on its Restart button starts a new game.
 */
public class GameOverActivity extends Activity {
    private GameOverView gameOverView;
    private boolean restartDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gameOverView = new GameOverView(this);
        // The view reads the score and high score the game saved, from its first draw on.
        gameOverView.setSharedPreferences(getApplicationContext().getSharedPreferences(GameActivity.PACKAGE_NAME, MODE_PRIVATE));
        gameOverView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The button is where GameOverView draws it: centred at width/2, height*8/9.
                boolean onRestart = Assets.isOnButton(view, R.drawable.restart, view.getWidth() / 2, view.getHeight() * 8 / 9, motionEvent);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Records whether the press began on the button. A press that began elsewhere
                    // can't restart, even if it is released on the button.
                    restartDown = onRestart;
                    if (restartDown) {
                        gameOverView.hoverRestart();
                    }
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Clears the hover art on every release, including one off the button, so the
                    // highlighted button never stays drawn.
                    gameOverView.unhoverRestart();
                    // Both the press and the release must be on the button. Sliding off before
                    // release cancels the restart.
                    if (restartDown && onRestart) {
                        startActivity(new Intent(GameOverActivity.this, GameActivity.class));
                        // Finishing removes this screen from the back stack, so Back from the new
                        // game doesn't return here.
                        finish();
                    }
                    restartDown = false;
                }
                // Consuming ACTION_DOWN is what makes the view deliver the matching ACTION_UP.
                return true;
            }
        });
        setContentView(gameOverView);
    }
}
