/*
 * Turns accelerometer and magnetic-field readings into a compass heading in degrees and hands it
 * to the registered callback. The newest reading from each sensor is kept in a field, so an event
 * from either sensor recomputes the heading from the latest pair.
 */
package com.valdato.android.mapsdk.map.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器回调类
 */
public class PMSensorEventListener implements SensorEventListener {

	public interface PMSensorEventListenerCallBack {
		void onChange(float angle);
	}

	/**
	 * Both arrays start as zeros and are replaced by clones, so later changes to an event's array
	 * do not alter the stored reading.
	 */
	float[] accelerometerValues = new float[3];
	float[] magneticFieldValues = new float[3];

	public PMSensorEventListenerCallBack callBack;

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = event.values.clone();
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magneticFieldValues = event.values.clone();
		}
		float[] angleValues = new float[3];
		float[] R = new float[9];
		// 第一个参数R是一个含有9个元素的数组，返回旋转矩阵
		SensorManager.getRotationMatrix(R, null, accelerometerValues,
				magneticFieldValues);
		SensorManager.getOrientation(R, angleValues);
		// 经过SensorManager.getOrientation(R, values)得到的values值为弧度
		// 转换为角度
		// values[0]:z轴方向的角度，values[1]：x轴方向的角度，values[2]：y轴方向的角度，
		angleValues[0] = (float) Math.toDegrees(angleValues[0]);
		// 角度为0时不更新
		if (angleValues[0] != 0 && callBack != null) {
			callBack.onChange(angleValues[0]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setPMSensorEventListenerCallBack(
			PMSensorEventListenerCallBack callBack) {
		this.callBack = callBack;
	}

}
