/*
 * Shows a live camera preview with the current orientation-sensor heading laid over it; a long
 * press on the preview takes a photo, scales it to the screen, and shows it in a capture layout
 * with the heading and the capture time. Save renders that whole layout, overlays included, to a
 * bitmap and writes it as a numbered JPEG to external storage, then returns the same bitmap as
 * JPEG bytes to the calling activity and finishes. The surface callbacks open and release the
 * camera, and the zoom listeners share camera, cameraParameters and zoomLevel with surfaceCreated,
 * so long press and zoom rely on the camera that surfaceCreated opened.
 */
package com.elberia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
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

public class CameraWithDegree extends Activity implements SensorListener,SurfaceHolder.Callback {
	
	private static final String TAG = "SensorDemo";
	
	/**
	 * degreeText shows the heading live, while degreeValueText gets a frozen copy of it that is
	 * drawn over the captured photo.
	 */
	TextView degreeText,degreeValueText,dateLabel;
	Camera camera;
	SurfaceView previewSurface;
	SurfaceHolder surfaceHolder;
	Camera.PictureCallback pictureCallback;
	ImageView photoView;
	Bitmap pictureBitmap,cachedBitmap;
	Boolean captured=false;
	RelativeLayout captureLayout;
	Button saveButton,retakeButton;
	Camera.Parameters cameraParameters;
	ZoomControls zoomControls;
	/**
	 * zoomLevel starts from the camera's current zoom in surfaceCreated, and the zoom buttons keep
	 * it within 0 to maxZoom.
	 */
	int zoomLevel=0,counter=0;
	Date date = new Date();
	/**
	 * Formatted again when each picture arrives, so every photo shows the moment of capture.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM'-'d'-'yyyy hh:mma");
	/**
	 * degreeString holds the heading text copied at capture time and is reused on save.
	 */
	String degreeString,dateText=dateFormat.format(date);

