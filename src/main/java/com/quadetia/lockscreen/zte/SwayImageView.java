package com.quadetia.lockscreen.zte;

import android.content.Context;
import android.widget.ImageView;

/**
 * 按帧摆动的图片：循环的来回摆动（正弦），不循环的单向移动后回到起点
 */
final class SwayImageView extends ImageView {
    private final boolean loop;
    private float amplitude;
    private int period = 1;
    private int frame;

    SwayImageView(Context context, boolean loop) {
        super(context);
        this.loop = loop;
    }

    /** 振幅（像素）和一个周期的帧数 */
    final void setSway(float amplitude, int period) {
        this.amplitude = amplitude;
        setOffset(period);
        frame = 0;
    }

    /** 改变振幅和周期，保持当前相位 */
    final void swayBy(float amplitude, int period) {
        this.amplitude = amplitude;
        setOffset(period);
    }

    /** 改变周期（帧数越少越快） */
    final void setOffset(int period) {
        this.period = Math.max(1, period);
    }

    /** 前进一帧 */
    final void step() {
        frame = (frame + 1) % period;
        float phase = (float) frame / period;
        setTranslationX(loop ? amplitude * (float) Math.sin(2 * Math.PI * phase) : amplitude * phase);
    }
}
