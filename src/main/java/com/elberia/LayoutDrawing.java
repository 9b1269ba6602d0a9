package com.elberia;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elberia.custom.DrawView;

import database.DataBaseHelper;

import java.io.ByteArrayOutputStream;

/**
 * The current job's layout drawing: Save stores the DrawView as it looks now in Photographs_CE
 * column Layout_Photo.
 */
public class LayoutDrawing extends AppCompatActivity {

    DataBaseHelper dbHelper = new DataBaseHelper(this, DataBaseHelper.DATABASE_NAME, null, 1);
    DrawView drawView;
    String sendJobId;

    /**
     * JPEG at quality 80, as the other Photographs_CE photos. The bitmap is made white first; JPEG
     * would turn transparent pixels black.
     */
    void save() {
        if (sendJobId == null) {
            Toast.makeText(getApplicationContext(), "No job selected", Toast.LENGTH_LONG).show();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawView.draw(canvas);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        ContentValues values = new ContentValues();
        values.put(DataBaseHelper.VIEW_PHOTO, stream.toByteArray());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Updates the job's photo row; inserts one when the job has none yet.
        if (database.update(DataBaseHelper.TABLE_PHOTOGRAPHS_CE, values, "UBR_Job_Id=?", new String[]{sendJobId}) == 0) {
            values.put(DataBaseHelper.CE_PHOTO_JOB_ID, sendJobId);
            database.insert(DataBaseHelper.TABLE_PHOTOGRAPHS_CE, null, values);
        }
        database.close();
        Toast.makeText(getApplicationContext(), "Layout drawing saved", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_drawing);

        Toolbar toolbar = (Toolbar) findViewById(R.id.layoutDrawingToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Layout Drawing");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        sendJobId = getSharedPreferences("CurrentUser", MODE_PRIVATE).getString("Send Job Id", null);

        // DrawView has no constructor for inflation from XML, so it is added here.
        drawView = new DrawView(this);
        ((FrameLayout) findViewById(R.id.layoutDrawingArea)).addView(drawView);
        findViewById(R.id.layoutDrawingSave).setOnClickListener(v -> save());
    }
}
