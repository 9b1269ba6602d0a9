package com.elberia;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import database.DataBaseHelper;

import java.util.Locale;

/**
 * One BTS_END_Details row per job. fields[i] shows columns[i], in the table's column order after
 * S_N. Saving also stores the BTS position as "BtsLat"/"BtsLong", which the BTS-end photos screen
 * reads.
 */
public class BtsEndDetails extends AppCompatActivity implements LocationListener {

    static final String[] columns = {DataBaseHelper.BTS_JOB_ID, DataBaseHelper.BTS_PARENT_BTS_NAME,
            DataBaseHelper.BTS_Latitude, DataBaseHelper.BTS_Longitude, DataBaseHelper.BTS_AMSL,
            DataBaseHelper.BTS_AZIMUTH, DataBaseHelper.BTS_Distance, DataBaseHelper.BTS_BUILDING_HEIGHT,
            DataBaseHelper.BTS_TOWER_BASE, DataBaseHelper.BTS_NAME, DataBaseHelper.BTS_ANTENNA_MOUNTING_HEIGHT,
            DataBaseHelper.BTS_CABLE_LENGTH, DataBaseHelper.BTS_CABLE_DUST, DataBaseHelper.BTS_SPACE_AVIAL_FOR_IDU,
            DataBaseHelper.BTS_POWER_AVIAL_FOR_IDU, DataBaseHelper.BTS_CE_NODE, DataBaseHelper.BTS_LATI_ACCURACY,
            DataBaseHelper.BTS_LONGI_ACCURACY, DataBaseHelper.BTS_AMSL_ACCURACY, DataBaseHelper.REMARKS};

    /**
     * The name the validation dialog gives each column; null where the column may be left empty.
     */
    static final String[] labels = {"Job Id", "Parent BTS Name/ ID", "Latitude", "Longitude", "AMSL",
            null, null, "Building Height", "Tower Base", "BTS Name", "Antenna Mounting Height in Meters",
            "Cable Length in Meters", "Cable Duct in Meters", "Space Available for IDU",
            "Power Available for IDU", "Node", null, null, null, null};

    static final int[] ids = {R.id.btsEndJobId, R.id.btsEndParentBtsName, R.id.btsEndLatitude,
            R.id.btsEndLongitude, R.id.btsEndAmsl, R.id.btsEndAzimuth, R.id.btsEndDistance,
            R.id.btsEndBuildingHeight, R.id.btsEndTowerBase, R.id.btsEndBtsName,
            R.id.btsEndAntennaMountingHeight, R.id.btsEndCableLength, R.id.btsEndCableDuct,
            R.id.btsEndSpaceIdu, R.id.btsEndPowerIdu, R.id.btsEndNode, R.id.btsEndLatitudeAccuracy,
            R.id.btsEndLongitudeAccuracy, R.id.btsEndAmslAccuracy, R.id.btsEndRemarks};

    // Index 0 is "Select", which counts as nothing chosen.
    String[] towerBaseOptions = {"Select", "RBT", "GBT", "RTP", "NA"};
    String[] iduOptions = {"Select", "Yes", "No", "NA"};

    final View[] fields = new View[ids.length];

    SharedPreferences.Editor prefsEditor;
    private SharedPreferences mPreferences;
    LocationManager locationManager;
    double lastLatitude, lastLongitude, lastAltitude, accuracy;

    DataBaseHelper dbHelper = new DataBaseHelper(this, DataBaseHelper.DATABASE_NAME, null, 1);
    SQLiteDatabase database;

    /**
     * A field's text, or a spinner's choice; "" when empty or when the spinner is on "Select".
     */
    String value(int i) {
        if (fields[i] instanceof Spinner) {
            Spinner spinner = (Spinner) fields[i];
            return spinner.getSelectedItemPosition() > 0 ? spinner.getSelectedItem().toString() : "";
        }
        return ((EditText) fields[i]).getText().toString().trim();
    }

