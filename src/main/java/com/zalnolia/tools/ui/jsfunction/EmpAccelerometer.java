/*
 * Streams accelerometer readings to a web page through a JavaScript callback. startAccelerometer
 * looks up the sensor service and sensor, then setListener starts a Timer that fires every
 * stepTime_ milliseconds. Each tick defines a JavaScript Acceleration constructor with the current
 * readings and calls the page callback. onSensorChanged runs on sensor events and writes the
 * change since the previous event into the static accelerometerX/Y/Z fields, which the timer
 * thread reads. stopAccelerometer cancels the timer, unregisters the listener and resets the
 * static flag, so the next start registers the listener again.
 */
package com.zalnolia.tools.ui.jsfunction;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zalnolia.tools.ui.LPWebView;
import com.zalnolia.tools.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Accelerometer 加速度传感器。
 */
public class EmpAccelerometer implements SensorEventListener {

    /**
     * Timer period in milliseconds. It is read only when setListener schedules the timer, so
     * changing it later does not affect a timer that is already running.
     */
    private int stepTime_ = 1000;

    /**
     * Raw readings from the previous sensor event. They start at 0, so on the first event each
     * delta equals the raw reading.
     */
    private float xIntime_ ;
    private float yIntime_ ;
    private float zIntime_ ;

    private Timer timer_;

    SensorManager sensorManager_;
    Sensor sensor_;

    /**
     * Static, so every instance shares these values. onSensorChanged writes them and the timer
     * thread reads them.
     */
    public static float accelerometerX = 0;
    public static float accelerometerY = 0;
    public static float accelerometerZ = 0;

    final String UNKNOWN_ERROR = "1";
    final String NOT_SUPPORT_ERROR = "2";
    final String NO_DATA_ERROR = "3";


    /**
     * Static and initially true. While it is true, the next timer tick registers the sensor
     * listener and clears the readings, then sets it to false. stopAccelerometer sets it back to
     * true.
     */
    static boolean STOPACCELEROMETER = true;

    /**
     * 关闭传感器。
     * 
     * @param js
     *            WebView
     * @param callback
     *            回调函数
     */
    public void stopAccelerometer(LPWebView.MyLPWebView js, String callback) {
        // Cancelling first stops the ticks from pushing more readings after the page has been told
        // the sensor stopped.
        if (timer_ != null)
            timer_.cancel();
        timer_ = null;
        if (sensorManager_ != null)
            sensorManager_.unregisterListener(this);
        sensorManager_ = null;
        sensor_ = null;
        STOPACCELEROMETER = true;
        // Calls the page callback with the single argument 0, e.g. callback "onStop" runs
        // "onStop(0);".
        js.loadUrl(new StringBuilder("javascript:").append(callback).append("(")
                .append("0").append(");").toString());
    }

    /**
     * 设置传感器运行的时间间隔。
     * 
     * @param intervalSeconds
     *            时间间隔
     */
    public void setAccelerometerInterval(float intervalSeconds) {
        // Seconds are converted to milliseconds: 0.5 gives 500. Zero, negative, or values too
        // small to reach 1 ms (0.0004 truncates to 0) fall back to 1000.
        stepTime_ = (int) (intervalSeconds * 1000);
        if (stepTime_ <= 0)
            stepTime_ = 1000;// 默认1秒
    }

    /**
     * 设置传感器开始。
     * 
     * @param webView
     *            WebView
     * @param intervalSeconds
     *            时间间隔
     * @param callback
     *            回调函数
     */
    public void startAccelerometer(LPWebView.MyLPWebView webView, float intervalSeconds,
            String callback) {
        // The interval must be set before setListener, because the timer captures stepTime_ when
        // it is scheduled.
        setAccelerometerInterval(intervalSeconds);
        sensorManager_ = (SensorManager) Utils.getActivity().getSystemService(
                Context.SENSOR_SERVICE);
        if (sensorManager_ != null)
            sensor_ = sensorManager_.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // If no accelerometer exists, sensor_ stays null here. The timer still starts, and each
        // tick retries getDefaultSensor.
        setListener(webView, callback);

    }

