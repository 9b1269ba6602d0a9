/*
 * Captures a photo like the heading variant, but the overlay carries the capture date and the last
 * GPS latitude and longitude instead of a heading. GPS updates, requested at most every 5000 ms or
 * 100 m, store the coordinates rounded to five decimals in fields that the picture callback reads;
 * the orientation sensor is registered but its readings are only logged. Preview sizing runs
 * through surfaceChanged: it stops the preview, initPreview attaches the surface and picks the
 * largest supported preview size that fits, once, and startPreview starts the preview only after a
 * size was set. Save renders the capture layout, writes it as a numbered JPEG and returns it to
 * the caller as JPEG bytes.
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
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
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

public class CameraWithoutDegree extends Activity implements SensorListener,LocationListener,SurfaceHolder.Callback {
	
	private static final String TAG = "SensorDemo";
	
	TextView infoText,latitudeText,longitudeText;
	Camera camera;
	SurfaceView previewSurface;
	SurfaceHolder surfaceHolder;
	Camera.PictureCallback pictureCallback;
	ImageView photoView;
	Bitmap pictureBitmap,cachedBitmap, scaledBitmap;
	Boolean captured=false;
	RelativeLayout captureLayout;
	Button saveButton,retakeButton;
	Camera.Parameters cameraParameters;
	ZoomControls zoomControls;
	int zoomLevel=0,counter=0, jpegQuality = 50, thumbQuality = 80;
	Date date = new Date();
	/**
	 * Formatted again when each picture arrives, so a photo carries its capture time.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("d'-'MMM'-'yyyy hh:mma");
	String dateText=dateFormat.format(date);
	LocationManager locationManager;
	/**
	 * Both stay 0.0 until the first GPS fix arrives, so a photo taken before any fix shows 0.0 for
	 * both.
	 */
	double latitude, longitude;
	/**
	 * Once set, previewSizeSet is never reset, so later surface changes keep the first preview
	 * size chosen.
	 */
	boolean previewSizeSet = false;
	private boolean inPreview = false;

	private SensorManager sensorManager;
	private int sensor = SensorManager.SENSOR_ORIENTATION;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cam_without_degree);
		
		saveButton = (Button) findViewById(R.id.saveimage_withoutdegree);
		retakeButton = (Button) findViewById(R.id.retakeimage_withoutdegree);
		zoomControls = (ZoomControls) findViewById(R.id.zoom_controls_withoutdegree);
		infoText = (TextView) findViewById(R.id.dateText);
		latitudeText = (TextView) findViewById(R.id.latitudeText);
		longitudeText = (TextView) findViewById(R.id.longitudeText);	
		captureLayout = (RelativeLayout) findViewById(R.id.imagecapturelayout_withoutdegree);
		photoView= (ImageView) findViewById(R.id.imageView_withoutdegree);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// minTime 5000 ms and minDistance 100 m limit how often onLocationChanged fires.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 100, this);
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		previewSurface = (SurfaceView)findViewById(R.id.cameraSurface_withoutdegree);
		surfaceHolder = previewSurface.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
			
		Toast.makeText(this, "Tap screen to capture", Toast.LENGTH_LONG).show();

		previewSurface.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{	
				pictureCalling();
				return true;
			}
			
		});
		
		saveButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				saveButton.setVisibility(View.INVISIBLE);
				retakeButton.setVisibility(View.INVISIBLE);
				captureLayout.setDrawingCacheEnabled(true);			
				cachedBitmap = captureLayout.getDrawingCache();
				
				boolean saved = saveBitmap(cachedBitmap);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(CameraWithoutDegree.this);
				builder.setTitle("Jordan");
				builder.setMessage(saved ? "Saved Successfully..." : "Could not save the image file...").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent new_intent = new Intent();
						ByteArrayOutputStream bs = new ByteArrayOutputStream();
						// The caller receives the rendered layout as JPEG bytes at quality 75
						// under the "myimage" key.
						cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bs);
						new_intent.putExtra("myimage", bs.toByteArray());
						// setResult must come before finish so the result reaches the calling
						// activity.
						setResult(RESULT_OK,new_intent);
						finish();
					}
				});
				// The camera is released while the dialog is shown; the activity finishes when Ok
				// is pressed.
				camera.release();
				AlertDialog alert1 =builder.create();
				alert1.show();
				
				previewSurface.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.INVISIBLE);
				captureLayout.setVisibility(View.INVISIBLE);
			}
		});
		
		retakeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Retake swaps the views back to the preview and then runs onResume, which
				// registers the sensor and GPS listeners again.
				previewSurface.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.INVISIBLE);
				saveButton.setVisibility(View.INVISIBLE);
				retakeButton.setVisibility(View.INVISIBLE);
				captureLayout.setVisibility(View.INVISIBLE);
				onResume();
			}		
		});
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG,"onPause");
		super.onPause();
		sensorManager.unregisterListener(this, sensor);
		// GPS updates are removed on pause along with the sensor listener, so no location work
		// runs in the background.
		locationManager.removeUpdates(this);
		
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Formatting with Locale.US keeps a '.' decimal point that Double.valueOf can parse;
		// 31.9539834 becomes "31.95398" and then 31.95398.
		latitude = Double.valueOf(String.format(Locale.US, "%1$.5f", location.getLatitude()));
		longitude = Double.valueOf(String.format(Locale.US, "%1$.5f", location.getLongitude()));
	}


	@Override
	public void onProviderDisabled(String arg0) {
		Toast.makeText(getApplicationContext(), "GPS is disabled", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onProviderEnabled(String arg0) {
		Toast.makeText(getApplicationContext(), "GPS is enabled", Toast.LENGTH_LONG).show();		
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG,"onResume");
		sensorManager.registerListener(this, sensor);
		
		super.onResume();
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 100, this);	
		
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		if (sensor == this.sensor) {
			float rounded =  Math.round(values[0]);
			// The formatted heading is only logged here; it is never shown on screen.
			String msg = String.format("Deg:%.0f",rounded );
			Log.d(TAG, msg);
		}
		
	}
	
	public void pictureCalling(){
		pictureCallback = new Camera.PictureCallback(){

				public void onPictureTaken(byte[] data, Camera camera) {
					//compute required width,height of image after but do it according to camera orientation
					DisplayMetrics metrics = getResources().getDisplayMetrics();
					int requiredActualWidth = metrics.widthPixels;
					int requiredActualHeight = metrics.heightPixels;					
					pictureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);		
					if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
					{
						// In portrait the width and height are swapped before the 90-degree turn,
						// so a 720x1280 screen gives a 1280x720 scaled bitmap and a 720x1280
						// result.
						scaledBitmap = Bitmap.createScaledBitmap(pictureBitmap, requiredActualHeight, requiredActualWidth, true);
						
						int w = scaledBitmap.getWidth();
						int h = scaledBitmap.getHeight();
						Matrix mtx = new Matrix();
				        mtx.postRotate(90);
						pictureBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, w,h,mtx,true);
					
					}
					else
					{
						pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, requiredActualWidth, requiredActualHeight,true);
					}	

					photoView.setImageBitmap(pictureBitmap);
					
					dateText=dateFormat.format(new Date());
					// The leading spaces push the date to the right within its text view.
					infoText.setText("                 "+dateText);
					// These show the last stored fix, not a fresh reading taken at capture time.
					latitudeText.setText("Latitude :"+latitude);
					longitudeText.setText("Longitude :"+longitude);
					infoText.setVisibility(View.VISIBLE);
					latitudeText.setVisibility(View.VISIBLE);
					longitudeText.setVisibility(View.VISIBLE);
					
					photoView.setVisibility(View.VISIBLE);						
					captureLayout.setVisibility(View.VISIBLE);
					previewSurface.setVisibility(View.INVISIBLE);						
					saveButton.setVisibility(View.VISIBLE);
					retakeButton.setVisibility(View.VISIBLE);
				}

			};
		camera.takePicture(null, null, pictureCallback);	
	
	}
	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview is stopped before initPreview because the preview size can only be changed
		// while no preview is running.
		if (camera != null) camera.stopPreview();
		initPreview(width, height);
	    startPreview();
	}
	
	private void initPreview(int width, int height) {
		// Nothing is configured until surfaceCreated has opened a camera and the holder has a
		// surface.
		if (camera != null && surfaceHolder.getSurface() != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
			}
			catch (Throwable t) {
				Log.e("PreviewDemo-surfaceCallback","Exception in setPreviewDisplay()", t);
				Toast.makeText(CameraWithoutDegree.this, t.getMessage(), Toast.LENGTH_LONG).show();
	    	}

			if (!previewSizeSet) {
				Camera.Parameters parameters = camera.getParameters();
				// For an 800x480 surface with supported sizes 1280x720, 800x480 and 640x480, the
				// first is too large and 800x480 wins on area. If no size fits, the result is
				// null, previewSizeSet stays false and startPreview does nothing.
				Camera.Size size = getBestPreviewSize(width, height, parameters);

				if (size!=null) {
					parameters.setPreviewSize(size.width, size.height);
					camera.setParameters(parameters);
					previewSizeSet = true;
				}
			}
	    }
	}
	
	// largest supported preview size that fits within the given bounds
	private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
		Camera.Size result=null;

	    for (Camera.Size size: parameters.getSupportedPreviewSizes())
	    {
	    	if (size.width<=width && size.height<=height)
	    	{
	    		if (result==null)
	    		{
	    			result=size;
	    		}
      			else
      			{
      				int resultArea=result.width*result.height;
      				int newArea=size.width*size.height;
      				// Because the comparison is strict, a later size with the same area does not
      				// replace the earlier one.
      				if (newArea>resultArea) 
      					result=size;
                }
            }
        }
        return(result);
    }
	

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceCreated attaches the preview display, and initPreview attaches it again when
		// surfaceChanged runs.
		this.camera = Camera.open();
		try
		{
			this.camera.setPreviewDisplay(surfaceHolder);
			cameraParameters=this.camera.getParameters();
			zoomLevel=cameraParameters.getZoom();
			
			// In portrait, and in any orientation other than landscape, the preview display is
			// turned 90 degrees so it appears upright.
			if(this.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE)
			{
				cameraParameters.set("orientation", "portrait");
				this.camera.setParameters(cameraParameters);
				this.camera.setDisplayOrientation(90);
			}
			
			if (cameraParameters.isZoomSupported()){
				// maxZoom is final so the zoom listeners can use it; zoomLevel moves one step per
				// press between 0 and maxZoom.
				final int maxZoom=cameraParameters.getMaxZoom();
				Log.i("max ZOOM ","is "+maxZoom);
				zoomControls.setIsZoomInEnabled(true);
				zoomControls.setIsZoomOutEnabled(true);
				zoomControls.setOnZoomInClickListener(new OnClickListener(){
					public void onClick(View v){
						if(zoomLevel<maxZoom){
							zoomLevel++;
							cameraParameters.setZoom(zoomLevel);
							camera.setParameters(cameraParameters);
						}
					}
				});
				zoomControls.setOnZoomOutClickListener(new OnClickListener(){
					public void onClick(View v){
						if(zoomLevel>0){
							zoomLevel--;
							cameraParameters.setZoom(zoomLevel);
							camera.setParameters(cameraParameters);
						}
					}
				});
			}
			else
				zoomControls.setVisibility(View.GONE);
		}catch(IOException exception){
			// Setting camera to null on failure lets surfaceChanged, initPreview, startPreview and
			// surfaceDestroyed skip the camera.
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera == null) return;
		camera.stopPreview();
		camera.release();
	}
	
	private void startPreview() {
		// The preview starts only after initPreview has chosen a preview size and the camera is
		// open.
		if (previewSizeSet && camera!=null) {
			camera.startPreview();
			inPreview=true;
		}
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 75, using the first SimplePicsN.jpg name (n counting
	 * from 0) that does not exist yet. Returns false when the file could not be written.
	 */
	protected boolean saveBitmap(Bitmap picture)
	{
		int n = 0;
		String filePrefix="SimplePics";

		File file;
		String folder = "/AdjcentBuildingPhotos/";
		file = new File(Environment.getExternalStorageDirectory(), folder+filePrefix+n+".jpg");
		// mkdirs creates the photo folder on first use; the loop then steps n until a free name is
		// found.
		file.getParentFile().mkdirs();
		while (file.exists()) {
			String fname =folder+filePrefix+ ++n+".jpg";
			file = new File(Environment.getExternalStorageDirectory(), fname);
		}
		// try-with-resources closes the stream in every case, and any exception while opening or
		// writing gives false.
		try (FileOutputStream out = new FileOutputStream(file)) {
			boolean written = picture.compress(Bitmap.CompressFormat.JPEG, 75, out);
			out.flush();
			return written;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

}
