/*
 * Shows a live camera preview and lets the user capture a photo stamped with the time and GPS
 * position, then save it or retake it. A long press takes the picture, which is fitted to the
 * screen and shown in an overlay with time, latitude and longitude labels. Save writes a snapshot
 * of that overlay as a JPEG file and, once the dialog is confirmed, returns the same image as JPEG
 * bytes to the calling activity. The camera is opened when the preview surface is created and
 * released when it is destroyed. GPS updates keep the latitude and longitude fields current and
 * are paused in onPause and resumed in onResume.
 */
package com.elberia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NormalCamera extends Activity implements LocationListener,SurfaceHolder.Callback {
    /**
     * Stays null until surfaceCreated opens it, and is set back to null if attaching the preview
     * fails.
     */
    Camera camera;
    SurfaceView previewView;
    SurfaceHolder surfaceHolder;
    /**
     * Rebuilt on every long press and handed to takePicture.
     */
    Camera.PictureCallback pictureCallback;
    /**
     * The overlay's drawing cache from the last Save. The dialog's OK handler reads it again to
     * build the result bytes.
     */
    Bitmap snapshot;
    Bitmap photoBitmap;
    ImageView photoView;
    String fileName;
    /**
     * One parameters object is shared by the setup code and both zoom listeners, so later calls to
     * setParameters also resend the orientation value set at setup.
     */
    Camera.Parameters cameraParams;

    TextView timeText;
    TextView latitudeText;
    TextView longitudeText;
    Button saveButton;
    Button retakeButton;

    RelativeLayout overlayLayout;

    ZoomControls zoomControls;

    LocationManager locationManager;
    /**
     * Both stay 0.0 until the first GPS fix arrives. A photo taken before then shows zero
     * coordinates.
     */
    double latitude;
    double longitude;
    Boolean captured = false;
    Date date = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM'-'d'-'yyyy hh:mma");
    /**
     * Formatted again when each picture arrives, so every photo shows its capture time.
     */
    String dateText =dateFormat.format(date);

    /**
     * Starts at the camera's current zoom and is moved one step per zoom button press.
     */
    int zoomLevel = 0;
    int  counter = 0;
    /**
     * Writes to /AdjcentBuildingPhotos/SimplePicsN.jpg under external storage as JPEG at quality
     * 80. N is the lowest number from 0 whose path does not exist yet. Returns false when the file
     * could not be written.
     */
    protected boolean saveBitmap(Bitmap bitmap,String filename) {
        String fileDir = "/AdjcentBuildingPhotos/";
        String pic = "SimplePics";
        int counter = 0;
        fileDir += pic + counter + ".jpg";
        File imagePath = new File(Environment.getExternalStorageDirectory(),
                fileDir);
        imagePath.getParentFile().mkdirs();
        // pick the first numbered file name that is not taken yet
        while (imagePath.exists() == true) {
            fileDir = "/AdjcentBuildingPhotos/" + "SimplePics";
            counter++;

            fileDir += counter + ".jpg";
            imagePath = new File(Environment.getExternalStorageDirectory(),
                    fileDir);
        }
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_camera);
        saveButton = (Button)findViewById(R.id.saveButton);
        retakeButton = (Button)findViewById(R.id.retakeButton);
        zoomControls = (ZoomControls)findViewById(R.id.zoomControls);

        timeText = (TextView)findViewById(R.id.textLabel);
        latitudeText = (TextView)findViewById(R.id.latLabel);
        longitudeText = (TextView)findViewById(R.id.longLabel);

        overlayLayout = (RelativeLayout)findViewById(R.id.overlayLayout);
        photoView = (ImageView)findViewById(R.id.takenPhoto);

        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Asks for GPS fixes at most every 5000 ms and only after at least 100 m of movement.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000,100, this);

        previewView = (SurfaceView)findViewById(R.id.previewView);
        surfaceHolder = previewView.getHolder();

        // Marks the surface as fed by the camera, as older Android versions require for a camera
        // preview.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        Toast.makeText(this,"Tap screen to capture",Toast.LENGTH_LONG).show();
        // Capture is bound to a long press on the preview. Returning true consumes the press so no
        // click follows it.
        previewView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                pictureCallback = new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        int screenHeight = getResources().getDisplayMetrics().heightPixels;

                        photoBitmap = BitmapFactory.decodeByteArray(data,0,data.length);

                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // In portrait the screen's height and width are swapped here, and the
                            // 90 degree rotation swaps them back. On a 1080x1920 screen the JPEG
                            // is scaled to 1920x1080 and rotated to 1080x1920.
                            photoBitmap = Bitmap.createScaledBitmap(photoBitmap,screenHeight, screenWidth, true);
                            int scaledWidth = photoBitmap.getWidth();
                            int scaledHeight = photoBitmap.getHeight();

                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0,scaledWidth,scaledHeight,matrix,true);
                        }
                        else{
                            // In landscape the image is stretched straight to the screen size,
                            // without regard to the camera's aspect ratio.
                            photoBitmap = Bitmap.createScaledBitmap(photoBitmap,screenWidth, screenHeight, true);
                        }
                        photoView.setImageBitmap(photoBitmap);
                        photoView.setMaxHeight(screenHeight);
                        photoView.setMaxWidth(screenWidth);


                        dateText = dateFormat.format(new Date());
                        timeText.setText("                 "+dateText);
                        // Shows the newest coordinates delivered by onLocationChanged, not a fix
                        // taken at the moment of capture.
                        latitudeText.setText("Latitude :" + latitude);
                        longitudeText.setText("Longitude :" + longitude);

                        timeText.setVisibility(View.VISIBLE);
                        latitudeText.setVisibility(View.VISIBLE);
                        longitudeText.setVisibility(View.VISIBLE);
                        photoView.setVisibility(View.VISIBLE);
                        overlayLayout.setVisibility(View.VISIBLE);
                        // The live preview is hidden while the captured photo and its labels are
                        // shown.
                        previewView.setVisibility(View.INVISIBLE);

                        saveButton.setVisibility(View.VISIBLE);
                        retakeButton.setVisibility(View.VISIBLE);
                    }

                };

                camera.takePicture(null, null, pictureCallback);
                return true;
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveButton.setVisibility(View.INVISIBLE);
                retakeButton.setVisibility(View.INVISIBLE);


                // The saved image is whatever the overlay layout draws at this moment, not the raw
                // camera JPEG. That is why the buttons are hidden first.
                overlayLayout.setDrawingCacheEnabled(true);
                snapshot = overlayLayout.getDrawingCache();
                // The fileName argument does not affect the path. saveBitmap chooses its own
                // numbered file name.
                boolean saved = saveBitmap(snapshot,fileName);

                AlertDialog.Builder builder = new AlertDialog.Builder(NormalCamera.this);
                builder.setTitle("Jordan");
                builder.setMessage(saved ? "Saved Successfully..." : "Could not save the image file...")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent returnIntent = new Intent();
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                // The result bytes are re-encoded from the snapshot at quality 80.
                                // They are returned even when writing the file failed.
                                snapshot.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                                returnIntent.putExtra("myimage",byteArrayOutputStream.toByteArray());
                                setResult(RESULT_OK,returnIntent);
                                finish();
                            }
                        });
                // The camera is released before the dialog appears. After Save there is no way
                // back to capturing, and OK then finishes the activity.
                camera.release();
                AlertDialog alert = builder.create();
                alert.show();

                // The preview comes back into view behind the modal dialog, but the camera has
                // already been released.
                previewView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.INVISIBLE);
                overlayLayout.setVisibility(View.INVISIBLE);


            }
        });
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake only swaps the views back. The camera is neither released nor reopened
                // here.
                previewView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.INVISIBLE);
                retakeButton.setVisibility(View.INVISIBLE);
                overlayLayout.setVisibility(View.INVISIBLE);


            }
        });
    }
    @Override
    public void onLocationChanged(Location location) {
        // Rounds each coordinate to five decimals. Locale.US keeps the decimal point a dot so
        // Double.valueOf can parse the text, for example 12.3456789 becomes "12.34568" and then
        // 12.34568.
        String currentLatitude=String.format(Locale.US, "%1$.5f", location.getLatitude());
        String currentLongitude = String.format(Locale.US, "%1$.5f",location.getLongitude());
        latitude = Double.valueOf(currentLatitude);
        longitude = Double.valueOf(currentLongitude);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("", "onPause");
        // Stops GPS updates while the activity is not in the foreground. onResume registers them
        // again.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Toast.makeText(getApplicationContext(),"GPS is disabled", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onProviderEnabled(String provider) {
        Toast.makeText(getApplicationContext(),"GPS is enabled", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("","onResume");
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000,100, this);

    }
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Restarts the preview after any size or format change, but only if surfaceCreated managed
        // to open the camera.
        if (camera != null) camera.startPreview();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        // Camera.open opens the first back-facing camera.
        camera = camera.open();
        try {
            camera.setPreviewDisplay(this.surfaceHolder);
            cameraParams = camera.getParameters();
            zoomLevel = cameraParams.getZoom();
            // Any orientation other than landscape gets the portrait setup.
            // setDisplayOrientation(90) rotates only the preview, not the JPEG bytes.
            if (getResources().getConfiguration().orientation  != Configuration.ORIENTATION_LANDSCAPE)
            {
                cameraParams.set("orientation","portrait");
                camera.setParameters(cameraParams);
                camera.setDisplayOrientation(90);
            }
            // Zoom buttons work only when the camera reports zoom support. Otherwise they are
            // removed from the layout.
            if(cameraParams.isZoomSupported()){
                final int maxZoom = cameraParams.getMaxZoom();
                Log.i("max ZOOM ","is "+maxZoom);
                zoomControls.setIsZoomInEnabled(true);
                zoomControls.setIsZoomOutEnabled(true);

                zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Zoom stays within 0 and maxZoom. A press at either end changes nothing.
                        if(zoomLevel < maxZoom){
                            zoomLevel++;
                            cameraParams.setZoom(zoomLevel);
                            camera.setParameters(cameraParams);
                        }

                    }
                });
                zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(zoomLevel > 0){
                            zoomLevel--;
                            cameraParams.setZoom(zoomLevel);
                            camera.setParameters(cameraParams);
                        }

                    }
                });
            }
            else{
                zoomControls.setVisibility(View.GONE);
            }
        }
        catch (IOException exception) {
            // On this failure the camera is released and the field cleared.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Nothing to release when opening or attaching the camera failed.
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
    }






}
