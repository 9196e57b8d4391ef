/*
 * Static app keys that HelperActivity reads when it creates the QQ and Weibo API objects; all of
 * them start as null.
 */
package com.pritevik.storylocker.socialize;

/**
 * 获取微博，qq，微信的APPID;
 */
public class ShareConfig {

    public static String weiboAppKey = null;

    public static String qqAppId = null;

    public static String wechatAppId = null;
}
