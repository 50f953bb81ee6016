/*
 * Exposes the device accelerometer to Lua scripts through a global accelerometer table whose
 * methods forward to this object. setListener starts a Timer. A tick that finds the static flag
 * set (at first use and after each stop) registers for sensor events and zeroes the readings, and
 * every tick calls the Lua listener with this object. Meanwhile onSensorChanged writes the latest
 * values, remapped for screen orientation, to static fields. stopAccelerometer cancels the timer,
 * unregisters and sets the flag again, so the next setListener registers anew;
 * setAccelerometerInterval only affects timers started after it.
 */
package com.zalnolia.luafuction;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

public class LuaAccelerometer implements SensorEventListener {

   /**
    * Shared by all instances; true while no sensor listener is registered, and the first timer
    * tick after that flips it to false.
    */
   static boolean STOPACCELEROMETER = true;
   Sensor sensor_;
   SensorManager sensorManager_;
   private LuaObject listener_;
   private Timer timer_;
   private int stepTime_ = 1000;
   /**
    * Latest remapped readings, static so every instance shares them; they are reset to zero
    * whenever a tick registers the sensor.
    */
   public static float accelerometerX, accelerometerY, accelerometerZ;

   public LuaAccelerometer() {
       try {
           Component.LUASTATE.pushObjectValue(this);
           Component.LUASTATE.setGlobal("luaaccelerometer");
           Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
           Component.LUASTATE.LdoString("accelerometer = {}; ".concat("function accelerometer:setListener(listener) luaaccelerometer:setListener(listener); " + " end;").concat("function accelerometer:startAccelerometer() luaaccelerometer:startAccelerometer(); " + " end;").concat("function accelerometer:setAccelerometerInterval (time) luaaccelerometer:setAccelerometerInterval (time); " + " end;").concat("function accelerometer:stopAccelerometer() luaaccelerometer:stopAccelerometer(); " + " end;"));
       } catch (LuaException l) {
           Utils.printException(l);
       }
   }

   public void stopAccelerometer() {
       if (timer_ != null) {
           timer_.cancel();
       }
       timer_ = null;

       if (sensorManager_ != null) {
           sensorManager_.unregisterListener(this);
       }
       sensorManager_ = null;
       sensor_ = null;

       STOPACCELEROMETER = true;
   }

   public void setAccelerometerInterval(float time) {
       // Seconds to milliseconds, e.g. 0.5 becomes 500. Zero or less falls back to 1000 ms, as
       // Timer.schedule needs a positive period.
       stepTime_ = (int) (time * 1000);
       // Inputs below 0.001 s also truncate to 0 and take the 1000 ms default.
       if (stepTime_ <= 0) {
           stepTime_ = 1000;
       }
   }

   /**
    * Only looks up the manager and default sensor; registration waits for the first tick of
    * setListener's timer.
    */
   public void startAccelerometer() {
       sensorManager_ = (SensorManager) AppGlobals.currentActivity.getSystemService(Context.SENSOR_SERVICE);
       if (sensorManager_ != null) {
           sensor_ = sensorManager_.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
       }
   }

   public void setListener(Object listener) {
       // Anything other than a Lua object is ignored, and any running timer is left in place.
       if (listener instanceof LuaObject) {
           listener_ = (LuaObject) listener;
           if (sensorManager_ == null) {
               sensorManager_ = (SensorManager) AppGlobals.currentActivity.getSystemService(Context.SENSOR_SERVICE);
           }

           // Replaces a timer from an earlier call, so only the latest listener keeps being
           // called.
           if (timer_ != null) {
               timer_.cancel();
           }
           timer_ = new Timer();

           // The first tick runs at once, then every stepTime_ ms as it stood at this call; ticks
           // run on the Timer's own background thread.
           timer_.schedule(new TimerTask() {
               @Override
               public void run() {

                   try {
                       if (STOPACCELEROMETER == true) {

                           STOPACCELEROMETER = false;
                           synchronized (this) {

                               if (sensor_ == null) {
                                   sensor_ = sensorManager_.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                               }
                               // On a device without an accelerometer nothing is registered, yet
                               // the listener is still called each tick with the zeroed readings.
                               if (sensor_ != null) {
                                   sensorManager_.registerListener(LuaAccelerometer.this, sensor_, SensorManager.SENSOR_DELAY_GAME);
                               }
                               accelerometerX = 0.0F;
                               accelerometerY = 0.0F;
                               accelerometerZ = 0.0F;
                           }
                       }
                       Object params[] = { LuaAccelerometer.this };
                       ((LuaObject) listener).call(params, 0);
                   } catch (LuaException l) {
                       Utils.printException(l);
                   }

               }
           }, 0, stepTime_);
       }

   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   @Override
   public void onSensorChanged(SensorEvent sensorEvent) {

       // Portrait (width less than height) negates both axes; otherwise the axes swap. For
       // example, raw (2, 5, 9.8) gives X -2, Y -5 in portrait and X 5, Y -2 in landscape, and Z
       // passes through unchanged.
       if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
           if (Component.SCREENWIDTH < Component.SCREENHEIGHT) {
               accelerometerX = -sensorEvent.values[0];
               accelerometerY = -sensorEvent.values[1];
           } else {
               accelerometerX = sensorEvent.values[1];
               accelerometerY = -sensorEvent.values[0];
           }

           accelerometerZ = sensorEvent.values[2];
       }

   }


}
