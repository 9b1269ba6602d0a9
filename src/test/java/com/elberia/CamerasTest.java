/*
 * Runs each camera-like screen under Robolectric with native graphics and the JpegCameraShadow
 * camera shadow, then checks what the screen returns or draws. setUp grants fine location and
 * registers a fake orientation sensor with the shadow SensorManager. The degree camera and
 * ShowCompass then get their readings through sensors(). takeRetakeAndSave holds the flow the
 * camera tests share: it raises the surface callbacks by hand, takes and retakes by long press,
 * checks which controls show, saves, confirms, and decodes the returned JPEG. Its size must match
 * the overlay view.
 */
package com.elberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The photo jobs' cameras: each takes a picture on long press of its preview, Retake goes back to
 * the preview, Save and Ok return the stamped picture as JPEG bytes; NAActivity returns an "N/A"
 * picture, FullActivity shows a picture, ShowCompass feeds the orientation sensor to its dial.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegCameraShadow.class)
public class CamerasTest {
    /**
     * A new orientation sensor is made for each test. Events are sent from it, and listener checks
     * are made against it.
     */
    private Sensor orientation;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Added to the shadow SensorManager so any screen asking that manager for an orientation
        // sensor gets this one.
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors().addSensor(orientation);
    }

    @Test
    public void normalCameraReturnsItsPicture() {
        // The arguments are preview, overlay, retake, save, then the result-intent key under which
        // the JPEG is expected.
        takeRetakeAndSave(Robolectric.buildActivity(NormalCamera.class).setup().get(), R.id.previewView,
                R.id.overlayLayout, R.id.retakeButton, R.id.saveButton, "myimage");
    }

    @Test
    public void cameraWithDegreeReturnsItsPictureWithTheHeading() {
        CameraWithDegree screen = Robolectric.buildActivity(CameraWithDegree.class).setup().get();
        // Android's legacy orientation listener smooths the heading, so it takes a few readings.
        for (int i = 1; i <= 20; i++) {
            // Twenty equal readings 100 ms apart let the smoothed heading settle on 123.6.
            sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                    .setValues(new float[]{123.6f, 0, 0}).setTimestamp(i * 100_000_000L).build());
        }
        ShadowLooper.idleMainLooper();
        takeRetakeAndSave(screen, R.id.cameraSurface, R.id.imagecapturelayout, R.id.retakeimage,
                R.id.saveimage, "myimagewithdegree");
        // Worked value: a steady heading of 123.6 is shown rounded as "Degree: 124".
        assertEquals("Degree: 124", ((TextView) screen.findViewById(R.id.text)).getText().toString());
    }

    /** It sets its preview size from the surface before it starts the preview (see JpegCameraShadow). */
    @Test
    public void cameraWithoutDegreeReturnsItsPicture() {
        CameraWithoutDegree screen = Robolectric.buildActivity(CameraWithoutDegree.class).setup().get();
        // The view's own holder has a Surface, as on a phone; Robolectric's fake holder has none.
        screen.surfaceHolder = ReflectionHelpers.getField(screen.previewSurface, "mSurfaceHolder");
        // Same shared flow, using the _withoutdegree view ids and the "myimage" result key.
        takeRetakeAndSave(screen, R.id.cameraSurface_withoutdegree, R.id.imagecapturelayout_withoutdegree, R.id.retakeimage_withoutdegree,
                R.id.saveimage_withoutdegree, "myimage");
    }

    @Test
    public void naActivityReturnsAnNaPicture() {
        Activity screen = Robolectric.buildActivity(NAActivity.class).setup().get();
        // NAActivity sets RESULT_OK during setup with no user action. Its "myimageforpicking"
        // extra must decode to a picture 320 pixels wide.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(320, decode(shadowOf(screen).getResultIntent().getByteArrayExtra("myimageforpicking")).getWidth());
    }

    @Test
    public void fullActivityShowsThePictureAtItsSize() {
        // The 64 by 48 JPEG goes in under the "imgg" extra. The shown bitmap keeping that size
        // means it was not scaled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullActivity.class)
                .putExtra("imgg", TestSupport.jpeg(64, 48, 0xCC3333));
        FullActivity screen = Robolectric.buildActivity(FullActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.fullImage)).getDrawable()).getBitmap();
        assertEquals("64x48", shown.getWidth() + "x" + shown.getHeight());
    }

    /** At 0 degrees the needle points up; a 90 degree reading turns it to the left of the centre. */
    @Test
    public void showCompassTurnsItsDialWithTheOrientationSensor() {
        ActivityController<ShowCompass> controller = Robolectric.buildActivity(ShowCompass.class).setup();
        // ShowCompass must have registered for this sensor by the end of setup.
        assertTrue(sensors().hasListener(controller.get(), orientation));
        View dial = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // Worked example: for a 400x600 dial, x = 200 - (int)(300 * 0.05) = 185. That point lies
        // just left of centre at mid-height, where an upward needle leaves the pixel transparent.
        int x = dial.getWidth() / 2 - (int) (Math.max(dial.getWidth(), dial.getHeight()) / 2 * 0.05);
        assertEquals(0, Color.alpha(picture(dial).getPixel(x, dial.getHeight() / 2)));
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[]{90, 0, 0}).setTimestamp(1).build());
        ShadowLooper.idleMainLooper();
        // After a 90 degree reading and a looper idle, the needle covers that pixel, so its alpha
        // is no longer 0.
        assertNotEquals(0, Color.alpha(picture(dial).getPixel(x, dial.getHeight() / 2)));
        controller.pause();
        // With no sensor named, hasListener checks for any registration, so pausing must drop them
        // all.
        assertFalse(sensors().hasListener(controller.get()));
    }

    /**
     * On a started camera screen, lets the surface come up as Android would, takes a picture by
     * long press, retakes, takes another, saves and presses Ok; checks the returned JPEG.
     */
    private static void takeRetakeAndSave(Activity screen, int preview, int overlay, int retake, int save,
            String extra) {
        SurfaceView surface = screen.findViewById(preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Robolectric's fake holder does not raise surfaceCreated itself. The loop walks a copy,
        // so a callback that adds or removes callbacks does not break it.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Reports a 320x470 RGBA surface to the callbacks, as a phone would once the surface is
        // sized.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
        surface.performLongClick();
        // Idling runs the picture callback that the long press posted.
        ShadowLooper.idleMainLooper();
        String taken = visibility(screen, preview, overlay, save, retake);
        screen.findViewById(retake).performClick();
        // After a shot the preview hides while overlay, save and retake show; Retake restores the
        // reverse.
        assertEquals("taken, then retake", "INVISIBLE VISIBLE VISIBLE VISIBLE, VISIBLE INVISIBLE INVISIBLE INVISIBLE",
                taken + ", " + visibility(screen, preview, overlay, save, retake));

        surface.performLongClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(save).performClick();
        // Save only asks for confirmation. Ok on that dialog sets the result and finishes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bitmap returned = decode(shadowOf(screen).getResultIntent().getByteArrayExtra(extra));
        View stamped = screen.findViewById(overlay);
        // The returned JPEG has the overlay view's laid-out size, i.e. the stamped overlay as it
        // is laid out.
        assertEquals(stamped.getWidth() + "x" + stamped.getHeight(), returned.getWidth() + "x" + returned.getHeight());
    }

    private static String visibility(Activity screen, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            int shown = screen.findViewById(id).getVisibility();
            // Anything not VISIBLE, GONE included, is reported as INVISIBLE.
            text.append(text.length() > 0 ? " " : "").append(shown == View.VISIBLE ? "VISIBLE" : "INVISIBLE");
        }
        return text.toString();
    }

    private static Bitmap decode(byte[] jpeg) {
        // decodeByteArray gives null for bytes that are not an image, which the assert reports
        // with a message.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull("not a picture", bitmap);
        return bitmap;
    }

    private static Bitmap picture(View view) {
        // ARGB_8888 keeps the alpha the compass test reads. createBitmap throws if the view has
        // not been laid out to a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static ShadowSensorManager sensors() {
        // Every call wraps the same application SensorManager, so sensors and listeners persist
        // across calls within a test.
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }
}
