package com.quadetia.lockscreen.load.doov;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.quadetia.framework.DoovHostInfo;

/**
 * 摇一摇解锁：显示期间加速度超过两倍重力即解锁
 */
final class ShakeUnlockView extends View implements SensorEventListener {
	private final DoovHostInfo hostInfo;
	private final SensorManager sensorManager;

	ShakeUnlockView(Context context, DoovHostInfo info, DoovResourceHelper resource) {
		super(context);
		hostInfo = info;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		setBackgroundColor(Color.rgb(0xE9, 0x1E, 0x63));
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected final void onDetachedFromWindow() {
		sensorManager.unregisterListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		if (Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH) {
			hostInfo.callback.unlock();
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
