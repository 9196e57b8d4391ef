package com.pritevik.storylocker.network;

import android.content.Context;

import com.pritevik.storylocker.entity.CategoryList;
import com.pritevik.storylocker.entity.ContentDetail;
import com.pritevik.storylocker.entity.DeviceInfo;
import com.pritevik.storylocker.entity.ImageStat;
import com.pritevik.storylocker.entity.ReplaceUrl;
import com.pritevik.storylocker.entity.WallpaperList;
import com.pritevik.storylocker.network.service.ImagePvService;
import com.pritevik.storylocker.network.service.RegisterUserIdPostService;
import com.pritevik.storylocker.network.service.ReplacedUrlGetService;
import com.pritevik.storylocker.network.service.WallpaperCategoryGetService;
import com.pritevik.storylocker.network.service.WallpaperDetailService;
import com.pritevik.storylocker.network.service.WallpaperListGetService;
import com.pritevik.storylocker.network.service.WallpaperPraiseService;
import com.pritevik.storylocker.store.KeyguardFlagFiles;

import java.util.List;

/**
 * One entry point for the server calls. Each call builds its service and runs it on the caller's
 * thread.
 */
public class NetworkClient {
	private static final int RETRY_TIMES = 3;
	private static NetworkClient instance;

	private Context mContext;

	/** The services run with the application context of the latest caller. */
	public static synchronized NetworkClient getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkClient();
		}
		instance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return instance;
	}

	/** Test mode, on while the keyguard_test flag file exists, talks to the test domain. */
	public boolean isTestMode() {
		return KeyguardFlagFiles.hasKeyguardTestFlag();
	}

	public CategoryList getCategoryList() throws NetException {
		return (CategoryList) new WallpaperCategoryGetService(mContext).getData();
	}

	public WallpaperList getWallpaperList(List<Integer> tids, String from, String to, String... dates)
			throws NetException {
		return (WallpaperList) new WallpaperListGetService(mContext, tids, from, to, dates).getData();
	}

	public String requestUserId(DeviceInfo deviceInfo) throws NetException {
		return new RegisterUserIdPostService(mContext).requestUserId(deviceInfo);
	}

	@SuppressWarnings("unchecked")
	public List<ImageStat> getListItems(String json) throws NetException {
		return (List<ImageStat>) new WallpaperPraiseService(mContext).postJson(json);
	}

	public ContentDetail getDetail(String url) throws NetException {
		return (ContentDetail) new WallpaperDetailService(mContext, url).getData();
	}

	public ReplaceUrl getReplaceUrl(String url) throws NetException {
		return (ReplaceUrl) new ReplacedUrlGetService(mContext, url).getData();
	}

	/** True when a GET of the url answers 200. */
	public boolean checkAvailable(String url) throws NetException {
		return new ImagePvService(mContext, url).checkImageAvailable();
	}

	/** checkAvailable, tried up to three times. */
	public boolean requestWithRetry(String url) throws NetException {
		for (int i = 0; i < RETRY_TIMES; i++) {
			if (checkAvailable(url)) {
				return true;
			}
		}
		return false;
	}
}
