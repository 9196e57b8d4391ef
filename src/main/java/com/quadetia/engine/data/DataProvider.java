package com.quadetia.engine.data;

import android.content.Context;

import com.quadetia.engine.ScreenHost;
import com.quadetia.engine.service.ShowRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主题的数据源（如天气）：把键值推给显示它的 ScreenHost
 */
public class DataProvider {
    public Context appContext;
    public HashMap values = new HashMap();
    private final ArrayList<ScreenHost> hosts = new ArrayList<ScreenHost>();

    public void attach(Context context) {
        appContext = context;
    }

    public void show(ScreenHost host, ShowRequest request) {
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
        host.setVariables(values);
    }

    public void detach(ScreenHost host) {
        hosts.remove(host);
    }

    protected void notifyChanged() {
        for (ScreenHost host : hosts) {
            host.setVariables(values);
        }
    }
}
