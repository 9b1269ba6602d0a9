/*
 * Builds the RotatingText activity and checks that its content view is a GraphicsView. The view is
 * drawn once onto a 320x480 bitmap with native graphics, and it must hold an animation afterwards.
 */
package com.elberia.custom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rotating text screen starts as registered, and its first drawing starts the rotation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotatingTextTest {
    @Test
    public void startsAndRotatesItsTextOnceDrawn() {
        RotatingText screen = Robolectric.buildActivity(RotatingText.class).setup().get();
        View view = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof GraphicsView);
        // Drawing onto an off-screen bitmap runs the view's draw path without a window.
        view.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        assertNotNull(view.getAnimation());
    }
}
