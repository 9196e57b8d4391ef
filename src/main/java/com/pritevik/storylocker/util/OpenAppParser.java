/*
 * Builds a DetailOpenApp from a JSON string. Text fields are copied with optString, so missing
 * keys become empty strings. The intent field is parsed as an intent URI, and an optional bundle
 * object becomes a Bundle extra on that intent. Malformed JSON is printed and returns a
 * DetailOpenApp with fewer or no fields set, rather than throwing. Parsing the intent removes its
 * selector and all URI permission grant flags.
 */
package com.pritevik.storylocker.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pritevik.storylocker.entity.DetailOpenApp;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenAppParser {
	
	/**
	 * 解析应用图标
	 */
	public static String parseAppIcon(String path){
		String appIcon = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(path);
			// Malformed JSON and a missing appIcon key both return the empty string.
			appIcon= jsonObject.optString("appIcon");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appIcon;
		
	}
	
	public static DetailOpenApp parseOpenApp(String path){
		DetailOpenApp detailOpenApp = new DetailOpenApp();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(path);
			String packageName = jsonObject.optString("packageName");
			String appName = jsonObject.optString("appName");
			String url = jsonObject.optString("url");
			String urlType = jsonObject.optString("urlType");
			String appIcon = jsonObject.optString("appIcon");
			String downloadText = jsonObject.optString("downloadText");
			String downloadingText = jsonObject.optString("downloadingText");
			// The install text is read from the key intstallText.
			String installText = jsonObject.optString("intstallText");
			String openText = jsonObject.optString("openText");
			String versionName = jsonObject.optString("versionName");
			String intentStr = jsonObject.optString("intent");
			String appintroduce = jsonObject.optString("appintroduce");
			detailOpenApp.setPackageName(packageName);
			detailOpenApp.setAppName(appName);
			detailOpenApp.setUrl(url);
			detailOpenApp.setUrlType(urlType);
			detailOpenApp.setAppIcon(appIcon);
			detailOpenApp.setDownloadText(downloadText);
			detailOpenApp.setDownloadingText(downloadingText);
			detailOpenApp.setInstallText(installText);
			detailOpenApp.setOpenText(openText);
			detailOpenApp.setVersionName(versionName);
			detailOpenApp.setAppIntroduce(appintroduce);
			// parseIntent returns either the parsed intent or an empty Intent, so attachBundle and
			// setIntent receive an intent object.
			Intent intent = parseIntent(intentStr);
			JSONObject bundleJSONObject = jsonObject.optJSONObject("bundle");
			if(bundleJSONObject != null){
				attachBundle(intent, bundleJSONObject);
			}
			detailOpenApp.setIntent(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detailOpenApp; 
	}

	/**
	 * 解析intent bundle
	 */
	private static void attachBundle(Intent intent, JSONObject jsonObject) {
		// The bundle object needs a non-empty key, and its value array lists typed entries that
		// all go into one Bundle stored under that key. For example,
		// {"key":"extra","value":[{"key":"id","type":"int","value":"7"}]} adds a Bundle holding
		// int id = 7 as the extra named extra.
		String key = jsonObject.optString("key");
		if (!TextUtils.isEmpty(key)) {
			Bundle bundle = new Bundle();
			JSONArray value = jsonObject.optJSONArray("value");
			// A missing value array still adds an empty Bundle under the key.
			int length = value == null ? 0 : value.length();
			for (int i = 0; i < length; i++) {
				JSONObject item = value.optJSONObject(i);
				// A non-object array element arrives here as null. The resulting failure inside
				// putTypedValue is caught there, so that entry is skipped.
				putTypedValue(bundle, item);
			}
			intent.putExtra(key, bundle);
		}
	}


	/**
	 * 解析Bundle每一项值
	 */
	private static void putTypedValue(Bundle bundle, JSONObject jsonObject) {
		try {
			String key = jsonObject.optString("key");
			String type = jsonObject.optString("type");
			String value = jsonObject.optString("value");

			// Type names match case-sensitively, and an unknown type adds nothing. An unparsable
			// number, such as type int with value abc, is printed and skipped. boolean never
			// fails: any value other than true, in any case, becomes false.
			if ("string".equals(type)) {
				bundle.putString(key, value);
			} else if ("int".equals(type)) {
				bundle.putInt(key, Integer.parseInt(value));
			} else if ("boolean".equals(type)) {
				bundle.putBoolean(key, Boolean.parseBoolean(value));
			} else if ("long".equals(type)) {
				bundle.putLong(key, Long.parseLong(value));
			} else if ("float".equals(type)) {
				bundle.putFloat(key, Float.parseFloat(value));
			} else if ("double".equals(type)) {
				bundle.putDouble(key, Double.parseDouble(value));
			} else if ("short".equals(type)) {
				bundle.putShort(key, Short.parseShort(value));
			} else if ("byte".equals(type)) {
				bundle.putByte(key, Byte.parseByte(value));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 字符转换intent
	 */
	private static Intent parseIntent(String str){
		try {
			// Clearing the selector and masking the grant flags means the resulting intent has no
			// selector and grants no URI read, write, persistable or prefix permission, whatever
			// the string contained.
			Intent intent = Intent.parseUri(str, 0);
			intent.setSelector(null);
			intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
					| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
			return intent;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			// A malformed URI gives an empty Intent rather than null.
			return new Intent();
		}
	}
	
}
