/*
 * Destinations a ShareContent names; the WeChat tasks check for MOMENTS.
 */
package com.torlarex.locker.keyguard.socialize;

public enum ShareChannel {
    QQ,
    Qzone,
    WECHAT,
    MOMENTS,
    WEIBO,
    Facebook;
}
