package com.torlarex.locker.keyguard.notification;

/**
 * Places the rows of a stack: computeOffset(index) gives the offset of the row at a (fractional)
 * index, from 0 up to maxOffset.
 */
public abstract class StackAlgorithm {

    protected int itemCount;
    protected boolean skipFirstItem;
    protected float maxOffset;
    protected float firstOffset;
    protected float stackRange;

    /**
     * @param nums   rows in the stack
     * @param offset offset of the second row
     * @param height offset past the last row
     */
    StackAlgorithm(int nums, int offset, int height) {
        this.itemCount = nums;
        this.firstOffset = offset;
        this.maxOffset = height;
        this.stackRange = height - offset;
    }

    public abstract float computeOffset(float index);
}
