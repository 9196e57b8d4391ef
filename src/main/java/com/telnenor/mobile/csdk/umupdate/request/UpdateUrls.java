/*
 * Fixed base addresses for query and report calls; UpdateQuery tries the query list in array
 * order.
 */
package com.telnenor.mobile.csdk.umupdate.request;

public interface UpdateUrls {
	/**
	 * 查询地址
	 */
    public static final String[] QUERY_URLS = new String[] {
		"http://w.m.taobao.com/api/q?",
    };
    
    public static final String[] REPORT_URLS = new String[] {
		"http://w.m.taobao.com/api/r?",
    };
}