    void show(int i, String text) {
        if (fields[i] instanceof Spinner) {
            Spinner spinner = (Spinner) fields[i];
            spinner.setSelection(Math.max(0, ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(text)));
        } else {
            ((EditText) fields[i]).setText(text);
        }
    }

    /**
     * Long press on latitude (2), longitude (3) or AMSL (4): copies the last GPS fix into the field
     * and the fix's accuracy into the matching accuracy field (16, 17, 18). Before the first fix
     * both hold 0.0.
     */
    boolean fillFromGps(int i, double value) {
        show(i, "" + value);
        show(i + 14, "" + accuracy);
        return true;
    }

    void showDialog(String color, String message) {
        new AlertDialog.Builder(this)
                .setTitle(Html.fromHtml("<font color='" + color + "'>BTS End Details</font>"))
                .setMessage(message)
                .setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.cancel())
                .show();
    }

    /**
     * Checks every not-null column first; the first empty one is named in a dialog and nothing is
     * written. Otherwise the job's row is updated, or inserted when it does not exist yet.
     */
    void save() {
        for (int i = 0; i < fields.length; i++) {
            if (labels[i] != null && value(i).isEmpty()) {
                showDialog("#FF0000", (fields[i] instanceof Spinner ? "Please select " : "Please enter ") + labels[i]);
                return;
            }
        }
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.length; i++) {
            values.put(columns[i], value(i));
        }
        database = dbHelper.getWritableDatabase();
        boolean exists = database.update(DataBaseHelper.TABLE_BTS_END_DEATILS, values, "Job_Id=?", new String[]{value(0)}) > 0;
        if (!exists) {
            database.insert(DataBaseHelper.TABLE_BTS_END_DEATILS, null, values);
        }
        database.close();
        prefsEditor.putString("BtsLat", value(2));
        prefsEditor.putString("BtsLong", value(3));
        prefsEditor.commit();
        showDialog("#59E817", exists ? "Details updated" : "Details submitted successfully");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bts_end_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.btsEndToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("BTS End Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        for (int i = 0; i < ids.length; i++) {
            fields[i] = findViewById(ids[i]);
        }
        ((Spinner) fields[8]).setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, R.id.spinnertext, towerBaseOptions));
        ((Spinner) fields[13]).setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, R.id.spinnertext, iduOptions));
        ((Spinner) fields[14]).setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, R.id.spinnertext, iduOptions));

        // The job id comes from the current job; position and accuracy come only from GPS.
        for (int i : new int[]{0, 2, 3, 4, 16, 17, 18}) {
            ((EditText) fields[i]).setKeyListener(null);
        }
        fields[2].setOnLongClickListener(v -> fillFromGps(2, lastLatitude));
        fields[3].setOnLongClickListener(v -> fillFromGps(3, lastLongitude));
        fields[4].setOnLongClickListener(v -> fillFromGps(4, lastAltitude));
        findViewById(R.id.btsEndSave).setOnClickListener(v -> save());

        mPreferences = getSharedPreferences("CurrentUser", MODE_PRIVATE);
        prefsEditor = mPreferences.edit();
        show(0, mPreferences.getString("Send Job Id", ""));

        // Shows the job's saved row, if any.
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from BTS_END_Details where Job_Id=?", new String[]{value(0)});
        if (cursor.moveToFirst()) {
            for (int i = 1; i < columns.length; i++) {
                show(i, cursor.getString(cursor.getColumnIndex(columns[i])));
            }
        }
        cursor.close();
        database.close();

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    /**
     * Rounded to 5 decimals as on the customer-end screen; Locale.US keeps the '.' that valueOf
     * needs.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLatitude = Double.valueOf(String.format(Locale.US, "%1$.5f", location.getLatitude()));
        lastLongitude = Double.valueOf(String.format(Locale.US, "%1$.5f", location.getLongitude()));
        lastAltitude = location.getAltitude();
        accuracy = location.getAccuracy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 100, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationManager.removeUpdates(this);
    }
}
