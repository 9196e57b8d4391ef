package com.quadetia.listener;

/**
 * 主题中接收宿主状态（标志和数值）的位置
 */
public interface ProviderSlot {
    void onFlagChanged(int flag);

    void onValueChanged(int value);
}
