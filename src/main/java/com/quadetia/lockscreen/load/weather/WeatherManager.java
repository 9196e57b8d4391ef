/*
 * Process-wide DataProvider that keeps the weather values map current. The first attach creates a
 * WeatherHandler, posts an immediate refresh message, and registers two receivers whose broadcasts
 * post the same message. The handler fills the map and calls refresh, which notifies data
 * listeners and reports the city name to ActionTracker.
 */
package com.quadetia.lockscreen.load.weather;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.quadetia.engine.data.DataProvider;
import com.quadetia.ads.ActionTracker;

public final class WeatherManager extends DataProvider {

	private static WeatherManager instance = null;

	public static synchronized final WeatherManager getInstance() {
		if (instance == null) {
			instance = new WeatherManager();
		}
		return instance;
	}
	private UpdateReceiver updateReceiver = null;
	private LbsReceiver lbsReceiver = null;
	
	/**
	 * Package-private so both receivers can post to it; null until attach creates it.
	 */
	Handler handler = null;

	@Override
	public final synchronized void attach(Context context) {
		// Once appContext is set, later calls return here, so the handler and receivers are
		// created only once.
		if (appContext!=null){
			return;
		}
		super.attach(context);
		handler = new WeatherHandler(this);
		// 触发第一次刷新
		handler.sendEmptyMessage(0);
		// Registered only after the handler exists, so any broadcast they deliver has a handler to
		// post to.
		registerWeatherReceivers(context);
	}
	
	/**
	 * 注册天气改变的通知接收器
	 */
	private void registerWeatherReceivers(Context context){
		updateReceiver = new UpdateReceiver(this);
		IntentFilter filter = new IntentFilter("com.vivo.weather.ACTION_UPDATE_SUCCESS");
		context.registerReceiver(updateReceiver, filter);
		lbsReceiver = new LbsReceiver(this);

		IntentFilter lbsFilter = new IntentFilter("com.vivo.weather.ACTION_LBSCHANGE");
		context.registerReceiver(lbsReceiver, lbsFilter);
	}

	final void refresh(){
		notifyChanged();
		
		// Read after notifyChanged; it is an empty string whenever the handler cleared the map.
		String mCity = (String) values.get("city_name");
		ActionTracker.getInstance().onCityChanged(mCity);
	}
}
