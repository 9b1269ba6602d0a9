package com.elberia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/**
 * Stands in for a photo the engineer marks as not applicable: returns at once, with RESULT_OK, a
 * 320x240 light grey picture reading "N/A" as JPEG bytes under "myimageforpicking".
 */
public class NAActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(230, 230, 230));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(60, 60, 60));
        paint.setTextSize(72);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits half the text height below the centre, so the text is centred.
        float baseline = picture.getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        canvas.drawText("N/A", picture.getWidth() / 2f, baseline, paint);

        Intent new_intent = new Intent();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 80, bs);
        new_intent.putExtra("myimageforpicking", bs.toByteArray());
        setResult(RESULT_OK, new_intent);
        finish();
    }
}
