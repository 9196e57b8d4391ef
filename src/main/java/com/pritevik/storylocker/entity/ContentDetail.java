package com.pritevik.storylocker.entity;

/**
 * Title, info and icon url of a detail page, as getImgDetailUrl.do returns them; used when the
 * page is shared.
 */
public class ContentDetail {
    private String title;
    private String info;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
