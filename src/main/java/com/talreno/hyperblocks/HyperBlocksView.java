/*
 * Draws one frame of the game from a HyperBlocksModel onto the view's surface. A headboard strip
 * shows the score digits, the pause or resume icon and the volume icon, with a translucent fuel
 * gauge laid over it. The playfield shows stars, asteroids, torpedoes, the plasma bolt, the fuel
 * tank, the dragon and the spaceship. Nothing is drawn until setAssets and setHeadboardHeight have
 * been called. setPaused stores the flag that picks the pause or resume icon, then redraws.
 */
package com.talreno.hyperblocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.talreno.framework.game.HyperModel;
import com.talreno.framework.game.HyperViewImpl;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class HyperBlocksView extends HyperViewImpl {
    private final Paint paint = new Paint();
    /**
     * Scratch map from digit position to digit value, refilled each frame; its sorted keys give
     * the drawing order of the score digits.
     */
    private final Map<Integer, Integer> scoreExtractor = new TreeMap<Integer, Integer>();
    /**
     * A negative value means unset; present draws nothing until setHeadboardHeight supplies a
     * height.
     */
    private int headboardHeight = -1;
    private Assets assets;
    private SurfaceHolder holder;
    private final AtomicBoolean paused = new AtomicBoolean();

    public HyperBlocksView(Context context) {
        super(context);

        holder = getHolder();
    }

    public HyperBlocksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        holder = getHolder();
    }

    public HyperBlocksView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        holder = getHolder();
    }

    public void setHeadboardHeight(int headboardHeight) {
        this.headboardHeight = headboardHeight;
    }

    public void setAssets(Assets assets) {
        this.assets = assets;
    }

    @Override
    public void present(HyperModel model) {
        if (assets == null) {
            Log.w("Huh?", "No assets?");
            return;
        }

        if (headboardHeight < 0) {
            Log.w("Huh?", "No headboard?");
            return;
        }

        if (model == null)
            return;

        final HyperBlocksModel mdl = (HyperBlocksModel)model;

        if (!holder.getSurface().isValid())
            return;

        Canvas canvas = holder.lockCanvas();

        if (canvas == null)
            return;

        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        scoreExtractor.clear();

        long currentScore = mdl.getScore();

        // A zero score would skip the loop and draw nothing, so a single 0 digit is stored
        // instead.
        if (currentScore == 0) {
            scoreExtractor.put(0, 0);
        }
        else {
            // Decreasing keys so the sorted map yields the most significant digit first
            for (int i = 0; currentScore != 0; i--) {
                // Example: 305 stores 0→5, -1→0, -2→3; ascending key order then yields 3, 0, 5.
                scoreExtractor.put(i, (int)(currentScore % 10));
                currentScore /= 10;
            }
        }

        // render the score
        paint.setColor(Color.BLACK);

        // The left margin equals the width of the digit-7 bitmap; the digits are centred
        // vertically in the headboard using digit 0's height.
        int posXCursor = assets.getNumber(7).getWidth();
        int posYCursor = (headboardHeight - assets.getNumber(0).getHeight()) / 2;

        for (Integer digit : scoreExtractor.values()) {
            Bitmap bm = assets.getNumber(digit);
            canvas.drawBitmap(assets.getNumber(digit), posXCursor, posYCursor, paint);
            // Advances by each digit's own width, so digits of differing widths sit edge to edge.
            posXCursor += bm.getWidth();
        }

        if (paused.get()) {
            canvas.drawBitmap(assets.getResume(), getWidth() - assets.getResume().getWidth(), (headboardHeight - assets.getResume().getHeight()) / 2, paint);
        }
        else {
            canvas.drawBitmap(assets.getPause(), getWidth() - assets.getPause().getWidth(), (headboardHeight - assets.getPause().getHeight()) / 2, paint);
        }

        if (mdl.isMuted()) {
            // The volume icon sits to the left of the pause slot, offset by the pause bitmap's
            // width whichever icon is showing.
            canvas.drawBitmap(assets.getVolumeMuted(), getWidth() - assets.getPause().getWidth() - assets.getVolumeMuted().getWidth(), (headboardHeight - assets.getVolumeMuted().getHeight()) / 2, paint);
        }
        else {
            canvas.drawBitmap(assets.getVolumeOn(), getWidth() - assets.getPause().getWidth() - assets.getVolumeOn().getWidth(), (headboardHeight - assets.getVolumeOn().getHeight()) / 2, paint);
        }

        // Render the stars
        for (Star s : mdl.getStars()) {
            // Only stars at or below the top edge are drawn; brightness becomes an equal grey on
            // all three channels.
            if (s.getY() >= 0) {
                int color = Color.rgb(s.getBrightness(), s.getBrightness(), s.getBrightness());
                paint.setColor(color);
                canvas.drawPoint(s.getX(), s.getY(), paint);
            }
        }

        // Render the asteroids
        for (Asteroid a : mdl.getAsteriod()) {
            // Asteroids are drawn only once their y is positive, centred on their position.
            if (a.getY() > 0) {
                Bitmap b = assets.getAsteroid(a.getBitmapIndex());
                canvas.drawBitmap(b, a.getX() - (b.getWidth() / 2), a.getY() - (b.getWidth() / 2), paint);
            }
        }

        // Render the torpedoes (if any)
        renderTorpedo(mdl.getTorpedo1(), canvas);
        renderTorpedo(mdl.getTorpedo2(), canvas);
        renderTorpedo(mdl.getTorpedo3(), canvas);
        renderTorpedo(mdl.getTorpedo4(), canvas);

        // Render the plasma bolt (if any)
        PlasmaBolt plasmaBolt = mdl.getPlasmaBolt();

        if (!plasmaBolt.isDead()) {
            Bitmap bPb = assets.getPlasmaBolt();
            canvas.drawBitmap(bPb, plasmaBolt.getX() - (bPb.getWidth() / 2), plasmaBolt.getY() - (bPb.getHeight() / 2), paint);
        }

        // Render the fuel tank
        FuelTank fuelTank = mdl.getFuelTank();
        // The fuel tank is always drawn, its bitmap chosen by its capacity.
        Bitmap bFt = assets.getFuel(fuelTank.getCapacity());

        canvas.drawBitmap(bFt, fuelTank.getX() - (bFt.getWidth() / 2), fuelTank.getY() - (bFt.getHeight() / 2), paint);

        // Render the Dragon
        Dragon dragon = mdl.getDragon();
        Bitmap bDragon = assets.getDragon();
        canvas.drawBitmap(bDragon, dragon.getX() - (bDragon.getWidth() / 2), dragon.getY() - (bDragon.getHeight() / 2), paint);

        // Render the spaceship
        boolean flash = false;

        // About half of frames set flash, which drives both the frozen ship's flicker and the
        // low-fuel blink.
        if (Math.random() > .5)
            flash = true;

        // A frozen ship is drawn only on flash frames, so it flickers; the thrust image is used
        // only when not frozen and thrusting.
        if (!mdl.isFrozen() || flash) {
            Bitmap bs = assets.getSpaceship(!mdl.isFrozen() && mdl.getSpaceship().isThrust());

            canvas.drawBitmap(bs, mdl.getSpaceship().getX() - (bs.getWidth() / 2), mdl.getSpaceship().getY() - (bs.getHeight() / 2), paint);
        }

        // Render the fuel gauge
        float fuel = mdl.getFuel();
        int w = getWidth();
        // Fuel is scaled against 1000: with an 800-pixel width and fuel 250, fw is 200, so the
        // first 200 pixels get the green part and the rest the red part.
        int fw = (int)(w * fuel / 1000.0);

        // At fuel 100 or less, flash frames use brighter green and red, making the gauge blink.
        if (mdl.getFuel() <= 100.0f && flash)
            paint.setARGB(0x80, 0, 0xff, 0);
        else
            paint.setARGB(0x80, 0, 0x80, 0);

        canvas.drawRect(0, 0, fw, headboardHeight, paint);

        if (mdl.getFuel() <= 100.0f && flash)
            paint.setARGB(0x80, 0xff, 0, 0);
        else
            paint.setARGB(0x80, 0x80, 0, 0);

        canvas.drawRect(fw, 0, getWidth(), headboardHeight, paint);

        // Every path that obtained a canvas ends here, posting the finished frame.
        holder.unlockCanvasAndPost(canvas);
    }

    private void renderTorpedo(Torpedo t, Canvas canvas) {
        // Running draws a target marker at the aim point and the photon at the current position;
        // Detonating draws the current explosion frame; Idle draws nothing.
        if (t.getState() == TorpedoState.Running) {
            Bitmap b = assets.getTarget();
            canvas.drawBitmap(b, t.getTargetX() - (b.getWidth() / 2), t.getTargetY() - (b.getWidth() / 2), paint);
            b = assets.getPhoton();
            canvas.drawBitmap(b, ((int)t.getX()) - (b.getWidth() / 2), ((int)t.getY()) - (b.getWidth() / 2), paint);
        }
        else if (t.getState() == TorpedoState.Detonating) {
            Bitmap b = assets.getExplosion(t.getExplosionIndex());
            canvas.drawBitmap(b, (int)t.getX() - (b.getWidth() / 2), ((int)t.getY()) - (b.getWidth() / 2), paint);
        }
    }

    @Override
    public void setPaused(HyperModel mdl, boolean paused) {
        this.paused.set(paused);

        // Redraws at once so the headboard shows the icon matching the new flag.
        present(mdl);
    }
}
