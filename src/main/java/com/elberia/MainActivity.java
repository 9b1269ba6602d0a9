package com.elberia;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.elberia.fragment.HomeFragment;

import database.DataBaseHelper;

/**
 * The main screen: opens the survey database that every task of the fragment uses, and shows
 * HomeFragment.
 */
public class MainActivity extends AppCompatActivity {
    public static DataBaseHelper data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("UBR Survey");
        data = new DataBaseHelper(this, DataBaseHelper.DATABASE_NAME, null, 1);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA}, 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    /** Location granted by the engineer's answer: the main screen starts listening, as it does at start. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container)).startLocation();
    }
}
