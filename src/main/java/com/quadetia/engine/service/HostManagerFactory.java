package com.quadetia.engine.service;

import android.content.Context;

import com.quadetia.engine.data.HostManager;
import com.quadetia.listener.ProviderSlot;

/**
 * 给出默认的宿主状态来源：没有厂商状态时不推送任何东西
 */
public class HostManagerFactory {
    public static HostManager create() {
        return new HostManager() {
            @Override
            public void attach(Context context) {
            }

            @Override
            public void addListener(ProviderSlot slot) {
            }

            @Override
            public void removeListener(ProviderSlot slot) {
            }

            @Override
            public void release() {
            }
        };
    }
}
