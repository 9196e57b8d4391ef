/*
 * Plays one burst of a 29-frame zoom animation from a shared static frame cache, drifting away
 * from its start point. draw runs three phases: each frame forward for framesPerStep draws, the
 * last frame held, then each frame backward for reverseStep draws. It returns -1 while drawing and
 * 0 once done. loadFrames must fill the cache first, or draw returns 0 at once.
 */
package com.quadetia.lockscreen.load.doov;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

public final class ZoomSprite {
	private static HashMap<Integer, ArrayList<Bitmap>> frameCache = new HashMap<Integer, ArrayList<Bitmap>>();
	private int frameIndex = 0;
	private int reverseIndex = 0;
	private int holdIndex = 0;
	private int setIndex = 0;
	private int framesPerStep = 0;
	private int reverseStep = 0;
	private int holdFrames = 0;
	private Paint paint;
	private Matrix matrix;
	private float posX;
	private float posY;
	private float velX;
	private float velY;
	private float startX;
	private float startY;

	public ZoomSprite(float startX, float startY, int setIndex,
			int framesPerStep, int reverseStep, int holdFrames) {
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.startX = startX;
		this.startY = startY;
		this.matrix = new Matrix();
		this.setIndex = setIndex;
		this.framesPerStep = framesPerStep;
		this.reverseStep = reverseStep;
		this.holdFrames = holdFrames;
		this.posX = this.startX;
		// Each velocity gets a random sign and a magnitude clamped to 0.25 to 0.9, so a sprite
		// never stands still along either axis.
		this.velX = (Math.random() > 0.5D ? (float) Math.random()
				: -(float) Math.random());
		if (this.velX < 0.0F) {
			this.velX = Math.min(-0.25F, Math.max(this.velX, -0.9F));
		} else {
			this.velX = Math.max(0.25F, Math.min(this.velX, 0.9F));
		}
		this.posY = this.startY;
		this.velY = (Math.random() > 0.5D ? (float) Math.random()
				: -(float) Math.random());
		if (this.velY < 0.0F) {
			this.velY = Math.min(-0.25F, Math.max(this.velY, -0.9F));
		} else {
			this.velY = Math.max(0.25F, Math.min(this.velY, 0.9F));
		}
	}

	public static void loadFrames(String path, float scale) {
		for (int i = 0; i < 3; i++) {
			// Sets 0, 1 and 2 are decoded at 1, 0.75 and 0.5 of scale.
			float setScale = 1.0F - i * 0.25F;
			if (setScale <= 0.0F) {
				setScale = 0.1F;
			}
			ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
			for (int j = 0; j < 29; j++) {
				if (j < 10) {
					frames.add(DoovViewUnlocker.decodeBitmap(
							new StringBuilder(String.valueOf(path))
									.append("FangDa000").append(j).append(".png")
									.toString(), scale * setScale));
				} else {
					frames.add(DoovViewUnlocker.decodeBitmap(
							new StringBuilder(String.valueOf(path))
									.append("FangDa00").append(j).append(".png")
									.toString(), scale * setScale));
				}
			}
			// A later call replaces the lists for every sprite, since the cache is static.
			frameCache.put(Integer.valueOf(i), frames);
		}
	}

	public final int draw(Canvas canvas, boolean looping, float speed) {
		int i = 0;
		if ((this.setIndex >= 3) || (this.setIndex < 0)
				|| (frameCache.get(Integer.valueOf(this.setIndex)) == null)) {
			return i;
		}

		// With framesPerStep 2 the forward phase lasts 58 draws, with frameIndex 57 showing frame
		// 28.
		if (this.frameIndex < this.framesPerStep * 29) {

			advance(speed);
			canvas.drawBitmap(
					frameCache.get(Integer
							.valueOf(this.setIndex))
							.get(this.frameIndex / this.framesPerStep),
					this.matrix, this.paint);

			this.frameIndex = (1 + this.frameIndex);
			i = -1;
		} else {
			// The comparison is inclusive, so the hold lasts holdFrames times 29 plus one draws.
			if (this.holdIndex <= this.holdFrames * 29) {

				advance(speed);
				canvas.drawBitmap(
						frameCache.get(Integer
								.valueOf(this.setIndex)).get(28), this.matrix,
						this.paint);
				this.holdIndex = (1 + this.holdIndex);
				i = -1;
			} else {

				if (this.reverseIndex < this.reverseStep * 29) {

					advance(speed);
					// reverseIndex 0 shows frame 28 and the last step shows frame 0; with
					// reverseStep 3 that takes 87 draws.
					canvas.drawBitmap(
							frameCache.get(Integer
									.valueOf(this.setIndex)).get(29
									- this.reverseIndex / this.reverseStep - 1),
							this.matrix, this.paint);
					this.reverseIndex = (1 + this.reverseIndex);
					i = -1;
				}
			}
		}
		// After the reverse phase no branch draws, so the sprite returns 0 on every later call.
		return i;
	}

	private void advance(float speed) {
		if ((this.setIndex >= 3) || (this.setIndex < 0)
				|| (frameCache.get(Integer.valueOf(this.setIndex)) == null)) {
			return;
		}
		this.matrix.reset();
		// The matrix uses the position from before this step's move, centring frame 28's size on
		// it.
		this.matrix.postTranslate(this.posX
				- frameCache.get(Integer
						.valueOf(this.setIndex)).get(28).getWidth() / 2,
				this.posY
						- frameCache.get(Integer
								.valueOf(this.setIndex)).get(28).getHeight()
						/ 2);
		// A speed of 1 or more becomes speed plus 1, so 1.5 gives 2.5; anything smaller moves at
		// 1.
		if (speed >= 1.0F) {
			speed += 1.0F;
		} else {
			speed = 1.0F;
		}
		// Each step pushes both velocities 0.01 further from zero, so sprites accelerate outward.
		if (this.velX < 0.0F) {
			this.velX -= 0.01F;
		} else {
			this.velX += 0.01F;
		}
		if (this.velY < 0.0F) {
			this.velY -= 0.01F;
		} else {
			this.velY += 0.01F;
		}
		this.posX += this.velX * speed;
		this.posY = speed * this.velY + this.posY;
	}
}
