package com.quadetia.engine.service;

/**
 * 给出默认的锁屏设置
 */
public class LockManagerFactory {
    public static LockManager create() {
        return com.quadetia.engine.data.LockManagerFactory.getInstance();
    }
}
