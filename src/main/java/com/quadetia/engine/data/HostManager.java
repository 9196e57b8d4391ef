package com.quadetia.engine.data;

import android.content.Context;

import com.quadetia.listener.ProviderSlot;

/**
 * 宿主状态的来源：把状态推给登记的 ProviderSlot
 */
public interface HostManager {
    void attach(Context context);

    void addListener(ProviderSlot slot);

    void removeListener(ProviderSlot slot);

    void release();
}
