package com.quadetia.lockscreen.load.doov;

import android.graphics.Canvas;

/**
 * Implemented by FireworkEffect and StarEffect, each of which keeps 16 particle slots.
 */
public abstract interface ParticleEffect {
	/**
	 * 执行绘制一个存活canvas的粒子效果。返回的整数是自那些不再存活的粒子数。
	 * 
	 * @param canvas
	 *            画布
	 * @return 不在存活的粒子数
	 */
	public abstract int drawFrame(Canvas canvas);

	/**
	 * 重置效果
	 */
	public abstract void reset();

	/**
	 * 设置是否循环
	 */
	public abstract void setLooping(boolean looping);

	/**
	 * 设置移动速度
	 */
	public abstract void setSpeed(float speed);
}
