/*
 * Maps accelerometer readings to one of four rotation angles (0, 90, 180, 270) and optionally
 * reports each reading's result to a listener. start() resets the rotation to 0 and registers the
 * inner sensor listener with the default accelerometer at normal delay, and stop() unregisters it.
 * The isActive flag keeps repeated start or stop calls from registering or unregistering twice.
 * Between events, getRotation() returns the last angle chosen by onSensorChanged.
 */
package com.syronix;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 根据重力感应器判断当前旋转角度
 */
public class Accelerometer {
    public static final String TAG = "Accelerometer";
    public static final int    ROTATION_0 = 0;
    public static final int    ROTATION_90 = 90;
    public static final int    ROTATION_180 = 180;
    public static final int    ROTATION_270 = 270;

    public SensorManager      sensorManager;
    /**
     * Guards start() and stop() so the sensor listener is registered at most once at a time.
     */
    public boolean            isActive = false;
    public int                rotation;

    public IDirectionListener directionListener;

    public interface IDirectionListener {
        /**
         * Receives one of the four ROTATION constants.
         */
        void onDirectionChanged(int orientation);
    }

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rotation = ROTATION_0;
    }

    /**
     * 激活g感应器
     */
    public void start() {
        if (isActive) {
            return;
        }
        isActive = true;
        // Each start begins from 0 again, so a stale angle from an earlier session is not reported
        // before the first qualifying event.
        rotation = ROTATION_0;
        sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                           SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 关闭g感应器
     */
    public void stop() {
        if (!isActive) {
            return;
        }
        isActive = false;
        sensorManager.unregisterListener(sensorEventListener);
    }

    public int getRotation() {
        return rotation;
    }

    public void setDirectionListener(IDirectionListener listener) {
        directionListener = listener;
    }

    public SensorEventListener sensorEventListener = new SensorEventListener() {
                                      public void onAccuracyChanged(Sensor sensor, int accuracy) {
                                      }

                                      public void onSensorChanged(SensorEvent event) {
                                          if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                                              float x = event.values[0];
                                              float y = event.values[1];
                                              float z = event.values[2];

                                              // Readings where both |x| and |y| are at most 3.0,
                                              // such as a device lying flat with gravity mostly on
                                              // z, leave rotation unchanged and fire no callback;
                                              // z is read but never used.
                                              if (Math.abs(x) > 3.0F || Math.abs(y) > 3.0F) {
                                                  // The dominant axis decides the angle: x=9.5, y=1.0
                                                  // gives 270, x=-9.5 gives 90, x=1.0, y=-9.0 gives
                                                  // 180.
                                                  if (Math.abs(x) > Math.abs(y)) {
                                                      if (x > 0.0F) {
                                                          rotation = Accelerometer.ROTATION_270;
                                                      } else {
                                                          rotation = ROTATION_90;
                                                      }
                                                  } else if (y > 0.0F) {
                                                      rotation = ROTATION_0;
                                                  } else {
                                                      rotation = ROTATION_180;
                                                  }

                                                  // The listener fires on every qualifying event, even
                                                  // when the angle is the same as before.
                                                  if (directionListener != null) {
                                                      directionListener.onDirectionChanged(rotation);
                                                      return;
                                                  }
                                              }

                                          }
                                      }
                                  };
}
