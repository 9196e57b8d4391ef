/*
 * Bursts sixteen star sprites from one spawn point, each growing in scale over time while its
 * alpha rises and falls along a parabola. reset initialises every particle. drawFrame draws each
 * one and moves it; when its alpha returns to zero the star is re-initialised if looping, or else
 * counted as finished. The bitmap is loaded from path plus star.png, so path needs its trailing
 * separator.
 */
package com.quadetia.lockscreen.load.doov;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class StarEffect implements ParticleEffect {
	private Paint paint = new Paint();
	private Bitmap starBitmap;
	private Matrix matrix;
	private float speedScale;
	private float[] x;
	private float[] y;
	private float[] vx;
	private float[] vy;
	private float[] age;
	private float[] alphaPhase;
	private float[] growth;
	private float[] brightness;
	private float[] fadeRate;
	private float[] maxScale;
	private float[] time;
	private float spawnX;
	private float spawnY;
	private boolean recycle;

	public StarEffect(float spawnX, float spawnY, String path,
			float scale) {
		this.paint.setAntiAlias(true);
		this.matrix = new Matrix();
		this.x = new float[16];
		this.y = new float[16];
		this.vx = new float[16];
		this.vy = new float[16];
		this.age = new float[16];
		this.alphaPhase = new float[16];
		this.growth = new float[16];
		this.brightness = new float[16];
		this.fadeRate = new float[16];
		this.maxScale = new float[16];
		this.time = new float[16];
		this.starBitmap = DoovViewUnlocker.decodeBitmap(new StringBuilder(String.valueOf(path))
				.append("star.png").toString(), scale);
		this.spawnX = spawnX;
		this.spawnY = spawnY;
	}

	public final void reset() {
		for (int i = 0;; i++) {
			if (i >= 16) {
				return;
			}
			initParticle(i);
		}
	}

	private void initParticle(int i) {
		this.x[i] = this.spawnX;
		// Horizontal direction is a coin flip, while vertical velocity is positive only when the
		// draw exceeds 0.6, so about 60% of stars move up the screen.
		this.vx[i] = Math.random() > 0.5D ? (float) Math.random() * 2.0F : -(float) Math.random() * 2.0F;
		this.y[i] = this.spawnY;
		this.vy[i] = Math.random() > 0.6D ? (float) Math.random() * 2.0F : -(float) Math.random() * 2.0F;
		this.age[i] = 0.0F;
		this.maxScale[i] = ((float) Math.random() + 0.2F);
		if (this.maxScale[i] >= 1.0F) {
			this.maxScale[i] = 1.0F;
		}
		this.growth[i] = ((float) Math.random() + 0.5F);
		this.alphaPhase[i] = 0.0F;
		this.time[i] = 1.0E-4F;
		this.brightness[i] = ((float) Math.random() * 0.7F + 0.4F);
		if (this.brightness[i] <= 0.4F) {
			this.brightness[i] = 0.4F;
		}
		this.fadeRate[i] = ((float) Math.random() / 100.0F + 0.03F);
	}

	public final void setLooping(boolean looping) {
		this.recycle = looping;
	}

	public final void setSpeed(float speed) {
		this.speedScale = speed;
	}

	public final int drawFrame(Canvas canvas) {
		int finished = 0;
		for (int i = 0; i < 16; i++) {
			this.matrix.reset();
			// Scale is growth times age squared, capped at maxScale; with growth 1 and age rising
			// 0.01 per frame, scale 0.5 is reached after about 71 frames.
			float a = this.growth[i] * (this.age[i] * this.age[i]);
			if (a >= this.maxScale[i]) {
				this.matrix.setScale(this.maxScale[i],
						this.maxScale[i]);
			} else {
				this.matrix.setScale(a, a);
			}
			this.matrix.postTranslate(this.x[i], this.y[i]);
			this.alphaPhase[i] = (this.brightness[i] * this.time[i]);
			if (this.alphaPhase[i] >= 2.0F) {
				this.alphaPhase[i] = 2.0F;
			}
			// Alpha follows 2p minus p squared: 0 at p 0, full at p 1, and exactly 0 again once p
			// is clamped to 2, which the equality test below relies on.
			float scale = -this.alphaPhase[i] * this.alphaPhase[i]
					+ this.alphaPhase[i] * 2.0F;
			this.paint.setAlpha((int) (255.0F * scale));
			canvas.drawBitmap(this.starBitmap, this.matrix, this.paint);
			float cur;
			// Speeds at or below 1 move at the normal rate; only larger values speed stars up.
			if (this.speedScale > 1.0F) {
				cur = this.speedScale;
			} else {
				cur = 1.0F;
			}
			this.x[i] = this.x[i] + cur * this.vx[i];
			this.y[i] = cur * this.vy[i] + this.y[i];
			this.age[i] += 0.01F;
			this.time[i] += this.fadeRate[i];
			// Before reset every brightness is 0, so each particle already reads as finished; a
			// finished star keeps being counted on every later frame.
			if (scale == 0.0F) {
				if (this.recycle) {
					initParticle(i);
				} else {
					finished++;
				}
			}
		}

		return finished;
	}
}
