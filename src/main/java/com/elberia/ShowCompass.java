/*
 * Builds the compass view in code as the whole content, looks up the default orientation sensor
 * once and passes each reading to the view. The listener is registered only between onResume and
 * onPause, so no readings arrive while another screen covers this one.
 */
package com.elberia;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.elberia.custom.MyCompassView;

/**
 * Live compass: the orientation sensor's azimuth (values[0], degrees) drives a MyCompassView
 * while the screen is in front.
 */
public class ShowCompass extends Activity implements SensorEventListener {
    private MyCompassView compassView;
    private SensorManager sensorManager;
    private Sensor orientationSensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compassView = new MyCompassView(this);
        setContentView(compassView);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI asks for a rate suited to redrawing the screen rather than the fastest
        // rate the sensor offers.
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the azimuth is used; the pitch and roll in values[1] and values[2] are ignored.
        compassView.updateData(event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
