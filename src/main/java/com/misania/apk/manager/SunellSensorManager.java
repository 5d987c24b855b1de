/*
 * Feeds the panoramic player with the phone's orientation. registerSensor starts rotation-vector
 * readings on the one shared instance, and onSensorChanged turns each reading into a 4x4 matrix
 * and passes a copy to the listener. unregisterSensor stops the readings and drops the listener.
 * registerSensor first calls unregisterSensor, which clears the listener, so
 * setPanoramicPlayListener has to be called after registerSensor.
 */
package com.misania.apk.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Gyroscope for the panoramic view: while registered, every reading of the rotation-vector sensor
 * is turned into a 4x4 rotation matrix and handed to the panoramic player.
 */
public class SunellSensorManager implements SensorEventListener {

    private static volatile SunellSensorManager sunellSensorManager;

    private SensorManager sensorManager;
    private PanoramicPlay panoramicPlay;
    /**
     * Sixteen floats make getRotationMatrixFromVector write a 4x4 matrix rather than a 3x3 one,
     * and the same buffer is reused for every reading.
     */
    private final float[] rotationMatrix = new float[16];

    public interface PanoramicPlay {
        void handleRoateMatrix(float[] matrix);
    }

    private SunellSensorManager() {
    }

    public static SunellSensorManager getSunellSensorManager() {
        if (sunellSensorManager == null) {
            synchronized (SunellSensorManager.class) {
                if (sunellSensorManager == null) {
                    sunellSensorManager = new SunellSensorManager();
                }
            }
        }
        return sunellSensorManager;
    }

    /** Starts the rotation-vector readings (nothing happens on a device without that sensor). */
    public void registerSensor(Context context) {
        unregisterSensor();
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) return;
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setPanoramicPlayListener(PanoramicPlay panoramicPlay) {
        this.panoramicPlay = panoramicPlay;
    }

    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        panoramicPlay = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) return;
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // The listener is read once into a local so that an unregisterSensor on another thread,
        // between the check and the call, cannot cause a null dereference. The clone keeps the
        // listener's matrix from being overwritten by the next reading.
        PanoramicPlay listener = panoramicPlay;
        if (listener != null) {
            listener.handleRoateMatrix(rotationMatrix.clone());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
