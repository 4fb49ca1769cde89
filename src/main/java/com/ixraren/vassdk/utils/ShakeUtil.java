/*
 * Listens to the accelerometer and reports a strong shake to a Handler.Callback, vibrating for 100
 * ms when the callback returns true. The constructor registers the listener at once. It keeps the
 * Activity only weakly, so the listener unregisters itself once the Activity is gone or finishing.
 * The fields below are sample state that onSensorChanged updates and reset clears after each
 * detected shake.
 */
package com.ixraren.vassdk.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import java.lang.ref.WeakReference;

public class ShakeUtil  implements SensorEventListener
{
    /**
     * The what value of the Message handed to the callback.
     */
    public static final int SHAKE_WHAT = 1;
    private WeakReference<Activity> activityRef;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    private Handler.Callback callback;

    //计算变量
    long lastShakeTime = 0;
    long timeDiff = 0;
    long currentTime = 0;
    long startTime = 0;
    float lastX = 0;
    float lastY = 0;
    float lastZ = 0;
    float delta = 0;
    float accumulatedDelta = 0;

    /**
     * Zeroes all sample state. onSensorChanged stores the current reading right after calling
     * this, so the next sample is measured against that reading.
     */
    public void reset()
    {
        lastShakeTime = 0;
        timeDiff = 0;
        currentTime = 0;
        startTime = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
        delta = 0;
        accumulatedDelta = 0;
    }
    
    public ShakeUtil(Activity activity, Handler.Callback callback) {
        this.callback = callback;
        this.activityRef = new WeakReference<Activity>(activity);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        register();
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onSensorChanged(SensorEvent event) {
    	
        Activity activity = activityRef.get();
        if(activity == null || activity.isFinishing()) {
            unregister();
            return;
        }
           
    	if(event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
    	float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        currentTime = System.currentTimeMillis();
        // Samples within 300 ms of the last accepted one are dropped, so delta always compares
        // readings at least 300 ms apart.
        if (currentTime - lastShakeTime > 300) { // 检测间隔是300毫秒
            this.timeDiff = currentTime - lastShakeTime;
            // An all-zero previous reading means no sample yet. Only startTime is set, and delta
            // keeps its old value, which is 0 after reset.
            if ((lastX == 0) && (lastY == 0) && (lastZ == 0)) {
                this.startTime = System.currentTimeMillis();
            } else {
                this.delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
            }
            this.accumulatedDelta += delta;
            // delta is the sum of absolute changes on the three axes. Going from (0, 9.8, 0) to
            // (20, -5, 3) gives 20 + 14.8 + 3 = 37.8, which triggers.
            if (this.delta > 30) {
                // 很剧烈的摇晃：3个方向加速度差之和大于30
            	if(callback.handleMessage(Message.obtain(null, SHAKE_WHAT))){
            		vibrator.vibrate(100);
            	}
                reset();
            }
            lastX = x;
            lastY = y;
            lastZ = z;
            lastShakeTime = currentTime;
        }
    }

    // 注册监听器
    public void register(){
    	sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    // 注销监听器
    public void unregister(){
    	sensorManager.unregisterListener(this);
    }

}
