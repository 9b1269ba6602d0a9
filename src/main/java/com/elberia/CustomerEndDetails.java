/*
 * Runs a survey form that records a customer-end site position, the BTS it attaches to, the mast
 * and cabling details and five photos, and stores them in the local SQLite tables CE_Details and
 * Photographs_CE. The job id is read from shared preferences in onCreate and keys every query.
 * Saved CE_Details rows for that job fill the node spinner, and picking a node copies its BTS
 * coordinates back into the form and recomputes distance and azimuth with the great-circle
 * helpers. Photos come back from camera and picker activities through onActivityResult. Their
 * request codes are built in onCreateContextMenu from each image view's tag. GPS callbacks keep
 * the last fix in fields that long-presses and saves read later.
 */
package com.elberia;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import database.DataBaseHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One object serves as the GPS listener, the click handler for both save buttons and every image
 * view, and a spinner item listener. All clicks therefore meet in the single switch in onClick,
 * keyed by view id.
 */
public class CustomerEndDetails extends AppCompatActivity implements LocationListener,
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Static, so it keeps counting across instances of this screen within one process and starts
     * again at 1 in a new process. Only the insert path in onClick reads it, and it is incremented
     * after each read.
     */
    static int serialCounter = 1;
    private Button save, save1;

    SharedPreferences.Editor prefsEditor;
    private SharedPreferences mPreferences;

    LocationManager locationManager;

    /**
     * latitude, longitude, amsl, cebtsazimuth and cebtsdistance lose their key listener in
     * onCreate, so they cannot be typed into. They are filled by long-press from the last GPS fix
     * or by the distance and azimuth helpers.
     */
    EditText jobIdField, latitude, longitude, amsl, cebtsnode, cebtslat, cebtslong, cebtsazimuth, cebtsdistance, bldHeight, rqdPoleHt,
            parentBTSName, detailsHtOFExisMask,
            antennaMountingt, cableLength, cableDust, losObstruction, remarks;

    /**
     * Written only by onLocationChanged. They stay 0.0 until the first fix arrives, so a
     * long-press before that writes "0.0" into the field. Each save stores accuracy in all three
     * accuracy columns.
     */
    double lastLatitude,lastLongitude,lastAltitude,accuracy;
    double ceBtsDistance, ceBtsAzimuth, ceLatitude, ceLongitude;

    ImageView iv1, iv3, iv4, iv5, ivValueForPole;
    private ImageView iv10, iv11, iv7, iv8, showCompass, iv9;

    /**
     * Built during field initialization with the activity as its context. The connection itself is
     * only opened by the getReadableDatabase and getWritableDatabase calls made from onCreate
     * onwards.
     */
    DataBaseHelper dbHelper = new DataBaseHelper(this, DataBaseHelper.DATABASE_NAME, null, 1);
    SQLiteDatabase database;
    /**
     * These four ContentValues live as long as the activity and are reused on every save. Keys put
     * on an earlier save stay in them, and each later save overwrites the same keys with fresh
     * values.
     */
    ContentValues insertValues = new ContentValues();
    ContentValues updateValues = new ContentValues();
    ContentValues photoInsertValues = new ContentValues();
    ContentValues photoUpdateValues = new ContentValues();

    /**
     * Nine of these spinners get fixed option arrays in onCreate. selectbestbtsnode is fed from
     * nodeList by loadSpinnerData and by the node-removal branch of its selection listener.
     */
    Spinner structure, towerBase, mastType, earthingAval, customerUPSEarthing, areaRequiredForMast, areaAvailableForMast, mscavail,
            rackonfloor, selectbestbtsnode;

    /**
     * Index 0 of every option array is the placeholder "Select". Validation rejects that value,
     * and resetValues returns each spinner to index 0.
     */
    String[] structureOptions = {"Select","Mast", "Pole", "GBT", "NA"};
    String[] towerBaseOptions = {"Select","RBT", "GBT", "RTP", "NA"};
    String[] mastTypeOptions = {"Select","Pole", "Mast", "NA"};
    String[] earthingOptions = {"Select","Yes", "No", "NA"};
    String[] upsEarthingOptions = {"Select","Yes", "No", "NA"};
    String[] areaRequiredOptions = {"Select","Mast", "Pole", "NA"};
    String[] areaAvailableOptions = {"Select","Yes", "No", "NA"};
    String[] mscOptions = {"Select","Yes", "No", "NA"};
    /**
     * Floor choices run from G through G+20, then NA, after the placeholder: 23 entries in all.
     */
    String[] rackOptions = {"Select","G", "G+1", "G+2", "G+3", "G+4", "G+5", "G+6", "G+7", "G+8", "G+9", "G+10", "G+11", "G+12", "G+13", "G+14", "G+15", "G+16", "G+17", "G+18", "G+19", "G+20", "NA"};

    ArrayAdapter structureAdapter, towerBaseAdapter, mastTypeAdapter, earthingAdapter, upsEarthingAdapter, areaRequiredAdapter,
            areaAvailableAdapter, mscAdapter, rackAdapter, structureSpinnerAdapter, towerBaseSpinnerAdapter,
            mastTypeSpinnerAdapter, earthingSpinnerAdapter, upsEarthingSpinnerAdapter, areaRequiredSpinnerAdapter, areaAvailableSpinnerAdapter,
            mscSpinnerAdapter, rackSpinnerAdapter;

    /**
     * Recreated before each compress in onClick, so every save encodes fresh JPEG bytes and never
     * appends to an earlier buffer.
     */
    private ByteArrayOutputStream stream1, stream2, stream3, stream4, stream5;

    /**
     * Set together in onCreateContextMenu from the long-pressed view's tag as base, base+1 and
     * base+2. onContextItemSelected consumes one of them and sets it back to 0.
     */
    int normalCameraRequest, naCameraRequest, degreeCameraRequest;
    AlertDialog.Builder validationDialog, detailsDialog;

    Bitmap bitmap;
    byte[] spareBytes1, spareBytes2, photo1Bytes, photo2Bytes, photo3Bytes, imageBytes;
    byte[] btsViewBytes, poleLocationBytes;
    ByteArrayOutputStream byteStream;
    Drawable drawable;

    Intent fullImageIntent;
    /**
     * previousDistance and previousAzimuth hold the values that stood in the fields just before a
     * recomputation. Comparing them with the new distance decides which toast to show.
     * currentDistance and currentAzimuth are only written, by the BTS-longitude focus listener.
     */
    double previousDistance, previousAzimuth, currentDistance = 0.0, currentAzimuth = 0.0;

    // feasibility value and current job id
    String feasibilityValue, sendJobId;

    /**
     * Backing list for the node spinner. Element 0 is always "Select", added once in onCreate, and
     * loadSpinnerData clears everything after it before adding the job's nodes.
     */
    final List nodeList = new ArrayList();

    /**
     * Used on the six numeric height and length fields. Returning "" from an InputFilter throws
     * away the whole inserted chunk. Returning null keeps it as typed. Length is not limited here:
     * the five-character rule lives in validation and in the save conditions.
     */
    InputFilter digitsFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An insertion that equals the one-character string "." is refused outright. A dot
            // that arrives inside a longer chunk is let through by the loop below.
            if (source.equals(".")) {
                return "";
            }

            // One bad character rejects the whole chunk, not just that character. Pasting "12a"
            // inserts nothing, while pasting "3.5" is accepted because each character is a digit
            // or a dot.
            for (int k = start; k < end; k++) {
                if (!Character.isDigit(source.charAt(k)) && source.charAt(k)!='.') {
                    return "";
                }
            }

            // null tells the framework to keep the source text unchanged.
            return null;

        }
    };

    /**
     * Works like digitsFilter but admits letters and digits only, so any chunk containing a space,
     * dot or symbol is dropped whole.
     */
    InputFilter alphanumericFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(".")) {
                return "";
            }

            for (int k = start; k < end; k++) {
                if (!Character.isLetterOrDigit(source.charAt(k))) {
                    return "";
                }
            }

            return null;

        }
    };

    /**
     * Admits letters only. A space is not a letter, so typing a space into a field that uses this
     * filter is refused. It is applied to parentBTSName and remarks.
     */
    InputFilter textFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            if (source.equals(".")) {
                return "";
            }
            for (int k = start; k < end; k++) {
                if (!Character.isLetter(source.charAt(k))) {
                    return "";
                }
            }
            return null;
        }
    };

    // Bearing between two points in degrees

    private double bearing( double lat1, double lon1, double lat2, double lon2) {
        // Uses the forward-azimuth formula: y and x are the east and north components of the
        // direction at the start point. Example from (0,0) to (0,1): longDiff is 1 degree, y =
        // sin(1°)·cos(0) ≈ 0.01745, x = cos(0)·sin(0) − sin(0)·cos(0)·cos(1°) = 0, and
        // atan2(0.01745, 0) gives 90 degrees, due east.
        double latitude1 = Math.toRadians(lat1);
        double latitude2 = Math.toRadians(lat2);
        double longDiff = Math.toRadians(lon2 - lon1);
        double y = Math.sin(longDiff) * Math.cos(latitude2);
        double x = Math.cos(latitude1) * Math.sin(latitude2) - Math.sin(latitude1)
                * Math.cos(latitude2) * Math.cos(longDiff);
        // atan2 returns a value in (−π, π], so the result lies in (−180, 180] degrees. Both
        // wrappers below move it into 0 up to 360.
        return (Math.toDegrees(Math.atan2(y, x)));
    }

    /**
     * Returns the bearing at the destination, pointing onward along the path. It takes the bearing
     * from the destination back to the start and turns it round by 180 degrees.
     */
    public double finalValue( double latDest, double lonDest, double latLoc, double lonLoc) {
        double brng;
        // The raw bearing lies in (−180, 180], so adding 180 gives (0, 360] and the modulo folds
        // 360 to 0. Example: a reverse bearing of −90 becomes 90.
        brng = (bearing(latDest, lonDest, latLoc, lonLoc) + 180) % 360; // go backwards from dest to loc
        return brng;
    }

    /**
     * The bearing at the start point, normalised to a compass value. It is the azimuth written
     * into cebtsazimuth wherever this screen recomputes it.
     */
    public double initialValue( double latLoc, double lonLoc, double latDest, double lonDest) {
        double brng;
        // Adding 360 before the modulo turns negative bearings into their compass equivalent.
        // Example: −90 becomes 270, and 45 stays 45 because 405 % 360 = 45.
        brng = (bearing(latLoc, lonLoc, latDest, lonDest) + 360) % 360; // 0 <= result < 360
        return brng;
    }

    // formula for distance
    final double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Mean earth radius in kilometres, so the returned distance is in kilometres.
        double Radius_of_earth = 6371.00;
        double lat1 = Math.toRadians(latitude1);
        double long1 = Math.toRadians(longitude1);
        double lat2 = Math.toRadians(latitude2);
        double long2 = Math.toRadians(longitude2);
        double deltaLatitude = lat2 - lat1;
        double deltaLongitude = long2 - long1;

        // Haversine term a = sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2). It stays between 0
        // and 1 for real coordinates, which keeps both square roots below defined.
        double formula_to_calculate_the_distance = Math.sin(deltaLatitude / 2)
                * Math.sin(deltaLatitude / 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.sin(deltaLongitude / 2) * Math.sin(deltaLongitude / 2);
        // The central angle c = 2·atan2(√a, √(1−a)). The atan2 form keeps precision for very close
        // points and for points near the antipode.
        double formula_to_calculate_the_distance_2 = 2 * Math
                .atan2(Math.sqrt(formula_to_calculate_the_distance),
                        Math.sqrt(1 - formula_to_calculate_the_distance));
        // Example from (0,0) to (0,1): Δlon = 0.017453 rad, a = sin²(0.0087266) ≈ 7.615e-5, c ≈
        // 0.017453, and the distance is 6371 × 0.017453 ≈ 111.19 km.
        double distance = Radius_of_earth * formula_to_calculate_the_distance_2;
        return distance;
    }

    // setting layout ids
    public void getLayoutId(){
        // Must run after setContentView and before any other code touches these fields. onCreate
        // keeps that order, and every later method assumes these references are set.
        save = (Button) findViewById(R.id.save);
        save1 = (Button) findViewById(R.id.save1);
        iv1 = (ImageView) findViewById(R.id.imageview1);
        ivValueForPole = (ImageView) findViewById(R.id.imageviewpole);
        iv3 = (ImageView) findViewById(R.id.imageview3);
        iv4 = (ImageView) findViewById(R.id.imageview4);
        iv5 = (ImageView) findViewById(R.id.imageview5);
        showCompass = (ImageView) findViewById(R.id.showCompass1);
        iv7 = (ImageView) findViewById(R.id.upload1);
        iv8 = (ImageView) findViewById(R.id.uploadpole);
        iv9 = (ImageView) findViewById(R.id.upload3);
        iv10 = (ImageView) findViewById(R.id.upload4);
        iv11 = (ImageView) findViewById(R.id.upload5);

        // Accessing Links of all entry fields to insert or show data.
        jobIdField = (EditText) findViewById(R.id.jobIdFeild);
        latitude = (EditText) findViewById(R.id.latitude);
        longitude = (EditText) findViewById(R.id.longitude);
        amsl = (EditText) findViewById(R.id.amsl);
        cebtsnode = (EditText) findViewById(R.id.cebtsnode);
        cebtslat = (EditText) findViewById(R.id.cebtslat);
        cebtslong = (EditText) findViewById(R.id.cebtslong);
        cebtsazimuth = (EditText) findViewById(R.id.cebtsazimuth);
        cebtsdistance = (EditText) findViewById(R.id.cebtsdistance);
        bldHeight = (EditText) findViewById(R.id.bldht);
        rqdPoleHt = (EditText) findViewById(R.id.rqdpoleht);
        detailsHtOFExisMask = (EditText) findViewById(R.id.detailsofexismask);
        parentBTSName = (EditText) findViewById(R.id.parentbts);
        antennaMountingt = (EditText) findViewById(R.id.antennamntht);
        cableLength = (EditText) findViewById(R.id.cablelength);
        cableDust = (EditText) findViewById(R.id.cableDuct);
        losObstruction = (EditText) findViewById(R.id.lossobstructndtl);
        remarks = (EditText) findViewById(R.id.remarks1);

        // spinners
        structure = (Spinner) findViewById(R.id.structuretype);
        towerBase = (Spinner) findViewById(R.id.towerbasetype);
        mastType = (Spinner) findViewById(R.id.masttype);
        earthingAval = (Spinner) findViewById(R.id.earthingavail);
        customerUPSEarthing = (Spinner) findViewById(R.id.custupsearthing);
        areaRequiredForMast = (Spinner) findViewById(R.id.arearqdmastpole);
        areaAvailableForMast = (Spinner) findViewById(R.id.areaavailmastpole);
        selectbestbtsnode = (Spinner) findViewById(R.id.selectnode);
        mscavail = (Spinner) findViewById(R.id.mscavail);
        rackonfloor = (Spinner) findViewById(R.id.rackonfloor);

    }

    // Setting Toolbar on the top
    private void settingToolbar(){
        // setSupportActionBar has to run before getSupportActionBar, or the calls below would get
        // no action bar to configure.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Customer End Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation arrow starts MainActivity as a new activity. It does not call finish on
        // this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent next = new Intent(CustomerEndDetails.this, MainActivity.class);
                startActivity(next);
            }
        });
    }

    // Validation 1
    public void performValidation() {
        // Builds one dialog holding the message for the first rule that fails. The order is: GPS
        // fields, BTS fields, both main photos, then the nested spinner, height, name, cable,
        // earthing, area, MSC, rack and LOS checks. The save branch in onClick calls this when its
        // own matching conditions fail, so the message explains why nothing was saved.
        validationDialog = new AlertDialog.Builder(this);
        validationDialog.setTitle(Html.fromHtml("<font color='#FF0000'>Customer End Details</font>"));
        validationDialog.setIcon(2130837589);
        // trim() makes a field that holds only spaces count as empty. equalsIgnoreCase against ""
        // works the same as an isEmpty test.
        if (latitude.getText().toString().trim().equalsIgnoreCase("")) {
            validationDialog.setMessage("Please enter Latitude");
        } else if (longitude.getText().toString().trim().equalsIgnoreCase("")) {
            validationDialog.setMessage("Please enter Longitude");
        } else if (amsl.getText().toString().trim().equalsIgnoreCase("")) {
            validationDialog.setMessage("Please enter AMSL");
        } else if (cebtsnode.getText().toString().trim().equalsIgnoreCase("")) {
            validationDialog.setMessage("Please enter Node");
        } else if (cebtslat.getText().toString().trim().equalsIgnoreCase("")) {
            validationDialog.setMessage("Please enter BTS Latitude");
        } else if (cebtslong.getText().toString().trim().equalsIgnoreCase("")) {
            validationDialog.setMessage("Please enter BTS Longitude");
        } else if (cebtsazimuth.getText().toString().trim().equalsIgnoreCase("")) {
            validationDialog.setMessage("Please enter Azimuth");
        } else if (cebtsdistance.getText().toString().trim().equalsIgnoreCase("")) {
            validationDialog.setMessage("Please enter Distance");
        } else if (iv1.getDrawable() == null) {
            validationDialog.setMessage("Please caputre BTS View photo");
        } else if (ivValueForPole.getDrawable() == null) {
            validationDialog.setMessage("Please caputre Pole Location Photo");
        } else {
            // For a spinner rule, setPrompt also puts the same text on the spinner's drop-down, so
            // the user sees the reason again when reopening it.
            if (structure.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                validationDialog.setMessage("Please select Structure");
                structure.setPrompt("Please select Structure");
            } else {
                if (towerBase.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    validationDialog.setMessage("Please select Tower Base");
                    towerBase.setPrompt("Please select Tower Base");
                } else {
                    if (bldHeight.getText().toString().trim().equalsIgnoreCase("")) {
                        validationDialog.setMessage("Please enter Building Height");
                    } else {
                        // The length is measured on the untrimmed text, matching the save
                        // conditions exactly. Example: "12345" passes and "123456" triggers this
                        // message.
                        if(bldHeight.getText().toString().length()>5) {
                            validationDialog.setMessage("Please enter height max upto 5 digits");
                        } else {
                            if (rqdPoleHt.getText().toString().trim().equalsIgnoreCase("")) {
                                validationDialog.setMessage("Please enter Required Pole Height");
                            } else {
                                if(rqdPoleHt.getText().length()>5) {
                                    validationDialog.setMessage("Please enter height max upto 5 digits");
                                } else {
                                    if (mastType.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                        validationDialog.setMessage("Please select Mast Type");
                                        mastType.setPrompt("Please select Mast Type");
                                    } else {
                                        if (detailsHtOFExisMask.getText().toString().trim().equalsIgnoreCase("")) {
                                            validationDialog.setMessage("Please enter Details/Height of Existing Mast");
                                        } else {
                                            if(detailsHtOFExisMask.getText().toString().length()>5) {
                                                validationDialog.setMessage("Please enter height max upto 5 digits");
                                            } else {
                                                if (parentBTSName.getText().toString().trim().equalsIgnoreCase("")) {
                                                    validationDialog.setMessage("Please enter Parent BTS Name/ ID");
                                                } else {
                                                    // Up to 20 characters for the parent BTS name.
                                                    // Because textFilter admits letters only, those
                                                    // characters are all letters.
                                                    if(parentBTSName.getText().toString().length()>20) {
                                                        validationDialog.setMessage("Please enter BTS Name max upto 20 characters");
                                                    } else {
                                                        if (antennaMountingt.getText().toString().trim().equalsIgnoreCase("")) {
                                                            validationDialog.setMessage("Please enter Antenna Mounting Height in Meters");
                                                        } else {
                                                            if(antennaMountingt.getText().toString().length()>5) {
                                                                validationDialog.setMessage("Please enter height max upto 5 digits");
                                                            } else {
                                                                if (cableLength.getText().toString().trim().equalsIgnoreCase("")) {
                                                                    validationDialog.setMessage("Please enter Cable Length in Meters");
                                                                } else {
                                                                    if(cableLength.getText().toString().length()>5) {
                                                                        validationDialog.setMessage("Please enter Cable Length max upto 5 digits");
                                                                    } else {
                                                                        if (cableDust.getText().toString().trim().equalsIgnoreCase("")) {
                                                                            validationDialog.setMessage("Please enter Cable Duct in Meters");
                                                                        } else {
                                                                            if(cableDust.getText().toString().length()>5) {
                                                                                validationDialog.setMessage("Please enter Cable Duct max upto 5 digits");
                                                                            } else {
                                                                                if (earthingAval.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                                                                    validationDialog.setMessage("Please select Earthing Available");
                                                                                    earthingAval.setPrompt("Please select Earthing Available");
                                                                                } else {
                                                                                    if (customerUPSEarthing.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                                                                        validationDialog.setMessage("Please select Customer UPS Earthing");
                                                                                        customerUPSEarthing.setPrompt("Please select Customer UPS Earthing");
                                                                                    } else {
                                                                                        if (areaRequiredForMast.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                                                                            validationDialog.setMessage("Please select Area Required for Mast/Pole");
                                                                                            areaRequiredForMast.setPrompt("Please select Area Required for Mast/Pole");
                                                                                        } else {
                                                                                            if (areaAvailableForMast.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                                                                                validationDialog.setMessage("Please select Area Available for Mast/Pole");
                                                                                                areaAvailableForMast.setPrompt("Please select Area Available for Mast/Pole");
                                                                                            } else {
                                                                                                if (mscavail.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                                                                                    validationDialog.setMessage("Please select MSC Availability");
                                                                                                    mscavail.setPrompt("Please select MSC Availability");
                                                                                                } else {
                                                                                                    if (rackonfloor.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                                                                                        validationDialog.setMessage("Please select on which floor rack available");
                                                                                                        rackonfloor.setPrompt("Please select on which floor rack available");
                                                                                                    } else {
                                                                                                        if (losObstruction.getText().toString().trim().equalsIgnoreCase("")) {
                                                                                                            validationDialog.setMessage("Please enter LOS Obstruction Details");
                                                                                                        } else {
                                                                                                            // The regex requires one or more ASCII letters or
                                                                                                            // spaces and nothing else. "tree line" passes, while
                                                                                                            // "tree-2" or a non-ASCII letter gives this message.
                                                                                                            if(!losObstruction.getText().toString().matches("[a-zA-Z ]+")) {
                                                                                                                validationDialog.setMessage("Please enter Alphabets only");
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The OK button only dismisses the dialog. The form keeps its contents so the user can
        // correct the named field.
        validationDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        validationDialog.create();
        validationDialog.show();
    }

    // Validation 2
    public void doValidation1() {
        // Names the first missing extra photo among iv3, iv4 and iv5. save1 calls it only when at
        // least one of the three views has no drawable, so the final else is reached only when iv3
        // and iv4 are filled and iv5 is empty.
        detailsDialog = new AlertDialog.Builder(CustomerEndDetails.this);
        detailsDialog.setTitle(Html.fromHtml("<font color='#FF0000'>CE Photos</font>"));
        detailsDialog.setIcon(2130837589);
        if (iv3.getDrawable() == null) {
            detailsDialog.setMessage("Please caputre Other1 photo");
        } else if (iv4.getDrawable() == null) {
            detailsDialog.setMessage("Please caputre Other2 photo");
        } else {
            detailsDialog.setMessage("Please caputre Other3 photo");
        }
        detailsDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        detailsDialog.create();
        detailsDialog.show();
    }

    // resetting all values
    public void resetValues() {
        // Clears the form after a successful insert. Photos, the job id field and the node spinner
        // are left as they are, and loadSpinnerData rebuilds the spinner right after this call.
        latitude.setText("");
        longitude.setText("");
        amsl.setText("");
        cebtsnode.setText("");
        // The four BTS fields go back to string resources rather than to empty text. Code that
        // later parses these fields as numbers must cope with whatever those resources hold, which
        // is why the parses sit inside try blocks that toast the error.
        cebtslat.setText(R.string.ce_bts_latitude);
        cebtslong.setText(R.string.ce_bts_longitude);
        cebtsazimuth.setText(R.string.azimuth);
        cebtsdistance.setText(R.string.distance);
        // Index 0 is the "Select" placeholder in every option array, which puts these spinners
        // back into the state that validation rejects.
        structure.setSelection(0);
        towerBase.setSelection(0);
        bldHeight.setText("");
        rqdPoleHt.setText("");
        mastType.setSelection(0);
        detailsHtOFExisMask.setText("");
        parentBTSName.setText("");
        antennaMountingt.setText("");
        cableLength.setText("");
        cableDust.setText("");
        earthingAval.setSelection(0);
        customerUPSEarthing.setSelection(0);
        areaRequiredForMast.setSelection(0);
        areaAvailableForMast.setSelection(0);
        mscavail.setSelection(0);
        rackonfloor.setSelection(0);
        losObstruction.setText("");
        remarks.setText("");
    }

    // getting Spinner Data
    public void loadSpinnerData() {

        // Finds every saved row for the job shown in jobIdField. onCreate must set that field
        // before the first call.
        String SELECT_QUERY = "SELECT * FROM CE_Details where Job_Id=?";
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        Cursor c = readableDatabase.rawQuery(SELECT_QUERY, new String[]{jobIdField.getText().toString()});
        // Keeps the first entry, "Select", so that reloading after a save does not repeat the nodes.
        nodeList.subList(1, nodeList.size()).clear();
        // nodeList.subList(1, …) needs at least one element. onCreate adds "Select" before the
        // first call, so the list is never empty here.
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // Column 5 is read by position as the node name, so the CE_Details column
                    // order is part of this contract. Each row adds one entry. A node saved at two
                    // positions therefore appears twice, and `"" + node` turns a null column into
                    // the text "null".
                    String node = c.getString(5);
                    nodeList.add("" + node);
                } while (c.moveToNext());
            }
            c.close();
            readableDatabase.close();
        }
        // A new adapter wraps the same nodeList each time. Setting it replaces the spinner's data
        // in one step after the list has been rebuilt.
        ArrayAdapter dataAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, nodeList);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        // attaching data adapter to spinner
        selectbestbtsnode.setAdapter(dataAdapter);
    }

    // getting image from database
    public void imageFetching() {
        // Loads the three extra photos saved for this job into iv3, iv4 and iv5, so returning to
        // the screen shows them again. Only the first matching row is read.
        database = dbHelper.getReadableDatabase();
        Cursor c = database.rawQuery("select * from Photographs_CE where UBR_Job_Id= ?", new String[]{jobIdField.getText().toString()});
        try {
            if (c != null) {
                // With no row for the job, moveToNext leaves the cursor past the end and getBlob
                // throws. The catch then closes everything, and the views stay empty.
                c.moveToNext();
                photo1Bytes = c.getBlob(c.getColumnIndex("Extra1"));
                photo2Bytes = c.getBlob(c.getColumnIndex("Extra2"));
                photo3Bytes = c.getBlob(c.getColumnIndex("Extra3"));
                // All three blobs are read before any decoding. If one of them is null, the views
                // before it are already set and the later ones stay unchanged, because the length
                // access throws.
                iv3.setImageBitmap(BitmapFactory.decodeByteArray(photo1Bytes, 0, photo1Bytes.length));
                iv4.setImageBitmap(BitmapFactory.decodeByteArray(photo2Bytes, 0, photo2Bytes.length));
                iv5.setImageBitmap(BitmapFactory.decodeByteArray(photo3Bytes, 0, photo3Bytes.length));
            }
            c.close();
            database.close();
        } catch (Exception e) {
            c.close();
            database.close();
            Log.i("a", "" + e);
        }
    }

    // on Activity (when activity called for result)
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Every photo source returns its JPEG or bitmap bytes as an extra, and the request code
        // alone picks the target view. Codes are base, base+1 and base+2 as set in
        // onCreateContextMenu. For a tag of "111", a normal capture returns 111 with "myimage", an
        // N/A pick returns 112 with "myimageforpicking", and a degree capture returns 113 with
        // "myimagewithdegree", all shown in iv1.
        if (result == RESULT_OK) {
            // Bases 111, 222, 333, 444 and 555 map to iv1, ivValueForPole, iv3, iv4 and iv5. Each
            // group below keeps that order.
            if (request == 111) {
                byte[] btsViewPhotoBytes = data.getByteArrayExtra("myimage");
                Bitmap image2 = BitmapFactory.decodeByteArray(btsViewPhotoBytes, 0, btsViewPhotoBytes.length);
                iv1.setImageBitmap(image2);
            }
            if (request == 222) {
                byte[] poleLocationPhotoBytes = data.getByteArrayExtra("myimage");
                Bitmap image1 = BitmapFactory.decodeByteArray(poleLocationPhotoBytes, 0, poleLocationPhotoBytes.length);
                ivValueForPole.setImageBitmap(image1);
            }
            if (request == 333) {
                byte[] photo1CaptureBytes = data.getByteArrayExtra("myimage");
                Bitmap image3 = BitmapFactory.decodeByteArray(photo1CaptureBytes, 0, photo1CaptureBytes.length);
                iv3.setImageBitmap(image3);
            }
            if (request == 444) {
                byte[] photo2CaptureBytes = data.getByteArrayExtra("myimage");
                Bitmap image4 = BitmapFactory.decodeByteArray(photo2CaptureBytes, 0, photo2CaptureBytes.length);
                iv4.setImageBitmap(image4);
            }
            if (request == 555) {
                byte[] photo3CaptureBytes = data.getByteArrayExtra("myimage");
                Bitmap image5 = BitmapFactory.decodeByteArray(photo3CaptureBytes, 0, photo3CaptureBytes.length);
                iv5.setImageBitmap(image5);
            }
        }
        // Second group: the +1 codes from the N/A activity, whose bytes come under
        // "myimageforpicking".
        if (result == RESULT_OK) {
            if (request == 112) {
                byte[] btsViewPhotoBytes = data.getByteArrayExtra("myimageforpicking");
                Bitmap image2 = BitmapFactory.decodeByteArray(btsViewPhotoBytes, 0, btsViewPhotoBytes.length);
                iv1.setImageBitmap(image2);
            }
            if (request == 223) {
                byte[] poleLocationPhotoBytes = data.getByteArrayExtra("myimageforpicking");
                Bitmap image1 = BitmapFactory.decodeByteArray(poleLocationPhotoBytes, 0, poleLocationPhotoBytes.length);
                ivValueForPole.setImageBitmap(image1);
            }
            if (request == 334) {
                byte[] photo1PIckBytes = data.getByteArrayExtra("myimageforpicking");
                Bitmap image3 = BitmapFactory.decodeByteArray(photo1PIckBytes, 0, photo1PIckBytes.length);
                iv3.setImageBitmap(image3);
            }
            if (request == 445) {
                byte[] photo2PickBytes = data.getByteArrayExtra("myimageforpicking");
                Bitmap image4 = BitmapFactory.decodeByteArray(photo2PickBytes, 0, photo2PickBytes.length);
                iv4.setImageBitmap(image4);
            }
            if (request == 556) {
                byte[] photo3PickBytes = data.getByteArrayExtra("myimageforpicking");
                Bitmap image5 = BitmapFactory.decodeByteArray(photo3PickBytes, 0, photo3PickBytes.length);
                iv5.setImageBitmap(image5);
            }
            // Third group: the +2 codes from CameraWithDegree under "myimagewithdegree". It sits
            // inside the same RESULT_OK test, so the repeated test always holds here.
            if (result == RESULT_OK) {
                if (request == 113) {
                    byte[] btsViewDegreePhotoBytes = data.getByteArrayExtra("myimagewithdegree");
                    Bitmap image2 = BitmapFactory.decodeByteArray(btsViewDegreePhotoBytes, 0, btsViewDegreePhotoBytes.length);
                    iv1.setImageBitmap(image2);
                }
                if (request == 224) {
                    byte[] poleLocationDegreePhotoBytes = data.getByteArrayExtra("myimagewithdegree");
                    Bitmap image1 = BitmapFactory.decodeByteArray(poleLocationDegreePhotoBytes, 0, poleLocationDegreePhotoBytes.length);
                    ivValueForPole.setImageBitmap(image1);
                }
                if (request == 335) {
                    byte[] photo1DegreeBytes = data.getByteArrayExtra("myimagewithdegree");
                    Bitmap image3 = BitmapFactory.decodeByteArray(photo1DegreeBytes, 0, photo1DegreeBytes.length);
                    iv3.setImageBitmap(image3);
                }
                if (request == 446) {
                    byte[] photo2DegreeBytes = data.getByteArrayExtra("myimagewithdegree");
                    Bitmap image4 = BitmapFactory.decodeByteArray(photo2DegreeBytes, 0, photo2DegreeBytes.length);
                    iv4.setImageBitmap(image4);
                }
                if (request == 557) {
                    byte[] photo3DegreeBytes = data.getByteArrayExtra("myimagewithdegree");
                    Bitmap image5 = BitmapFactory.decodeByteArray(photo3DegreeBytes, 0, photo3DegreeBytes.length);
                    iv5.setImageBitmap(image5);
                }
            }
        }
        // Called for every result, after the matching view, if any, has been updated.
        super.onActivityResult(request, result, data);
    }

    // confirming for Delete the Image
    public void showConfirm(final ImageView img1) {
        // Asks before removing a photo. setCancelable(false) means the dialog can only be closed
        // with YES or NO, not with back or an outside tap.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Photos Of Customer End");
        alertDialog.setMessage("Are you sure?")
                .setCancelable(false)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Setting resource 0 leaves the view with no drawable. The
                                // getDrawable() == null checks in validation and save then treat
                                // the photo as missing, and a later save stores nothing for it
                                // until a new photo is taken.
                                img1.setImageResource(0);
                            }
                        })
                .setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    // onClick
    @Override
    public void onClick(View view) {
        // Dispatches every registered click by view id. The two save buttons write to the
        // database. The image views open a full-screen copy. The upload views ask to clear the
        // matching photo. The compass view opens ShowCompass when the device has a compass.
        switch (view.getId()) {
            case R.id.save:
                database = dbHelper.getReadableDatabase();
                // In SQLite, == and = are the same operator, so this finds exactly the rows that
                // the update further down would touch. A match on job, node, latitude and
                // longitude means the entry already exists and is updated, otherwise a new row is
                // inserted.
                final Cursor c = database.rawQuery("select * from CE_Details where Job_Id=? " +
                        "and Node==? " +
                        "and Latitude==? " +
                        "and Longitude==?", new String[]{jobIdField.getText().toString(), cebtsnode.getText().toString(),
                        latitude.getText().toString(), longitude.getText().toString()});
                try {
                    // The "Value exists" toast appears before validation, so it shows even when
                    // validation then stops the save.
                    if (c.getCount() > 0) {
                        Toast.makeText(getApplicationContext(), "Value exists", Toast.LENGTH_LONG).show();
                        // The same rules as performValidation, written as nested conditions. Only
                        // when every one holds are the values written. Any failure falls to an
                        // else that calls performValidation to explain the first failing rule.
                        if (!latitude.getText().toString().trim().equalsIgnoreCase("") && !longitude.getText().toString().trim().equalsIgnoreCase("") &&
                                !amsl.getText().toString().trim().equalsIgnoreCase("") && !cebtsnode.getText().toString().trim().equalsIgnoreCase("") && !cebtslat.getText().toString().trim().equalsIgnoreCase("") &&
                                !cebtslong.getText().toString().trim().equalsIgnoreCase("") && !cebtsazimuth.getText().toString().trim().equalsIgnoreCase("") && !cebtsdistance.getText().toString().trim().equalsIgnoreCase("") &&
                                iv1.getDrawable() != null && ivValueForPole.getDrawable() != null) {
                            if (!structure.getSelectedItem().toString().equalsIgnoreCase("Select") && !towerBase.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                if (!bldHeight.getText().toString().trim().equalsIgnoreCase("") && bldHeight.getText().toString().length()<= 5) {
                                    if (!rqdPoleHt.getText().toString().trim().equalsIgnoreCase("") && rqdPoleHt.getText().length()<= 5) {
                                        if (!mastType.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                            if (!detailsHtOFExisMask.getText().toString().trim().equalsIgnoreCase("") && detailsHtOFExisMask.getText().toString().length()<= 5) {
                                                if (!parentBTSName.getText().toString().trim().equalsIgnoreCase("") && parentBTSName.getText().toString().length()<=20) {
                                                    if (!antennaMountingt.getText().toString().trim().equalsIgnoreCase("") && antennaMountingt.getText().toString().length()<= 5) {
                                                        if (!cableLength.getText().toString().trim().equalsIgnoreCase("") && cableLength.getText().toString().length()<=5) {
                                                            if (!cableDust.getText().toString().trim().equalsIgnoreCase("") && cableDust.getText().toString().length()<= 5) {
                                                                if (!earthingAval.getSelectedItem().toString().equalsIgnoreCase("Select") && !customerUPSEarthing.getSelectedItem().toString().equalsIgnoreCase("Select") &&
                                                                        !areaRequiredForMast.getSelectedItem().toString().equalsIgnoreCase("Select") && !areaAvailableForMast.getSelectedItem().toString().equalsIgnoreCase("Select") &&
                                                                        !mscavail.getSelectedItem().toString().equalsIgnoreCase("Select") && !rackonfloor.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                                                    if (!losObstruction.getText().toString().trim().equalsIgnoreCase("")) {
                                                                        if(losObstruction.getText().toString().matches("[a-zA-Z ]+")) {
                                                                            // Both main photos are taken back from their views
                                                                            // and encoded as JPEG at quality 80. The cast relies
                                                                            // on the views holding BitmapDrawables, which
                                                                            // setImageBitmap in onActivityResult and
                                                                            // imageFetching provides.
                                                                            stream1 = new ByteArrayOutputStream();
                                                                            stream2 = new ByteArrayOutputStream();

                                                                            BitmapDrawable draw1 = (BitmapDrawable) iv1.getDrawable();
                                                                            Bitmap bitmap1 = draw1.getBitmap();
                                                                            bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, stream1);

                                                                            BitmapDrawable draw2 = (BitmapDrawable) ivValueForPole.getDrawable();
                                                                            Bitmap bitmap2 = draw2.getBitmap();
                                                                            bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, stream2);

                                                                            // The readable handle opened for the lookup is
                                                                            // replaced by a writable one. The same field is
                                                                            // closed once after the branch finishes.
                                                                            database = dbHelper.getWritableDatabase();

                                                                            // parseDouble throws NumberFormatException on text
                                                                            // that is not a number. The outer catch then closes
                                                                            // the cursor and database and toasts the exception,
                                                                            // and nothing is written. Azimuth is stored as text
                                                                            // while Distance is parsed to a double.
                                                                            updateValues.put("Latitude", Double.parseDouble(latitude.getText().toString()));
                                                                            updateValues.put("Longitude", Double.parseDouble(longitude.getText().toString()));
                                                                            updateValues.put("Amsl", Double.parseDouble(amsl.getText().toString()));
                                                                            updateValues.put("Node", cebtsnode.getText().toString());
                                                                            updateValues.put("Ce_bt_lati", Double.parseDouble(cebtslat.getText().toString()));
                                                                            updateValues.put("Ce_bt_longi", Double.parseDouble(cebtslong.getText().toString()));
                                                                            updateValues.put("Azimuth", cebtsazimuth.getText().toString());
                                                                            updateValues.put("Distance", Double.parseDouble(cebtsdistance.getText().toString()));
                                                                            updateValues.put("Structure", structure.getSelectedItem().toString());
                                                                            updateValues.put("Tower_Base", towerBase.getSelectedItem().toString());
                                                                            updateValues.put("Building_Ht", bldHeight.getText().toString());
                                                                            updateValues.put("Rqd_Pole_Ht", rqdPoleHt.getText().toString());
                                                                            updateValues.put("Mast_Type", mastType.getSelectedItem().toString());
                                                                            updateValues.put("Detail_Ht_Ext", detailsHtOFExisMask.getText().toString());
                                                                            updateValues.put("Parent_BTS_Name", parentBTSName.getText().toString());
                                                                            updateValues.put("Antenna_Mounting_Height", antennaMountingt.getText().toString());
                                                                            updateValues.put("Cable_LENGTH", cableLength.getText().toString());
                                                                            updateValues.put("Cable_Dust", cableDust.getText().toString());
                                                                            updateValues.put("Earthing_Avail", earthingAval.getSelectedItem().toString());
                                                                            updateValues.put("Cust_UPS_Earthing", customerUPSEarthing.getSelectedItem().toString());
                                                                            updateValues.put("Area_Rqd_Mast_Pole", areaRequiredForMast.getSelectedItem().toString());
                                                                            updateValues.put("Area_Avl_Mast_Pole", areaAvailableForMast.getSelectedItem().toString());
                                                                            updateValues.put("Msc_Avail", mscavail.getSelectedItem().toString());
                                                                            updateValues.put("Rack_Floor", rackonfloor.getSelectedItem().toString());
                                                                            updateValues.put("Los_Obsturction_Dtl", losObstruction.getText().toString());
                                                                            updateValues.put("BTS_VIEW", stream1.toByteArray());
                                                                            updateValues.put("Pole_Mounted_Location", stream2.toByteArray());
                                                                            // The same last-fix accuracy value goes into all
                                                                            // three accuracy columns. It is 0.0 if no fix has
                                                                            // arrived since the activity started.
                                                                            updateValues.put("Ce_Lati_Acc", accuracy);
                                                                            updateValues.put("Ce_Longi_Acc", accuracy);
                                                                            updateValues.put("Ce_Amsl_Acc", accuracy);
                                                                            updateValues.put("Remarks", remarks.getText().toString());

                                                                            // The WHERE arguments are the same four values that
                                                                            // found the row above, so the update hits the row or
                                                                            // rows just matched. Job_Id and S_N are not changed.
                                                                            database.update("CE_Details", updateValues, "Job_Id=? AND Node=? AND Latitude=? AND Longitude=?", new String[]{jobIdField.getText().toString(), cebtsnode.getText().toString(), latitude.getText().toString(), longitude.getText().toString()});
                                                                            // The form is left filled after an update, but the
                                                                            // node list is reloaded in case the node text
                                                                            // changed.
                                                                            loadSpinnerData();
                                                                            detailsDialog = new AlertDialog.Builder(this);
                                                                            detailsDialog.setTitle(Html.fromHtml("<font color='#59E817'>Customer End Details</font>"));
                                                                            detailsDialog.setIcon(2130837587);
                                                                            detailsDialog.setMessage("Details updated");
                                                                            detailsDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                                    dialogInterface.cancel();
                                                                                }
                                                                            });
                                                                            detailsDialog.create();
                                                                            detailsDialog.show();
                                                                        } else {
                                                                            performValidation();
                                                                        }
                                                                    }  else {
                                                                        performValidation();
                                                                    }
                                                                } else {
                                                                    performValidation();
                                                                }
                                                            } else {
                                                                performValidation();
                                                            }
                                                        } else {
                                                            performValidation();
                                                        }
                                                    } else {
                                                        performValidation();
                                                    }
                                                }  else {
                                                    performValidation();
                                                }
                                            }  else {
                                                performValidation();
                                            }
                                        }  else {
                                            performValidation();
                                        }
                                    }  else {
                                        performValidation();
                                    }
                                }  else {
                                    performValidation();
                                }
                            }  else {
                                performValidation();
                            }
                        }  else {
                            performValidation();
                        }
                    } else {
                        // This insert path mirrors the update path above. It differs only in
                        // adding S_N and Job_Id, in using insertOrThrow, and in clearing the form
                        // afterwards.
                        Toast.makeText(getApplicationContext(), "Value not exists", Toast.LENGTH_LONG).show();
                        if (!latitude.getText().toString().trim().equalsIgnoreCase("") && !longitude.getText().toString().trim().equalsIgnoreCase("") &&
                                !amsl.getText().toString().trim().equalsIgnoreCase("") && !cebtsnode.getText().toString().trim().equalsIgnoreCase("") && !cebtslat.getText().toString().trim().equalsIgnoreCase("") &&
                                !cebtslong.getText().toString().trim().equalsIgnoreCase("") && !cebtsazimuth.getText().toString().trim().equalsIgnoreCase("") && !cebtsdistance.getText().toString().trim().equalsIgnoreCase("") &&
                                iv1.getDrawable() != null && ivValueForPole.getDrawable() != null) {
                            if (!structure.getSelectedItem().toString().equalsIgnoreCase("Select") && !towerBase.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                if (!bldHeight.getText().toString().trim().equalsIgnoreCase("") && bldHeight.getText().toString().length()<= 5) {
                                    if (!rqdPoleHt.getText().toString().trim().equalsIgnoreCase("") && rqdPoleHt.getText().length()<= 5) {
                                        if (!mastType.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
                                            if (!detailsHtOFExisMask.getText().toString().trim().equalsIgnoreCase("") && detailsHtOFExisMask.getText().toString().length()<= 5) {
                                                if (!parentBTSName.getText().toString().trim().equalsIgnoreCase("") && parentBTSName.getText().toString().length()<= 20) {
                                                    if (!antennaMountingt.getText().toString().trim().equalsIgnoreCase("") && antennaMountingt.getText().toString().length()<= 5) {
                                                        if (!cableLength.getText().toString().trim().equalsIgnoreCase("") && cableLength.getText().toString().length()<= 5) {
                                                            if (!cableDust.getText().toString().trim().equalsIgnoreCase("") && cableDust.getText().toString().length()<= 5) {
                                                                if (!earthingAval.getSelectedItem().toString().equalsIgnoreCase("Select") && !customerUPSEarthing.getSelectedItem().toString().equalsIgnoreCase("Select") &&
                                                                        !areaRequiredForMast.getSelectedItem().toString().equalsIgnoreCase("Select") && !areaAvailableForMast.getSelectedItem().toString().equalsIgnoreCase("Select") &&
                                                                        !mscavail.getSelectedItem().toString().equalsIgnoreCase("Select") && !rackonfloor.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                                                                    if (!losObstruction.getText().toString().trim().equalsIgnoreCase("")) {
                                                                        if(losObstruction.getText().toString().matches("[a-zA-Z ]+")) {
                                                                            stream1 = new ByteArrayOutputStream();
                                                                            stream2 = new ByteArrayOutputStream();

                                                                            BitmapDrawable draw1 = (BitmapDrawable) iv1.getDrawable();
                                                                            Bitmap bitmap1 = draw1.getBitmap();
                                                                            bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, stream1);

                                                                            BitmapDrawable draw2 = (BitmapDrawable) ivValueForPole.getDrawable();
                                                                            Bitmap bitmap2 = draw2.getBitmap();
                                                                            bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, stream2);

                                                                            database = dbHelper.getWritableDatabase();

                                                                            // The post-increment stores the current counter and
                                                                            // then advances it. Example: the first insert in a
                                                                            // process writes S_N 1, and the counter becomes 2.
                                                                            insertValues.put("S_N", serialCounter++);
                                                                            insertValues.put("Job_Id", jobIdField.getText().toString());
                                                                            insertValues.put("Latitude", Double.parseDouble(latitude.getText().toString()));
                                                                            insertValues.put("Longitude", Double.parseDouble(longitude.getText().toString()));
                                                                            insertValues.put("Amsl", Double.parseDouble(amsl.getText().toString()));
                                                                            insertValues.put("Node", cebtsnode.getText().toString());
                                                                            insertValues.put("Ce_bt_lati", Double.parseDouble(cebtslat.getText().toString()));
                                                                            insertValues.put("Ce_bt_longi", Double.parseDouble(cebtslong.getText().toString()));
                                                                            insertValues.put("Azimuth", cebtsazimuth.getText().toString());
                                                                            insertValues.put("Distance", Double.parseDouble(cebtsdistance.getText().toString()));
                                                                            insertValues.put("Structure", structure.getSelectedItem().toString());
                                                                            insertValues.put("Tower_Base", towerBase.getSelectedItem().toString());
                                                                            insertValues.put("Building_Ht", bldHeight.getText().toString());
                                                                            insertValues.put("Rqd_Pole_Ht", rqdPoleHt.getText().toString());
                                                                            insertValues.put("Mast_Type", mastType.getSelectedItem().toString());
                                                                            insertValues.put("Detail_Ht_Ext", detailsHtOFExisMask.getText().toString());
                                                                            insertValues.put("Parent_BTS_Name", parentBTSName.getText().toString());
                                                                            insertValues.put("Antenna_Mounting_Height", antennaMountingt.getText().toString());
                                                                            insertValues.put("Cable_LENGTH", cableLength.getText().toString());
                                                                            insertValues.put("Cable_Dust", cableDust.getText().toString());
                                                                            insertValues.put("Earthing_Avail", earthingAval.getSelectedItem().toString());
                                                                            insertValues.put("Cust_UPS_Earthing", customerUPSEarthing.getSelectedItem().toString());
                                                                            insertValues.put("Area_Rqd_Mast_Pole", areaRequiredForMast.getSelectedItem().toString());
                                                                            insertValues.put("Area_Avl_Mast_Pole", areaAvailableForMast.getSelectedItem().toString());
                                                                            insertValues.put("Msc_Avail", mscavail.getSelectedItem().toString());
                                                                            insertValues.put("Rack_Floor", rackonfloor.getSelectedItem().toString());
                                                                            insertValues.put("Los_Obsturction_Dtl", losObstruction.getText().toString());
                                                                            insertValues.put("BTS_VIEW", stream1.toByteArray());
                                                                            insertValues.put("Pole_Mounted_Location", stream2.toByteArray());
                                                                            insertValues.put("Ce_Lati_Acc", accuracy);
                                                                            insertValues.put("Ce_Longi_Acc", accuracy);
                                                                            insertValues.put("Ce_Amsl_Acc", accuracy);
                                                                            insertValues.put("Remarks", remarks.getText().toString());

                                                                            // insertOrThrow raises an SQLException on a
                                                                            // constraint failure. The catch below then shows it
                                                                            // as a toast, and the reset and reload after this
                                                                            // line are skipped.
                                                                            database.insertOrThrow("CE_Details", null, insertValues);
                                                                            Toast.makeText(getApplicationContext(), "Details submitted successfully", Toast.LENGTH_LONG).show();
                                                                            // resetValues runs before loadSpinnerData. The
                                                                            // spinner then shows the newly saved node while the
                                                                            // form is empty for the next entry.
                                                                            resetValues();
                                                                            loadSpinnerData();
                                                                            detailsDialog = new AlertDialog.Builder(this);
                                                                            detailsDialog.setIcon(2130837587);
                                                                            detailsDialog.setTitle(Html.fromHtml("<font color='#59E817'>Customer End Details</font>"));
                                                                            detailsDialog.setMessage("Details submitted successfully");
                                                                            detailsDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                                    dialogInterface.cancel();
                                                                                }
                                                                            });
                                                                            detailsDialog.create();
                                                                            detailsDialog.show();

                                                                        } else {
                                                                            performValidation();
                                                                        }
                                                                    }  else {
                                                                        performValidation();
                                                                    }
                                                                } else {
                                                                    performValidation();
                                                                }
                                                            } else {
                                                                performValidation();
                                                            }
                                                        } else {
                                                            performValidation();
                                                        }
                                                    } else {
                                                        performValidation();
                                                    }
                                                }  else {
                                                    performValidation();
                                                }
                                            }  else {
                                                performValidation();
                                            }
                                        }  else {
                                            performValidation();
                                        }
                                    }  else {
                                        performValidation();
                                    }
                                }  else {
                                    performValidation();
                                }
                            }  else {
                                performValidation();
                            }
                        }  else {
                            performValidation();
                        }

                    }
                    // Closing the database here also covers the writable handle opened in either
                    // branch, because both branches reassign the same field.
                    c.close();
                    database.close();
                } catch (Exception e) {
                    // The lookup cursor is closed even when validation parsing or the write fails,
                    // and the exception text is shown as a toast.
                    c.close();
                    database.close();
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.save1:
                database = dbHelper.getReadableDatabase();
                // Extra photos are keyed by sendJobId from preferences rather than by the field
                // text. onCreate copied that value into jobIdField, so both normally agree.
                // String.valueOf turns a missing id into the text "null".
                final Cursor c1 = database.rawQuery("select * from Photographs_CE where UBR_Job_Id=?", new String[]{String.valueOf(sendJobId)});
                try {
                    if (c1.getCount() > 0) {
                        Toast.makeText(getApplicationContext(), "Value exists", Toast.LENGTH_LONG).show();
                        // All three extra photos must be present before anything is written.
                        // Otherwise doValidation1 names the first missing one.
                        if (iv3.getDrawable() != null && iv4.getDrawable() != null && iv5.getDrawable() != null) {

                            stream3 = new ByteArrayOutputStream();
                            stream4 = new ByteArrayOutputStream();
                            stream5 = new ByteArrayOutputStream();

                            BitmapDrawable draw3 = (BitmapDrawable) iv3.getDrawable();
                            Bitmap bitmap3 = draw3.getBitmap();
                            bitmap3.compress(Bitmap.CompressFormat.JPEG, 80, stream3);

                            BitmapDrawable draw4 = (BitmapDrawable) iv4.getDrawable();
                            Bitmap bitmap4 = draw4.getBitmap();
                            bitmap4.compress(Bitmap.CompressFormat.JPEG, 80, stream4);

                            BitmapDrawable draw5 = (BitmapDrawable) iv5.getDrawable();
                            Bitmap bitmap5 = draw5.getBitmap();
                            bitmap5.compress(Bitmap.CompressFormat.JPEG, 80, stream5);

                            database = dbHelper.getWritableDatabase();

                            photoUpdateValues.put("Extra1", stream3.toByteArray());
                            photoUpdateValues.put("Extra2", stream4.toByteArray());
                            photoUpdateValues.put("Extra3", stream5.toByteArray());

                            // Overwrites all three blobs for the job. The ContentValues already
                            // held the extra keys from any previous update, and they are replaced
                            // here.
                            database.update("Photographs_CE", photoUpdateValues, "UBR_Job_Id=?", new String[]{sendJobId});
                            detailsDialog = new AlertDialog.Builder(this);
                            detailsDialog.setTitle(Html.fromHtml("<font color='#59E817'>BTS Photos</font>"));
                            detailsDialog.setIcon(2130837587);
                            detailsDialog.setMessage("Details updated");
                            detailsDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            });
                            detailsDialog.create();
                            detailsDialog.show();
                        } else {
                            doValidation1();
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), "Value not exists", Toast.LENGTH_LONG).show();
                        // With no photo row yet, the three photos are encoded the same way and
                        // inserted as a new row that carries the job id.
                        if (iv3.getDrawable() != null && iv4.getDrawable() != null && iv5.getDrawable() != null) {

                            stream3 = new ByteArrayOutputStream();
                            stream4 = new ByteArrayOutputStream();
                            stream5 = new ByteArrayOutputStream();

                            BitmapDrawable draw3 = (BitmapDrawable) iv3.getDrawable();
                            Bitmap bitmap3 = draw3.getBitmap();
                            bitmap3.compress(Bitmap.CompressFormat.JPEG, 80, stream3);

                            BitmapDrawable draw4 = (BitmapDrawable) iv4.getDrawable();
                            Bitmap bitmap4 = draw4.getBitmap();
                            bitmap4.compress(Bitmap.CompressFormat.JPEG, 80, stream4);

                            BitmapDrawable draw5 = (BitmapDrawable) iv5.getDrawable();
                            Bitmap bitmap5 = draw5.getBitmap();
                            bitmap5.compress(Bitmap.CompressFormat.JPEG, 80, stream5);

                            try {
                                // This inner try only reports failures of the write. The cursor
                                // and database are still closed by the lines after it.
                                database = dbHelper.getWritableDatabase();

                                photoInsertValues.put("UBR_Job_Id", sendJobId);
                                photoInsertValues.put("Extra1", stream3.toByteArray());
                                photoInsertValues.put("Extra2", stream4.toByteArray());
                                photoInsertValues.put("Extra3", stream5.toByteArray());

                                // SQLiteDatabase.insert reports a failure by returning -1 rather
                                // than by throwing.
                                database.insert("Photographs_CE", null, photoInsertValues);
                                Toast.makeText(getApplicationContext(), "Details submitted successfully", Toast.LENGTH_LONG).show();
                                validationDialog = new AlertDialog.Builder(this);
                                validationDialog.setIcon(2130837587);
                                validationDialog.setTitle(Html.fromHtml("<font color='#59E817'>CE Photos</font>"));
                                validationDialog.setMessage("Details submitted successfully");
                                validationDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                });
                                validationDialog.create();
                                validationDialog.show();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                            }

                        } else {
                            doValidation1();
                        }
                    }
                    c1.close();
                    database.close();
                } catch (Exception e) {
                    // This catch shows the error only. The cursor and database stay open on this
                    // path.
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.imageview1:
                if (iv1.getDrawable() != null) {
                    // The current bitmap is re-encoded to JPEG and passed as the "imgg" extra for
                    // FullActivity to show. Nothing happens when the view holds no photo.
                    fullImageIntent = new Intent(view.getContext(), FullActivity.class);
                    drawable = iv1.getDrawable();
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    byteStream = new ByteArrayOutputStream();
                    // The two main photos are re-encoded at quality 80 for viewing, while the
                    // three extra photos below use 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteStream);
                    imageBytes = byteStream.toByteArray();
                    fullImageIntent.putExtra("imgg", imageBytes);
                    startActivity(fullImageIntent);
                }
                break;

            case R.id.imageviewpole:
                if (ivValueForPole.getDrawable() != null) {
                    fullImageIntent = new Intent(view.getContext(), FullActivity.class);
                    drawable = ivValueForPole.getDrawable();
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    byteStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteStream);
                    imageBytes = byteStream.toByteArray();
                    fullImageIntent.putExtra("imgg", imageBytes);
                    startActivity(fullImageIntent);
                }
                break;
            // The upload views act as delete buttons for the photo view beside them. They do
            // nothing when that view is already empty.
            case R.id.upload1:
                if (iv1.getDrawable() != null) {
                    showConfirm(iv1);
                }
                break;
            case R.id.uploadpole:
                if (ivValueForPole.getDrawable() != null) {
                    showConfirm(ivValueForPole);
                }
                break;

            case R.id.imageview3:
                if (iv3.getDrawable() != null) {
                    fullImageIntent = new Intent(view.getContext(), FullActivity.class);
                    drawable = iv3.getDrawable();
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    byteStream = new ByteArrayOutputStream();
                    // Quality 100 gives the full-screen view the least lossy re-encoding of the
                    // extra photos.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
                    imageBytes = byteStream.toByteArray();
                    fullImageIntent.putExtra("imgg", imageBytes);
                    startActivity(fullImageIntent);
                }
                break;

            case R.id.upload3:
                if (iv3.getDrawable() != null) {
                    showConfirm(iv3);
                }
                break;
            case R.id.imageview4:
                if (iv4.getDrawable() != null) {
                    fullImageIntent = new Intent(view.getContext(), FullActivity.class);
                    drawable = iv4.getDrawable();
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    byteStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
                    imageBytes = byteStream.toByteArray();
                    fullImageIntent.putExtra("imgg", imageBytes);
                    startActivity(fullImageIntent);
                }
                break;

            case R.id.upload4:
                if (iv4.getDrawable() != null) {
                    showConfirm(iv4);
                }
                break;
            case R.id.imageview5:
                if (iv5.getDrawable() != null) {
                    fullImageIntent = new Intent(view.getContext(), FullActivity.class);
                    drawable = iv5.getDrawable();
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    byteStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
                    imageBytes = byteStream.toByteArray();
                    fullImageIntent.putExtra("imgg", imageBytes);
                    startActivity(fullImageIntent);
                }
                break;

            case R.id.upload5:
                if (iv5.getDrawable() != null) {
                    showConfirm(iv5);
                }
                break;
            case R.id.showCompass1:
                // ShowCompass opens only on devices that report a compass sensor. Others get a
                // toast instead.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
                    Intent intentCompass = new Intent(CustomerEndDetails.this, ShowCompass.class);
                    startActivity(intentCompass);
                } else {
                    Toast.makeText(CustomerEndDetails.this, "Your device doesn't support magnetic sensor", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Each photo view's tag must be a numeric string. parseInt throws NumberFormatException on
        // anything else, and a missing tag fails too. The tag becomes the normal-camera request
        // code, with +1 for the N/A activity and +2 for the degree camera, matching the groups in
        // onActivityResult.
        String idRef = (String) v.getTag();
        normalCameraRequest = Integer.parseInt(idRef);
        naCameraRequest = Integer.parseInt(idRef) + 1;
        degreeCameraRequest = Integer.parseInt(idRef) + 2;
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Customer End Photos");
        // Item ids 1, 2 and 3 are the keys that onContextItemSelected switches on, so changing one
        // here means changing it there as well.
        menu.add(0, 1, 0, "Capture Image");//groupId,itemId, orderId, title
        menu.add(0, 2, 0, "N/A");
        menu.add(0, 3, 0, "Capture Image with Degree");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Starts the chosen source with the request code prepared in onCreateContextMenu. Clearing
        // the field afterwards does not affect the launch, because startActivityForResult has
        // already taken the value.
        switch (item.getItemId()) {
            case 1:
                Intent intent1 = new Intent(getApplicationContext(), NormalCamera.class);
                startActivityForResult(intent1, normalCameraRequest);
                // Returning true marks the item as handled. Ids other than 1 to 3 fall through to
                // false.
                normalCameraRequest = 0;
                return true;
            case 2:
                Intent intent2 = new Intent(getApplicationContext(), NAActivity.class);
                startActivityForResult(intent2, naCameraRequest);
                naCameraRequest = 0;
                return true;
            case 3:
                Intent intent3 = new Intent(getApplicationContext(), CameraWithDegree.class);
                startActivityForResult(intent3, degreeCameraRequest);
                degreeCameraRequest = 0;
                return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound, then "Select" is put into nodeList, then the job id
        // is read, and only then is loadSpinnerData called. Location updates, listeners and the
        // photo load follow, and each relies on the steps before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_end_details);

        getLayoutId();

        // setting toolbar
        settingToolbar();

        // This must come before the first loadSpinnerData, which keeps index 0 and clears
        // everything after it.
        nodeList.add("Select");

        // Making below fields non-editable
        latitude.setKeyListener(null);
        // Removing the key listener blocks typing in these five fields while still letting them
        // receive long-press and text updates from code.
        longitude.setKeyListener(null);
        amsl.setKeyListener(null);
        cebtsazimuth.setKeyListener(null);
        cebtsdistance.setKeyListener(null);

        // setFilters replaces the whole filter array, so each of these fields ends up with just
        // this one filter.
        bldHeight.setFilters(new InputFilter[]{digitsFilter});
        rqdPoleHt.setFilters(new InputFilter[]{digitsFilter});
        detailsHtOFExisMask.setFilters(new InputFilter[]{digitsFilter});
        antennaMountingt.setFilters(new InputFilter[]{digitsFilter});
        cableLength.setFilters(new InputFilter[]{digitsFilter});
        cableDust.setFilters(new InputFilter[]{digitsFilter});
        // Letters only: this field cannot take spaces, digits or punctuation from the keyboard.
        parentBTSName.setFilters(new InputFilter[]{textFilter});
        remarks.setFilters(new InputFilter[]{textFilter});

        // adapters for Spinner
        structureAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, structureOptions);
        towerBaseAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, towerBaseOptions);
        mastTypeAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, mastTypeOptions);
        earthingAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, earthingOptions);
        upsEarthingAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, upsEarthingOptions);
        areaRequiredAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, areaRequiredOptions);
        areaAvailableAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, areaAvailableOptions);
        mscAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, mscOptions);
        rackAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, rackOptions);

        // Spinner set with appropriate adapter
        structure.setAdapter(structureAdapter);
        towerBase.setAdapter(towerBaseAdapter);
        mastType.setAdapter(mastTypeAdapter);
        earthingAval.setAdapter(earthingAdapter);
        customerUPSEarthing.setAdapter(upsEarthingAdapter);
        areaRequiredForMast.setAdapter(areaRequiredAdapter);
        areaAvailableForMast.setAdapter(areaAvailableAdapter);
        mscavail.setAdapter(mscAdapter);
        rackonfloor.setAdapter(rackAdapter);

        // The job id written by another screen under "Send Job Id" in the "CurrentUser"
        // preferences. getString returns null when it is absent, and setText(null) then leaves the
        // field empty.
        mPreferences = getSharedPreferences("CurrentUser", MODE_PRIVATE);
        prefsEditor = mPreferences.edit();
        sendJobId = mPreferences.getString("Send Job Id", null);
        jobIdField.setText(sendJobId);

        // Runs only once jobIdField holds the job id, since its query is keyed on that field.
        loadSpinnerData();

        // stopping azimuth and cebtsdistance to edit
        cebtsazimuth.setEnabled(false);
        // Disabled as well as key-less, so the long-press recomputation below only fires if the
        // platform delivers long clicks to disabled views.
        cebtsdistance.setEnabled(false);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Asks for GPS fixes no more often than every 5000 ms and only after moving 100 m.
        // onResume repeats the request with the same listener, which the LocationManager treats as
        // a replacement.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,5000, 100, this);

        latitude.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the last fix into the field. lastLatitude is already rounded to five
                // decimals by onLocationChanged, for example 12.34568.
                latitude.setText(""+lastLatitude);
                return true;
            }
        });

        longitude.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longitude.setText(""+lastLongitude);
                return true;
            }
        });

        amsl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Altitude is written unrounded, in metres as Location reports it.
                amsl.setText(""+lastAltitude);
                return true;
            }
        });

        // Gaining focus on the BTS longitude recomputes the distance and azimuth from the CE
        // position to the BTS position. The old values are kept first so the toast can report
        // whether the new BTS is farther, the same or nearer. All six fields involved must hold
        // numbers at this moment, or parseDouble throws and the error is shown as a toast.
        cebtslong.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Works only when the field gains focus (b is true). Losing focus does nothing.
                if (b) {
                    try {
                    previousDistance = Double.parseDouble(cebtsdistance.getText().toString());
                    cebtsdistance.setText("" + distance(Double.parseDouble(latitude.getText().toString()), Double.parseDouble(longitude.getText().toString()),
                            Double.parseDouble(cebtslat.getText().toString()), Double.parseDouble(cebtslong.getText().toString())));
                    previousAzimuth = Double.parseDouble(cebtsazimuth.getText().toString());
                    cebtsazimuth.setText("" + initialValue(Double.parseDouble(latitude.getText().toString()), Double.parseDouble(longitude.getText().toString()),
                            Double.parseDouble(cebtslat.getText().toString()), Double.parseDouble(cebtslong.getText().toString())));

                    // Example: a previous distance of 2.5 and a new one of 3.1 gives the first
                    // toast, 2.5 and 2.5 gives the second, and 2.5 and 1.8 gives the third.
                    if (previousDistance < Double.parseDouble(cebtsdistance.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Attachment to covrage Node", Toast.LENGTH_LONG).show();
                    } else if (previousDistance == Double.parseDouble(cebtsdistance.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Attachment to the BTS(Copying same values)", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Attachment replacing to new BTS locations from Coverage Node", Toast.LENGTH_LONG).show();
                    }
                    // The new values are parsed back from the fields so that they match exactly
                    // the text that was shown.
                    currentDistance = Double.parseDouble(cebtsdistance.getText().toString());
                    currentAzimuth = Double.parseDouble(cebtsazimuth.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        cebtsdistance.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Recomputes the distance from the four coordinate fields on demand. Any of them
                // holding non-numeric text makes parseDouble throw inside this listener.
                cebtsdistance.setText("" + distance(Double.parseDouble(latitude.getText().toString()), Double.parseDouble(longitude.getText().toString()),
                        Double.parseDouble(cebtslat.getText().toString()), Double.parseDouble(cebtslong.getText().toString())));
                return true;
            }
        });

        cebtsazimuth.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same as the distance long-press, but writes the compass bearing from the
                // customer-end position towards the BTS.
                cebtsazimuth.setText("" + initialValue(Double.parseDouble(latitude.getText().toString()), Double.parseDouble(longitude.getText().toString()),
                        Double.parseDouble(cebtslat.getText().toString()), Double.parseDouble(cebtslong.getText().toString())));
                return true;
            }
        });

        // Runs after jobIdField is set, because the photo query is keyed on its text.
        imageFetching();

        // fetching the feasibilityValue
        database = dbHelper.getReadableDatabase();
        // Reads the job's row from Feasibility_Details. Only this cursor is closed here, and the
        // database field is reopened by later operations.
        Cursor feasibility = database.rawQuery("select * from Feasibility_Details where Job_Id=?", new String[]{jobIdField.getText().toString()});
        if (feasibility != null) {
            try {
                feasibility.moveToNext();
                // Column 11 is read by position. With no row, moveToNext fails, getString throws,
                // and feasibilityValue stays null.
                feasibilityValue = feasibility.getString(11);
            } catch (Exception e) {
                // no feasibility row for this job
            }
            feasibility.close();
        }

        selectbestbtsnode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                // The BTS coordinates shown before the node's values replace them. If these fields
                // hold non-numeric text, the parse throws here and the outer catch only shows a
                // toast.
                double shownBtsLatitude = Double.parseDouble(cebtslat.getText().toString());
                double shownBtsLongitude = Double.parseDouble(cebtslong.getText().toString());
                database = dbHelper.getReadableDatabase();
                // Looks up every saved row for the chosen node. Choosing "Select" normally matches
                // nothing and takes the reset branch at the end.
                Cursor ce = database.rawQuery("select * from CE_Details where Job_Id=? and Node=?",
                        new String[]{jobIdField.getText().toString(), selectbestbtsnode.getSelectedItem().toString()});
                    if (ce.getCount() > 0) {
                        if (ce != null) {
                            try {
                                while (ce.moveToNext()) {
                                    // Columns 6 and 7 are read by position as the BTS latitude and
                                    // longitude, so this code depends on the CE_Details column
                                    // order. With several rows for one node, the last row read
                                    // wins.
                                    cebtslat.setText("" + ce.getDouble(6));
                                    cebtslong.setText("" + ce.getDouble(7));
                                    // Recomputes only when both stored coordinates differ from the
                                    // ones shown before. If either coordinate matches, the else
                                    // branch clears the values and drops the node instead.
                                    if (shownBtsLatitude != ce.getDouble(6) && shownBtsLongitude != ce.getDouble(7)) {
                                        // When distance and azimuth are both blank, they are
                                        // filled fresh and previousDistance takes the new
                                        // distance, so no comparison toast is shown.
                                        if (cebtsdistance.getText().toString().trim().equalsIgnoreCase("") && cebtsazimuth.getText().toString().trim().equalsIgnoreCase("")) {
                                            cebtsdistance.setText("" + distance(Double.parseDouble(latitude.getText().toString()), Double.parseDouble(longitude.getText().toString()),
                                                    ce.getDouble(6), ce.getDouble(7)));
                                            previousDistance = Double.parseDouble(cebtsdistance.getText().toString());
                                            cebtsazimuth.setText("" + initialValue(Double.parseDouble(latitude.getText().toString()), Double.parseDouble(longitude.getText().toString()),
                                                    ce.getDouble(6), ce.getDouble(7)));
                                        } else {
                                            // The old values are kept before they are overwritten,
                                            // so the comparison below can judge the move.
                                            previousDistance = Double.parseDouble(cebtsdistance.getText().toString());
                                            previousAzimuth = Double.parseDouble(cebtsazimuth.getText().toString());
                                            cebtsdistance.setText("" + distance(Double.parseDouble(latitude.getText().toString()), Double.parseDouble(longitude.getText().toString()),
                                                    ce.getDouble(6), ce.getDouble(7)));
                                            cebtsazimuth.setText("" + initialValue(Double.parseDouble(latitude.getText().toString()), Double.parseDouble(longitude.getText().toString()),
                                                    ce.getDouble(6), ce.getDouble(7)));

                                            // Same three-way comparison as the focus listener,
                                            // worded for a switch between nodes.
                                            if (previousDistance < Double.parseDouble(cebtsdistance.getText().toString())) {
                                                Toast.makeText(getApplicationContext(), "New attachment to covrage Node", Toast.LENGTH_LONG).show();
                                            } else if (previousDistance == Double.parseDouble(cebtsdistance.getText().toString())) {
                                                Toast.makeText(getApplicationContext(), "Copying same values with same Node", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(getApplicationContext(), "New attachment to BTS locations from same Coverage Node", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } else {
                                        // Clears the computed fields and removes the first
                                        // matching entry from nodeList. The spinner is then given
                                        // a fresh adapter over the shortened list.
                                        cebtsdistance.setText("");
                                        cebtsazimuth.setText("");
                                        Toast.makeText(getApplicationContext(), "New attachment to new BTS from same Coverage Node(Removing old values)", Toast.LENGTH_LONG).show();
                                        nodeList.remove(selectbestbtsnode.getSelectedItem().toString());
                                        ArrayAdapter dataAdapterCoverageNode = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, R.id.spinnertext, nodeList);
                                        dataAdapterCoverageNode.setDropDownViewResource(R.layout.spinner_item);
                                        selectbestbtsnode.setAdapter(dataAdapterCoverageNode);
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // No saved rows for the choice: the BTS fields go back to their resource
                        // texts and both previous values to 0.0, so the next comparison starts
                        // from zero.
                        cebtslat.setText(R.string.ce_bts_latitude);
                        cebtslong.setText(R.string.ce_bts_longitude);
                        cebtsdistance.setText(R.string.distance);
                        cebtsazimuth.setText(R.string.azimuth);
                        previousDistance = 0.0;
                        previousAzimuth = 0.0;
                    }
                    ce.close();
                    database.close();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // On Click of buttons opening activity and fetching result
        save.setOnClickListener(this);
        // Every button, photo view and upload view is routed to the single onClick switch on this
        // activity.
        save1.setOnClickListener(this);
        iv1.setOnClickListener(this);
        ivValueForPole.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);
        showCompass.setOnClickListener(this);
        iv7.setOnClickListener(this);
        iv8.setOnClickListener(this);
        iv9.setOnClickListener(this);
        iv10.setOnClickListener(this);
        iv11.setOnClickListener(this);

        // Only the five photo views open the capture menu. Each needs a numeric tag for
        // onCreateContextMenu.
        registerForContextMenu(iv1);
        registerForContextMenu(ivValueForPole);
        registerForContextMenu(iv3);
        registerForContextMenu(iv4);
        registerForContextMenu(iv5);

    }

    /**
     * Shows a toast naming the chosen item, read through the parent adapter at the given position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String label = parent.getItemAtPosition(position).toString();

        // Showing selected spinner item
        Toast.makeText(parent.getContext(), "You selected: " + label,
                Toast.LENGTH_LONG).show();

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Formatting with Locale.US always gives a dot as the decimal separator, so Double.valueOf
        // can parse the text whatever the device locale is. Example: 12.3456789 becomes "12.34568"
        // and then 12.34568.
        lastLatitude = Double.valueOf(String.format(Locale.US, "%1$.5f", location.getLatitude()));
        lastLongitude = Double.valueOf(String.format(Locale.US, "%1$.5f", location.getLongitude()));
        lastAltitude = location.getAltitude();
        // Accuracy in metres as Location reports it. Saves store this value until the next fix
        // replaces it.
        accuracy = location.getAccuracy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // Both provider callbacks only show a toast. The stored fix and the registration stay as
        // they are.
        Toast.makeText(getApplicationContext(), "GPS is enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(getApplicationContext(), "GPS is disabled", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again each time the screen becomes visible, pairing with removeUpdates in
        // onPause.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,5000, 100, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops GPS updates while the screen is hidden. The last fix fields keep their values
        // until onResume brings new fixes.
        locationManager.removeUpdates(this);
    }
}
