/*
 * Turns a parameter map into a GET request with no JSON body; its URL is whatever m.b returns for
 * the base URL and the map.
 */
package com.telnenor.mobile.csdk.umupdate.request;

import com.telnenor.mobile.csdk.umupdate.a.m;

import java.util.Map;

import org.json.JSONObject;

import u.upd.h;

public class ParamsRequest extends h {

	private Map<String, Object> params;
	
	public ParamsRequest(Map<String, Object> params) {
		// Starts with an empty base URL, which setBaseUrl replaces.
		super("");
		this.params = params;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getHttpMethod() {
		return h.GET;
	}
	
	@Override
	public String toGetUrl() {
        return m.b(this.baseUrl, params).toString();
	};
	
	@Override
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
}
