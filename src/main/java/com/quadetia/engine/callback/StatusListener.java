package com.quadetia.engine.callback;

/**
 * 引擎请求重新加载时回调
 */
public interface StatusListener {
    void onRequestReload(int initDexResId);
}
