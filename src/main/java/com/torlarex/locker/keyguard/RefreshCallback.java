/*
 * Single-method callback interface; implementers supply onRefresh.
 */
package com.torlarex.locker.keyguard;

public interface RefreshCallback {
    void onRefresh();
}
