/*
 * Reads the byte array from the launching intent, decodes it with BitmapFactory and hands the
 * bitmap to the single ImageView of activity_full.
 */
package com.elberia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the JPEG bytes passed under "imgg" as one picture filling the screen.
 */
public class FullActivity extends AppCompatActivity {
    ImageView fullImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        fullImage = (ImageView) findViewById(R.id.fullImage);

        byte[] imageBytes = getIntent().getByteArrayExtra("imgg");
        // The whole array is decoded from offset 0; decodeByteArray returns null for bytes it
        // cannot decode, which leaves the view blank.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        fullImage.setImageBitmap(bitmap);
    }
}
