package com.quadetia.engine.service;

/**
 * 主题请求显示一个数据源时给出的参数
 */
public class ShowRequest {
    public final String provider;
    public final String[] type;
    public final String page;
    public final String[] date;
    public final String options;
    public final String keywords;
    public final String[] extras;
    public final String[] weightSW;

    public ShowRequest(String provider, String[] type, String page, String[] date, String options, String keywords, String[] extras, String[] weightSW) {
        this.provider = provider;
        this.type = type;
        this.page = page;
        this.date = date;
        this.options = options;
        this.keywords = keywords;
        this.extras = extras;
        this.weightSW = weightSW;
    }
}
