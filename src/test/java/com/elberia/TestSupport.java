package com.elberia;

import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;


import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import database.DataBaseHelper;
import surveyservice.SurveyService;

/**
 * Steps that the tests share: the current job, the survey service stand-in at the stored server
 * address, real JPEG pictures, and waiting for the app's background tasks.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Makes a job current, as the main screen's Save does. */
    public static void setCurrentJob(String jobId) {
        context().getSharedPreferences("CurrentUser", 0).edit().putString("Send Job Id", jobId).commit();
    }

    /** Starts the survey service stand-in on a free port and stores its address in IP_Addr. */
    public static SurveyService startService() throws IOException {
        SurveyService service = SurveyService.start(0, Paths.get("stubs/survey-service/seed.txt"));
        ContentValues address = new ContentValues();
        address.put("IP_Addr", "127.0.0.1:" + service.port());
        new DataBaseHelper(context(), DataBaseHelper.DATABASE_NAME, null, 1).getWritableDatabase()
                .update("IP_Addr", address, null, null);
        return service;
    }

    /** A real JPEG picture of one colour. */
    public static byte[] jpeg(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds, while background tasks go on; 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 30 s");
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
