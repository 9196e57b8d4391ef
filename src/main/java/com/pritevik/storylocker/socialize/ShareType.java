/*
 * Chooses between image and web-page sharing; HelperActivity and WeiboShareTask branch on it.
 */
package com.pritevik.storylocker.socialize;

/** 分享类型
 * 
 */
public enum ShareType {
    Image, WebPage
}
