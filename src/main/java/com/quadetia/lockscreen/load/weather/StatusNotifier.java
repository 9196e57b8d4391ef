/*
 * Singleton HostManager that holds two ints and pushes them to registered ProviderSlot listeners.
 * setState stores value for type 1 or flagValue for type 2, then notifies using the type as a bit
 * mask: bit 2 sends onFlagChanged and bit 1 sends onValueChanged. For example, setState(2, 5) only
 * calls onFlagChanged(5), while setState(3, x) changes neither field and sends both current
 * values. Every state change and notification runs under the instance lock.
 */
package com.quadetia.lockscreen.load.weather;

import android.content.Context;

import com.quadetia.engine.data.HostManager;
import com.quadetia.listener.ProviderSlot;

import java.util.HashSet;
import java.util.Iterator;

public final class StatusNotifier implements HostManager {

	private static StatusNotifier instance;

	private Context context;

	/**
	 * A HashSet, so adding the same listener twice keeps one entry and it is notified once.
	 */
	private HashSet<ProviderSlot> listeners = new HashSet<ProviderSlot>();

	private int flagValue = 0;

	private int value = 0;

	public static synchronized StatusNotifier getInstance() {
		if (instance == null) {
			instance = new StatusNotifier();
		}
		return instance;
	}

	public final synchronized void setState(int type, int value) {

		if (type == 1) {
			this.value = value;
		} else if (type == 2) {
			this.flagValue = value;
		}

		notifyListeners(type);
	}

	@Override
	public final synchronized void attach(Context context) {
		// Keeps only the first context; later calls leave it unchanged.
		if (this.context == null)
			this.context = context;
	}

	@Override
	public final void release() {
	}

	@Override
	public final synchronized void addListener(ProviderSlot listener) {

		this.listeners.add(listener);

		// Mask 3 sends both current values to every listener, not only the one just added.
		notifyListeners(3);
	}

	@Override
	public final synchronized void removeListener(ProviderSlot obj) {

		this.listeners.remove(obj);
	}

	/**
	 * Notifies the listeners of the states selected by the bits of mask.
	 */
	private void notifyListeners(int mask) {
		if ((mask & 2) != 0) {
			Iterator<ProviderSlot> iterator = this.listeners.iterator();
			while (iterator.hasNext()) {
				ProviderSlot l = iterator.next();
				l.onFlagChanged(this.flagValue);
			}
		}

		if ((mask & 1) != 0) {

			Iterator<ProviderSlot> iterator = this.listeners.iterator();

			while (true) {
				if (!iterator.hasNext())
					return;
				iterator.next().onValueChanged(this.value);
			}
		}

	}

}
