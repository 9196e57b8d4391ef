package com.quadetia.engine.api;

/**
 * 锁屏的屏幕尺寸
 */
public class MenuHolder {
    private int width;
    private int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
