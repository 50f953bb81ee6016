/*
 * Shows an airport map view built from the MapLocation and optional POI carried by the launching
 * intent, always switching the location into special mode first. Accelerometer and magnetic-field
 * readings go through one shared listener into the view, but only while the activity is resumed.
 * The back key first unwinds the view's find-way panels before leaving the screen.
 */
package com.valdato.android.mapsdk.map.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.map.listener.PMSensorEventListener;
import com.valdato.android.mapsdk.map.localMap.model.MapLocation;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.view.AirportView;

public class MapActivity extends BaseActivity {
    private SensorManager mSensorManager;
    private Sensor aSensor, mSensor;//aSensor是加速度传感器，mSensor是电子罗盘
    private PMSensorEventListener sensorListener;

    private AirportView airportView;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes the getIntent calls below read its extras instead of the
        // ones from creation.
        setIntent(intent);
        // Both entry paths require the mapLocation extra, because a missing one leaves null here
        // and setShowSpecialMode throws.
        MapLocation mapLocation = (MapLocation) getIntent().getSerializableExtra("mapLocation");
        mapLocation.setShowSpecialMode(true);
        POI vpoi = (POI) getIntent().getSerializableExtra("poi");
        // The existing view is reset in place, so setContentView is not called again.
        airportView.reset(mapLocation, vpoi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        aSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // This must exist before initAirportView, which makes the view this listener's callback.
        sensorListener = new PMSensorEventListener();//进行电子罗盘自定义监听
        MapLocation mapLocation = (MapLocation) getIntent().getSerializableExtra("mapLocation");
        mapLocation.setShowSpecialMode(true);
        POI vpoi = (POI) getIntent().getSerializableExtra("poi");
        initAirportView(mapLocation, vpoi);
    }

    private void initAirportView(MapLocation mapLocation, POI vpoi) {
        // A null poi selects the constructor that takes no point of interest.
        if (vpoi == null) {
            airportView = new AirportView(this, mapLocation);
        } else {
            airportView = new AirportView(this, mapLocation, vpoi);
        }
        setContentView(airportView);
        sensorListener.setPMSensorEventListenerCallBack(airportView);
    }

    @Override
    protected void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorListener);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSensorManager != null) {
            // Both sensors feed the same listener, and onPause unregisters it, so readings arrive
            // only while resumed.
            mSensorManager.registerListener(sensorListener, aSensor, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(sensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        airportView.onResume();
    }

    @Override
    public void onBackPressed() {
        if (airportView != null) {
            // An open find-way panel is closed, navigation is ended and the function buttons are
            // restored, and the key is consumed. A visible result panel goes to backResult
            // instead. Only when neither panel is shown does default back handling run.
            if (airportView.find_way_layout.getVisibility() == View.VISIBLE) {
                airportView.find_way_layout.setVisibility(View.GONE);
                airportView.setIsFindWay(false);
                airportView.naviDidEnd();
                airportView.setFunctionBtnVisibility(true);
                return;
            }
            if (airportView.find_way_result_layout.getVisibility() == View.VISIBLE) {
                airportView.backResult();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (airportView != null) {
            airportView.destroy();
            // Dropping the reference keeps this activity from using the view again after it is
            // destroyed.
            airportView = null;
        }
    }
}
