/*
 * Carries the string ids of one download push entry. setInfo replaces the list, and
 * getWallpaperIds returns that same list object.
 */
package com.pritevik.storylocker.push;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载消息
 *
 */
public class PushDownloadInfo {

    // 以字符串列表形式存放
    List<String> info = new ArrayList<String>();

    public List<String> getWallpaperIds() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }

}
