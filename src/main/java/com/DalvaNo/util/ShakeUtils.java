/*
 * Turns accelerometer readings into shake callbacks: a reading counts when its magnitude differs
 * from standard gravity by more than 15 m/s², and callbacks come at least two seconds apart.
 * Callers mirror their own lifecycle with onResume and onPause, since only onResume registers the
 * listener.
 */
package com.DalvaNo.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测(加速度传感器)。回调在主线程；一次摇动只回调一次。
 */
public class ShakeUtils implements SensorEventListener {
	private static final float SHAKE_ACCELERATION = 15f;	//去掉重力后的加速度阈值(m/s²)
	private static final long SHAKE_INTERVAL = 2000;		//两次摇动的最短间隔(ms)

	public interface OnShakeListener {
		void onShake();
	}

	private SensorManager mSensorManager;
	private OnShakeListener mOnShakeListener;
	/**
	 * Starting at minus the interval lets the first shake pass the spacing check whenever uptime
	 * is positive.
	 */
	private long lastShakeTime = -SHAKE_INTERVAL;

	public ShakeUtils(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mOnShakeListener = listener;
	}

	/** 开始检测 */
	public void onResume() {
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.unregisterListener(this);
		mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	/** 停止检测 */
	public void onPause() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// At rest a is about 0; a reading of (20, 10, 5) has magnitude 22.9 and a of about 13.1,
		// still under the threshold.
		double a = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = SystemClock.uptimeMillis();
		if (Math.abs(a) > SHAKE_ACCELERATION && now - lastShakeTime > SHAKE_INTERVAL && mOnShakeListener != null) {
			// Stamping the time here mutes the rest of the same shake for two seconds.
			lastShakeTime = now;
			mOnShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
