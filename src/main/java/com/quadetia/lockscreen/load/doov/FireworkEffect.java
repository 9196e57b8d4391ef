/*
 * Runs sixteen zoom-sprite bursts, all starting at the point given to the constructor, with slots
 * brought in one every third frame. reset spawns slot 0. drawFrame then draws spawned slots in
 * order, spawns the next slot on each multiple of three frames, and either respawns finished
 * bursts when looping or counts them. ZoomSprite.loadFrames must have filled the frame cache, or
 * every sprite reports itself done at once.
 */
package com.quadetia.lockscreen.load.doov;

import android.graphics.Canvas;

import java.util.HashMap;

public final class FireworkEffect implements ParticleEffect {
	private HashMap<Integer, ZoomSprite> bursts;
	private boolean looping;
	private float speed = 0.0F;
	private int frameCounter = 0;
	private float width;
	private float height;
	/**
	 * -1 marks a slot that has no sprite yet; spawnBurst sets it to 1.
	 */
	private int[] slotState;

	public FireworkEffect(float width, float height) {
		this.width = width;
		this.height = height;
		this.slotState = new int[16];
		for (int i = 0;; i++) {
			if (i >= 16) {
				this.bursts = new HashMap<Integer, ZoomSprite>();
				return;
			}
			this.slotState[i] = -1;
		}
	}

	public final void reset() {
		for (int i = 0;; i++) {
			if (i > 0) {
				return;
			}
			spawnBurst(0);
		}
	}

	private void spawnBurst(int slot) {
		int setIndex = (int) (3.0D * Math.random());
		int framesPerStep = 1 + (int) (3.0D * Math.random());
		int reverseStep = 1 + (int) (3.0D * Math.random());
		int holdFrames = 1 + (int) (3.0D * Math.random());
		// While looping, every slot except 0 holds its last frame for 2 to 7 rounds instead of 1
		// to 3.
		if ((this.looping) && (slot != 0)) {
			holdFrames = 2 + (int) (6.0D * Math.random());
		}

		ZoomSprite sprite = new ZoomSprite(this.width, this.height, setIndex,
				framesPerStep, reverseStep, holdFrames);
		this.bursts.put(Integer.valueOf(slot), sprite);
		this.slotState[slot] = 1;
	}

	public final void setLooping(boolean looping) {
		this.looping = looping;
	}

	public final void setSpeed(float speed) {
		this.speed = speed;
	}

	public final int drawFrame(Canvas canvas) {
		int i = 0;

		this.frameCounter = (1 + this.frameCounter);
		int j = 0;
		while (true) {
			if (j >= 16) {
				return i;
			}

			// Frame 3 spawns slot 1, frame 6 slot 2, up to slot 15 at frame 45; from frame 48
			// every slot is drawn without this check.
			if (((this.frameCounter / 3) >= 16)
					|| (this.slotState[j] != -1)) {
				ZoomSprite sprite = this.bursts
						.get(Integer.valueOf(j));
				if (sprite.draw(canvas, this.looping, this.speed) == 0) {
					if (this.looping) {
						spawnBurst(j);
					} else {
						i++;
					}
				}
			} else {
				// Slots are spawned one at a time, every third frame
				for (int l = 0;; l++) {
					if (l > 0) {
						break;
					}

					if (frameCounter % 3 == 0) {
						spawnBurst(this.frameCounter / 3);
					}
				}
				return i;
			}
			j++;
		}
	}
}
