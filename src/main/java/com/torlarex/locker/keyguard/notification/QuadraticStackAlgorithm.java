/*
 * Maps a fractional item index to an offset in a stack: a normalized table, built once in the
 * constructor, makes the gaps shrink quadratically toward the last item, and computeOffset
 * interpolates it and blends in an even linear spread weighted by ratio.
 */
package com.torlarex.locker.keyguard.notification;

import java.util.ArrayList;

public class QuadraticStackAlgorithm extends StackAlgorithm {

    private final ArrayList<Float> offsets;
    private final float ratio;

    QuadraticStackAlgorithm(int nums, int offset, int height, float ratio) {
        super(nums, offset, height);
        this.offsets = new ArrayList<>(nums + 1);
        buildOffsets();
        this.ratio = ratio;
    }

    private void buildOffsets() {
        // With itemCount 4: sum = 3*4*7/6 = 14 and the table becomes 0, 9/14, 13/14, 14/14, each
        // gap being the square of the items still remaining.
        int sum = sumOfSquares(this.itemCount - 1);
        this.offsets.add(0.0f);
        int value = 0;
        for (int i = 0; i < this.itemCount - 1; i++) {
            value += (this.itemCount - i - 1) * (this.itemCount - i - 1);
            this.offsets.add((float) value / sum);
        }
    }

    private int sumOfSquares(int n) {
        return (n * (n + 1) * ((n * 2) + 1)) / 6;
    }

    @Override
    public float computeOffset(float index) {
        float offset = 0.0f;
        if (this.skipFirstItem) {
            index += 1.0f;
        }
        if (index < 0.0f) {
            return 0.0f;
        }
        if (index >= itemCount) {
            return maxOffset;
        }
        int prevIndex = (int) index;
        float diff = index - prevIndex;
        // Below index 1 the offset rises linearly from 0 to firstOffset, which is also what the
        // interpolated branch gives at index 1.
        if (prevIndex == 0) {
            return this.firstOffset * diff;
        }
        offset = (offsets.get(prevIndex - 1).floatValue() * (1.0f - diff)) + (offsets.get(prevIndex).floatValue() * diff);
        // With itemCount 4, ratio 0.5 and index 1.5: offset = 0.5*9/14, about 0.32, the linear
        // term is 0.5/3, about 0.17, so the result is about 0.24*stackRange + firstOffset.
        return ((offset * (1.0f - ratio)) + ((index - 1.0f) / (this.itemCount - 1) * this.ratio)) * stackRange + firstOffset;
    }
}
