/*
 * Draws the game-over screen: a black background, a banner, the last score and the high score as
 * rows of digit bitmaps, and a restart button that switches to a hover image while it is pressed.
 * Both scores are read from the SharedPreferences passed to setSharedPreferences, which must
 * happen before the first draw. Bitmaps and scaling are built on the first draw from the view's
 * size. The hover methods post their state change and redraw through a Handler, so the flag that
 * draw reads is changed on the Handler's thread.
 */
package com.talreno.hyperblocks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talreno.framework.scaling.ScaleFactor;
import com.talreno.framework.scaling.ScaleFactorFactory;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameOverView extends View {
    private final Paint paint = new Paint();
    /**
     * Reused for each number; keys are negated digit positions, so ascending key order yields the
     * digits from most significant to least.
     */
    private final Map<Integer, Integer> scoreExtractor = new TreeMap<Integer, Integer>();
    private ScaleFactor scaleFactor;
    private Assets assets;
    private SharedPreferences prefs;
    private AtomicBoolean restartDown = new AtomicBoolean();
    private final Handler handler = new Handler();

    public GameOverView(Context context) {
        super(context);
    }

    public GameOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameOverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        // Deferred to the first draw because the scale factor depends on the laid-out width and
        // height, which are zero at construction.
        if (scaleFactor == null) {
            scaleFactor = ScaleFactorFactory.getScaleFactror(getWidth(), getHeight(), getResources().getConfiguration().orientation);
            assets = new Assets(getContext(), getContext().getResources(), scaleFactor);
        }

        canvas.drawBitmap(assets.getGameOver(), (getWidth() / 2) - (assets.getGameOver().getWidth() / 2), (getHeight() / 4) - (assets.getGameOver().getHeight() / 2), paint);

        int posYCursor = (getHeight() / 2) - (assets.getScore().getHeight() / 2);
        canvas.drawBitmap(assets.getScore(), getWidth() / 6, posYCursor, paint);

        posYCursor += assets.getScore().getHeight();
        int posXCursor = getWidth() / 6;
        scoreExtractor.clear();
        // prefs is read without a null check, so setSharedPreferences must have been called before
        // this view draws.
        long currentScore = prefs.getLong(GameActivity.PREF_SCORE, GameActivity.PREF_SCORE_DEFAULT);
        // The extraction loop below never runs for zero, so a single 0 digit is stored to still
        // draw one digit.
        if (currentScore == 0) {
            scoreExtractor.put(0, 0);
        } else {
            int index = 0;
            // Example: 305 stores keys 0→5, -1→0, -2→3; iterating keys -2, -1, 0 draws 3, 0, 5.
            while (currentScore != 0) {
                scoreExtractor.put(index--, (int) (currentScore % 10));
                currentScore = currentScore / 10;
            }
        }
        // Each digit is placed right after the previous one by that digit's own bitmap width, so
        // digits of different widths do not overlap.
        for (Integer digit : scoreExtractor.values()) {
            Bitmap currentDigit = assets.getNumber(digit);
            canvas.drawBitmap(assets.getNumber(digit), posXCursor, posYCursor, paint);
            posXCursor += currentDigit.getWidth();
        }

        // The high-score label sits one label height below the top of the score digit row.
        posYCursor += assets.getHighScore().getHeight();
        canvas.drawBitmap(assets.getHighScore(), getWidth() / 6, posYCursor, paint);

        posYCursor += assets.getHighScore().getHeight();
        posXCursor = getWidth() / 6;
        scoreExtractor.clear();
        currentScore = prefs.getLong(GameActivity.PREF_HIGH_SCORE, GameActivity.PREF_HIGH_SCORE_DEFAULT);
        if (currentScore == 0) {
            scoreExtractor.put(0, 0);
        } else {
            int index = 0;
            while (currentScore != 0) {
                scoreExtractor.put(index--, (int) (currentScore % 10));
                currentScore = currentScore / 10;
            }
        }
        for (Integer digit : scoreExtractor.values()) {
            Bitmap currentDigit = assets.getNumber(digit);
            canvas.drawBitmap(assets.getNumber(digit), posXCursor, posYCursor, paint);
            posXCursor += currentDigit.getWidth();
        }

        // Both images are placed using the plain restart bitmap's size, centred horizontally on a
        // point eight ninths of the way down the view.
        canvas.drawBitmap(restartDown.get() ? assets.getRestartHover() : assets.getRestart(), (getWidth() / 2) - (assets.getRestart().getWidth() / 2), (getHeight() * 8 / 9) - (assets.getRestart().getHeight() / 2), paint);
    }

    public void hoverRestart() {
        // Posting runs the flag change and invalidate on the thread the Handler was bound to when
        // the view was built, so callers on other threads can use it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                restartDown.set(true);
                invalidate();
            }
        });
    }

    public void unhoverRestart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                restartDown.set(false);
                invalidate();
            }
        });
    }

    public void setSharedPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