    /**
     * 开始运行Accelerometer传感器。
     * 
     * @param js
     *            MyLPWebView
     * @param callback
     *            回调函数
     */
    public void setListener(final LPWebView.MyLPWebView js, final String callback) {
        // Covers a call to setListener without startAccelerometer, or one made after
        // stopAccelerometer has cleared the manager.
        if (sensorManager_ == null)
            sensorManager_ = (SensorManager) Utils.getActivity()
                    .getSystemService(Context.SENSOR_SERVICE);
        // Cancelling any earlier timer keeps a second setListener call from leaving two timers
        // calling the page.
        if (timer_ != null)
            timer_.cancel();
        timer_ = new Timer();
        // The initial delay is 0, so the page gets its first callback immediately, then one every
        // stepTime_ ms.
        timer_.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    // The flag is checked and cleared without a lock, and only the first tick
                    // after a stop registers the listener.
                    if (STOPACCELEROMETER) {
                        STOPACCELEROMETER = false;
                        // The lock object is the TimerTask itself, not the outer EmpAccelerometer.
                        synchronized (this) {
                            if (sensor_ == null)
                                sensor_ = sensorManager_
                                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                            // SENSOR_DELAY_GAME gives sensor events faster than the timer period.
                            // Between ticks the static fields keep only the most recent delta.
                            if (sensor_ != null)
                                sensorManager_.registerListener(EmpAccelerometer.this,
                                    sensor_, SensorManager.SENSOR_DELAY_GAME);

                        }
                        // Resetting here means the first callback after registering reports 0,0,0
                        // rather than deltas left over from an earlier session.
                        accelerometerX=0;
                        accelerometerY=0;
                        accelerometerZ=0;
                    }
                    // Embeds the current readings as literal numbers in a constructor definition.
                    // Getters return them and setters throw, so the page sees read-only x, y, z.
                    String js_base_asyn_string = "javascript:var Acceleration = function(x, y, z) { "
                            + "this._x = "
                            + accelerometerX
                            + "; "
                            + "this.__defineGetter__(\"x\", function(){"
                            + "return this._x;}); "
                            + "this.__defineSetter__(\"x\", function(cn){"
                            + "throw {message: \"Cannot modify the const attribute\"};"
                            + "}); "
                            + "this._y = "
                            + accelerometerY
                            + "; "
                            + "this.__defineGetter__(\"y\", function(){"
                            + "return this._y;}); "
                            + "this.__defineSetter__(\"y\", function(cn){"
                            + "throw {message: \"Cannot modify the const attribute\"};"
                            + "}); "
                            + "this._z = "
                            + accelerometerZ
                            + "; "
                            + "this.__defineGetter__(\"z\", function(){"
                            + "return this._z;}); "
                            + "this.__defineSetter__(\"z\", function(cn){"
                            + "throw {message: \"Cannot modify the const attribute\"};"
                            + "});"
                            + " };";
                    js.loadUrl(js_base_asyn_string);
                    Utils.printOutToConsole(js_base_asyn_string);
                    // The first argument 0 signals success. The second is a fresh Acceleration
                    // built from the constructor just defined.
                    js_base_asyn_string = "javascript:" + callback
                            + "(0,new Acceleration())";
                    js.loadUrl(js_base_asyn_string);
                    Utils.printOutToConsole(js_base_asyn_string);
                } catch (Exception e) {
                    // On any exception the page still gets a callback, with null instead of a
                    // reading.
                    js.loadUrl("javascript:" + callback + "(0,null)");
                    Utils.printException(e);
                }
            }
        }, 0, stepTime_);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Stores the change since the previous event, not the raw value. For example, a previous x
        // of 9.5 and a new x of 9.8 give accelerometerX of about 0.3.
        accelerometerX=event.values[0]-xIntime_;
        xIntime_=event.values[0];
        accelerometerY=event.values[1]-yIntime_;
        yIntime_=event.values[1];
        accelerometerZ=event.values[2]-zIntime_;
        zIntime_ =event.values[2];
    }
}
