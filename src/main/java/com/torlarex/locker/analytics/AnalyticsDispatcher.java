/*
 * Sends analytics through MobclickAgent, and for events also records them locally with
 * StatisticsWriter, but only while NavilSettings reports analytics enabled. The setting is read
 * again on every call, so turning it off takes effect at once. Error reports and session calls go
 * only to MobclickAgent.
 */
package com.torlarex.locker.analytics;

import android.content.Context;

import com.pritevik.storylocker.statistics.db.StatisticsWriter;
import com.umeng.analytics.MobclickAgent;
import com.torlarex.locker.data.NavilSettings;

import java.util.Map;

public class AnalyticsDispatcher {

	public static void onEvent(Context context, String eventId) {
		if (NavilSettings.isAnalyticsEnabled(context)) {
			MobclickAgent.onEvent(context, eventId);
			StatisticsWriter.recordEventType2(context, eventId);
		}
	}

	public static void onEvent(Context context, String eventId,
			Map<String, String> map) {
		if (NavilSettings.isAnalyticsEnabled(context)) {
			MobclickAgent.onEvent(context, eventId, map);
			// The map is stored as its String.valueOf text, so the local record holds the map's
			// printed form rather than separate keys; a null map is stored as "null".
			StatisticsWriter.recordEventMapType2(context, eventId, String.valueOf(map));
		}
	}

	public static void onEventValue(Context context, String eventId,
			Map<String, String> map, int value) {
		if (NavilSettings.isAnalyticsEnabled(context)) {
			MobclickAgent.onEventValue(context, eventId, map, value);
			StatisticsWriter.recordEventValueType2(context, eventId, String.valueOf(map), value);
		}
	}

	public static void reportError(Context context, Throwable error) {
		if (NavilSettings.isAnalyticsEnabled(context)) {
			MobclickAgent.reportError(context, error);
		}
	}

	public static void onKillProcess(Context context) {
		if (NavilSettings.isAnalyticsEnabled(context)) {
			MobclickAgent.onKillProcess(context);
		}
	}

	public static void onResume(Context context) {
		if (NavilSettings.isAnalyticsEnabled(context)) {
			MobclickAgent.onResume(context);
		}
	}

	public static void onPause(Context context) {
		if (NavilSettings.isAnalyticsEnabled(context)) {
			MobclickAgent.onPause(context);
		}
	}
}
