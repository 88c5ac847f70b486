/*
 * Draws the home screen: a fixed scene of sprites, a text block, and start and instructions
 * buttons that show hover images while pressed. fadeOut lowers the alpha used for every bitmap in
 * 10 ms steps and, once it drops below zero, starts the given activity. reset restores full
 * opacity so the screen can be shown again after a fade. Hover state lives in static flags, so
 * every HomeView instance sees the same pressed buttons.
 */
package com.talreno.hyperblocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talreno.framework.scaling.ScaleFactor;
import com.talreno.framework.scaling.ScaleFactorFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class HomeView extends View {
    private final Paint paint = new Paint();
    /**
     * Static, so a press recorded through one instance also shows on any other HomeView instance.
     */
    private static final AtomicBoolean startDown = new AtomicBoolean();
    private static final AtomicBoolean instructionsDown = new AtomicBoolean();

    /**
     * Alpha applied to every bitmap; fadeOut lowers it and reset puts it back to 255.
     */
    private int transparency = 255;

    private ScaleFactor scaleFactor;
    private Assets assets;
    private final Handler handler = new Handler();

    public HomeView(Context context) {
        super(context);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Schedules the first fade step after 10 ms; each step reposts itself until the fade
     * completes.
     */
    public void fadeOut(Class<? extends Activity> clazz) {
        handler.postDelayed(new ViewRunnable(clazz), 10);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        // The background is always filled at full alpha before the paint takes the fading alpha,
        // so faded sprites blend into solid black.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setAlpha(transparency);

        // Built on the first draw because the scale factor needs the laid-out view size.
        if (scaleFactor == null) {
            scaleFactor = ScaleFactorFactory.getScaleFactror(getWidth(), getHeight(), getResources().getConfiguration().orientation);
            assets = new Assets(getContext(), getContext().getResources(), scaleFactor);
        }

        // Each sprite is centred on a point given as a fraction of the view's width and height, so
        // the layout follows the screen size.
        canvas.drawBitmap(assets.getSpaceship(false), (getWidth() / 2) - (assets.getSpaceship(false).getWidth() / 2), (getHeight() / 6) - (assets.getSpaceship(false).getHeight() / 2), paint);
        canvas.drawBitmap(assets.getPhoton(0), (getWidth() / 4) - (assets.getPhoton(0).getWidth() / 2), (getHeight() / 12) - (assets.getPhoton(0).getHeight() / 2), paint);
        canvas.drawBitmap(assets.getPhoton(1), ((getWidth() * 3 / 8)) - (assets.getPhoton(1).getWidth() / 2), (getHeight() / 8) - (assets.getPhoton(1).getHeight() / 2), paint);
        canvas.drawBitmap(assets.getAsteroid(0), ((getWidth() * 3 / 4)) - (assets.getAsteroid(0).getWidth() / 2), (getHeight() / 12) - (assets.getAsteroid(0).getHeight() / 2), paint);
        canvas.drawBitmap(assets.getAsteroid(1), (getWidth() / 5) - (assets.getAsteroid(1).getWidth() / 2), (getHeight() / 6) - (assets.getAsteroid(1).getHeight() / 2), paint);
        canvas.drawBitmap(assets.getAsteroid(2), ((getWidth() * 6 / 7)) - (assets.getAsteroid(2).getWidth() / 2), (getHeight() * 5 / 12) - (assets.getAsteroid(2).getHeight() / 2), paint);
        canvas.drawBitmap(assets.getDragon(), ((getWidth() / 3)) - (assets.getDragon().getWidth() / 2), (getHeight() / 4) - (assets.getDragon().getHeight() / 2), paint);

        canvas.drawBitmap(assets.getHomeText(), (getWidth() / 2) - (assets.getHomeText().getWidth() / 2), (getHeight() / 2) - (assets.getHomeText().getHeight() / 2), paint);

        // Buttons are centred at seven and eight ninths of the height; their hover images use the
        // plain images' sizes for placement.
        canvas.drawBitmap(startDown.get() ? assets.getStartHover() : assets.getStart(), (getWidth() / 2) - (assets.getStart().getWidth() / 2), (getHeight() * 7 / 9) - (assets.getStart().getHeight() / 2), paint);
        canvas.drawBitmap(instructionsDown.get() ? assets.getInstructionsHover() : assets.getInstructions(), (getWidth() / 2) - (assets.getInstructions().getWidth() / 2), (getHeight() * 8 / 9) - (assets.getInstructions().getHeight() / 2), paint);
    }

    public void reset() {
        // Set directly rather than posted; only the redraw goes through the handler.
        transparency = 255;
        handler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void hoverStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startDown.set(true);
                invalidate();
            }
        });
    }

    public void hoverInstructions() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                instructionsDown.set(true);
                invalidate();
            }
        });
    }

    /**
     * Clears both flags at once, since the caller does not say which button was released.
     */
    public void unhover() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startDown.set(false);
                instructionsDown.set(false);
                invalidate();
            }
        });
    }

    /**
     * One fade step per run, rescheduled every 10 ms on the view's handler.
     */
    private class ViewRunnable implements Runnable {
        private Class<? extends Activity> clazz;

        public ViewRunnable(Class<? extends Activity> clazz) {
            this.clazz = clazz;
        }

        @Override
        public void run() {
            // From 255, 63 steps reach 3 and redraw; the 64th gives -1 and launches the activity,
            // so a fade takes roughly 640 ms.
            transparency -= 4;
            if (transparency >= 0) {
                invalidate();
                handler.postDelayed(this, 10);
            } else {
                // transparency stays negative after launch; reset must be called before the view
                // is shown again.
                Intent i = new Intent(getContext(), clazz);
                getContext().startActivity(i);
            }
        }
    }
}
