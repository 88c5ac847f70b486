/*
 * Checks that AbstractSpriteRenderer.render sends each call to the render method that matches the
 * scale factor given at construction. It uses a sprite whose methods only record their own name.
 */
package com.talreno.framework.sprite;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;

import com.talreno.framework.scaling.ScaleFactor;

import org.junit.Test;

public class AbstractSpriteRendererTest {

    /** A caller's sprite that names the render method it was sent to. */
    private static class Sprite extends AbstractSpriteRenderer {
        String rendered;

        Sprite(ScaleFactor scaleFactor) {
            // The 16x16 size plays no part here; only the scale factor decides which method runs.
            super(16, 16, scaleFactor);
        }

        public int getWidth() {
            return 16;
        }

        public int getHeight() {
            return 16;
        }

        public void renderExtraSmall(double centerX, double centerY, Canvas canvas) {
            rendered = "ExtraSmall";
        }

        public void renderSmall(double centerX, double centerY, Canvas canvas) {
            rendered = "Small";
        }

        public void renderMedium(double centerX, double centerY, Canvas canvas) {
            rendered = "Medium";
        }

        public void renderLarge(double centerX, double centerY, Canvas canvas) {
            rendered = "Large";
        }

        public void renderExtraLarge(double centerX, double centerY, Canvas canvas) {
            rendered = "ExtraLarge";
        }
    }

    @Test
    public void renderReachesTheMethodForEachScaleFactor() {
        // Indexed by ordinal, so this order must match ScaleFactor's declaration order,
        // EXTRA_SMALL first and EXTRA_LARGE last.
        String[] expected = {"ExtraSmall", "Small", "Medium", "Large", "ExtraLarge"};
        for (ScaleFactor factor : ScaleFactor.values()) {
            Sprite sprite = new Sprite(factor);
            // A null canvas is enough because the stub methods never draw.
            sprite.render(10, 10, null);
            assertEquals(expected[factor.ordinal()], sprite.rendered);
        }
    }
}
