package com.pritevik.storylocker.network;

import android.content.Context;
import android.text.TextUtils;

import com.pritevik.storylocker.StoryConstants;
import com.pritevik.storylocker.prefs.AppConfig;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Builds a server URL: domain + relative path ("getImgs.do?") + "name=value" pairs joined by "&".
 * The services encode the values that need it (the "url" parameter) themselves, so values are
 * appended as given. The system property "storylocker.server" (e.g.
 * "http://127.0.0.1:8765/lockimage/") points every call at another server, such as the
 * replacement server in stubs/.
 */
public class UrlBuilder {
	public static final String SERVER_PROPERTY = "storylocker.server";

	public static String buildUrl(Context context, String relativeUrl, List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder(getDomain(context)).append(relativeUrl);
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				NameValuePair pair = params.get(i);
				if (i > 0) {
					sb.append('&');
				}
				sb.append(pair.getName()).append('=');
				if (pair.getValue() != null) {
					sb.append(pair.getValue());
				}
			}
		}
		return sb.toString();
	}

	private static String getDomain(Context context) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (!TextUtils.isEmpty(server)) {
			return server.endsWith("/") ? server : server + "/";
		}
		return NetworkClient.getInstance(context).isTestMode() ? StoryConstants.getTestUrlDomain()
				: StoryConstants.getProductionUrlDomain();
	}

	/** The API version sent as "v": the app's version name. */
	public static String getSelectedVersion() {
		return AppConfig.getVersionName();
	}
}
