/*
 * Kind of content; selects which QQ, Qzone and Weibo builder runs.
 */
package com.torlarex.locker.keyguard.socialize;

public enum ShareType {
    Image,
    WebPage;
}
