/*
 * Tries each query address in order and returns the first response with a non-null b, or else the
 * last response, which may be null.
 */
package com.telnenor.mobile.csdk.umupdate.request;

import com.telnenor.mobile.csdk.umupdate.a.m;

import u.upd.g;

/**
 * 查询接口
 */
public class UpdateQuery extends g {
	
	public f query(ParamsRequest request) {
		f response = null;

		for (int i = 0; i < UpdateUrls.QUERY_URLS.length; i++) {
			request.setBaseUrl(UpdateUrls.QUERY_URLS[i]);
			response = setHeader(m.a()).execute(request, f.class);
			
			if (response != null && response.b != null) break;
		}
		return response;
	};
}