	private SensorManager sensorManager;
	/**
	 * The legacy orientation sensor, which reports azimuth, pitch and roll in degrees.
	 */
	private int sensor = SensorManager.SENSOR_ORIENTATION;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cam_degree);
		
		saveButton = (Button) findViewById(R.id.saveimage);
		retakeButton = (Button) findViewById(R.id.retakeimage);
		zoomControls = (ZoomControls) findViewById(R.id.zoom_controls);
		degreeText = (TextView) findViewById(R.id.orientation);
		degreeValueText = (TextView) findViewById(R.id.text);
		dateLabel = (TextView) findViewById(R.id.date_label);
		captureLayout = (RelativeLayout) findViewById(R.id.imagecapturelayout);
		photoView= (ImageView) findViewById(R.id.imageView);
		
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		
		previewSurface = (SurfaceView)findViewById(R.id.cameraSurface);
		surfaceHolder = previewSurface.getHolder();
		// Push-buffer surfaces are what the old camera API needs for preview on early Android
		// versions.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
			
		Toast.makeText(this, "Tap screen to capture", Toast.LENGTH_LONG).show();

		previewSurface.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{	
				// A new callback is built on every long press, and takePicture delivers the
				// decoded JPEG bytes to it.
				pictureCallback = new Camera.PictureCallback(){

					public void onPictureTaken(byte[] data, Camera camera) {
						//compute required width,height of image after but do it according to camera orientation
						DisplayMetrics metrics = getResources().getDisplayMetrics();
						int requiredActualWidth = metrics.widthPixels;
						int requiredActualHeight = metrics.heightPixels;
						pictureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);		
						// In portrait the target size is swapped before the quarter turn, so for a
						// 720x1280 screen the photo is scaled to 1280x720, and rotating it 90
						// degrees gives 720x1280 to fill the screen.
						if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
						{
							pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, requiredActualHeight, requiredActualWidth,true);
							int w = pictureBitmap.getWidth();
							int h = pictureBitmap.getHeight();
							Matrix mtx = new Matrix();
					        mtx.postRotate(90);
							pictureBitmap = Bitmap.createBitmap(pictureBitmap, 0, 0, w,h,mtx,true);
						}
						else
						{
							// In landscape the photo is scaled straight to the screen size with no
							// rotation.
							pictureBitmap=Bitmap.createScaledBitmap(pictureBitmap, requiredActualWidth, requiredActualHeight,true);
						}						
						
						photoView.setImageBitmap(pictureBitmap);	
						photoView.setMaxHeight(requiredActualHeight);
						photoView.setMaxWidth(requiredActualWidth);
						
						// The heading is copied now because degreeText keeps changing with every
						// sensor event.
						degreeString = degreeText.getText().toString();
						
						degreeValueText.setText(degreeString);
						// The date is formatted again here, so the label shows the time of this
						// capture and not the time the activity started.
						dateText=dateFormat.format(new Date());
						dateLabel.setText(dateText);
						
						degreeValueText.setVisibility(View.VISIBLE);
						dateLabel.setVisibility(View.VISIBLE);
						photoView.setVisibility(View.VISIBLE);
						captureLayout.setVisibility(View.VISIBLE);
						// The preview and live heading are hidden while the photo, its overlays
						// and the save and retake buttons are shown.
						previewSurface.setVisibility(View.INVISIBLE);
						degreeText.setVisibility(View.INVISIBLE);
						saveButton.setVisibility(View.VISIBLE);
						retakeButton.setVisibility(View.VISIBLE);
					}

				};
				camera.takePicture(null, null, pictureCallback);
				return true;
			}
			
		});
		
		saveButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				saveButton.setVisibility(View.INVISIBLE);
				retakeButton.setVisibility(View.INVISIBLE);
				// The drawing cache renders the capture layout as it is drawn, so the saved image
				// includes the frozen heading and date over the photo.
				captureLayout.setDrawingCacheEnabled(true);			
				cachedBitmap = captureLayout.getDrawingCache();
				
				// The result of saveBitmap only picks the dialog message; the flow continues
				// either way.
				boolean saved = saveBitmap(cachedBitmap,degreeString);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(CameraWithDegree.this);
				builder.setTitle("Jordan");
				// The dialog cannot be cancelled, so the only way out is Ok, which returns the
				// image and finishes the activity.
				builder.setMessage(saved ? "Saved Successfully..." : "Could not save the image file...").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent new_intent = new Intent();
						ByteArrayOutputStream bs = new ByteArrayOutputStream();
						// The caller receives the same rendered bitmap as JPEG bytes at quality 80
						// under the "myimagewithdegree" key.
						cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bs);
						new_intent.putExtra("myimagewithdegree", bs.toByteArray());
						setResult(RESULT_OK,new_intent);
					
						finish();
						
					}
				});
				camera.release();
				AlertDialog alert1 =builder.create();
				alert1.show();
				
				// The preview views are restored behind the dialog.
				degreeText.setVisibility(View.VISIBLE);
				previewSurface.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.INVISIBLE);
				degreeValueText.setVisibility(View.INVISIBLE);
				captureLayout.setVisibility(View.INVISIBLE);
				
			}
		});
		
		retakeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				degreeText.setVisibility(View.VISIBLE);
				previewSurface.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.INVISIBLE);
				degreeValueText.setVisibility(View.INVISIBLE);
				saveButton.setVisibility(View.INVISIBLE);
				retakeButton.setVisibility(View.INVISIBLE);
				captureLayout.setVisibility(View.INVISIBLE);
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
		// The sensor listener is removed on pause and added again in onResume, so headings arrive
		// only while the activity is in the foreground.
		sensorManager.unregisterListener(this, sensor);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG,"onResume");
		sensorManager.registerListener(this, sensor);
		
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		if (sensor == this.sensor) {
			// values[0] is the azimuth; 123.6 rounds to 124 and is shown as "Degree: 124".
			float rounded =  Math.round(values[0]);
			String msg = String.format("Degree: %.0f",rounded );
			Log.d(TAG, msg);
			degreeText.setText(msg);
		}
		
	}

	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Preview starts only when surfaceCreated managed to open and attach the camera.
		if (camera != null) camera.startPreview();

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.camera = Camera.open();
		try
		{
			this.camera.setPreviewDisplay(surfaceHolder);
			cameraParameters=this.camera.getParameters();
			zoomLevel=cameraParameters.getZoom();
			
			// In any orientation other than landscape the preview display is turned 90 degrees so
			// it appears upright.
			if(this.getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE)
			{
				cameraParameters.set("orientation", "portrait");
				camera.setParameters(cameraParameters);
				camera.setDisplayOrientation(90);
			}
			
			if (cameraParameters.isZoomSupported()){
				// maxZoom is final so the zoom listeners can read it; each press moves one zoom
				// step and stops at 0 or maxZoom.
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
			// On failure the camera is released and set to null, which makes surfaceChanged and
			// surfaceDestroyed skip it.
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
	
	/**
	 * Writes the bitmap as a JPEG at quality 80 into the folder under external storage. Returns
	 * false when the file could not be written.
	 */
	protected boolean saveBitmap(Bitmap picture,String fileName)
	{
		int n = 0;
		String filePrefix="SimplePics";

		File file;
		String folder = "/AdjcentBuildingPhotos/";
		// The name counts up from SimplePics0.jpg; with SimplePics0 and SimplePics1 present the
		// loop ends on SimplePics2.jpg.
		file = new File(Environment.getExternalStorageDirectory(), folder+filePrefix+n+".jpg");
		// mkdirs creates the photo folder on first use and does nothing when it already exists.
		file.getParentFile().mkdirs();
		while (file.exists()) {
			String fname =folder+filePrefix+ ++n+".jpg";
			file = new File(Environment.getExternalStorageDirectory(), fname);
		}
	
		// try-with-resources closes the stream on success and on failure; any exception, such as
		// storage not being writable, ends in false.
		try (FileOutputStream out = new FileOutputStream(file)) {
			boolean written = picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			return written;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

}
