/*
 * Display stand-in: the device's screen, which is not rebuilt here. A Robolectric shadow of
 * SurfaceView whose holder has a valid surface in both of Robolectric's graphics modes, lends
 * lockCanvas() a Canvas over a Bitmap of the view's size, and keeps the last posted frame.
 */
package com.talreno.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {
    /** A display shows about 60 frames a second, so posting a frame waits for the next one. */
    private static final long REFRESH_MILLISECONDS = 16;

    @RealObject
    private SurfaceView view;
    private final Display display = new Display();
    private final AtomicInteger frameCount = new AtomicInteger();
    private volatile Bitmap frame;

    @Implementation
    protected SurfaceHolder getHolder() {
        return display;
    }

    /** The last posted frame, or null before the first. */
    public Bitmap getFrame() {
        return frame;
    }

    public int getFrameCount() {
        return frameCount.get();
    }

    private class Display extends FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        // As on a device, one drawer at a time holds the canvas, from lockCanvas to the post.
        private final ReentrantLock lock = new ReentrantLock();
        private Bitmap drawing;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            lock.lock();
            // Before layout the zero size makes this throw, where a device's lockCanvas returns
            // null.
            drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Ignores the canvas argument, which Android checks against lockCanvas.
            frame = drawing;
            frameCount.incrementAndGet();
            lock.unlock();
            try {
                Thread.sleep(REFRESH_MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
