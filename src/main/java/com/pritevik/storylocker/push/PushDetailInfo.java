/*
 * Holds one update entry from a push message. PushManager's update parsing fills every field from
 * one JSON object, and the getters hand the values back as plain strings.
 */
package com.pritevik.storylocker.push;

/**
 * 更新消息
 */
public class PushDetailInfo {
    private String imgId;
    private String date; //更新图片日期
    private String typeId;
    /**
     * Filled from the JSON key "lan".
     */
    private String language;
    private String title; //更新文字标题
    private String content; // 更新文字正文描述
    /**
     * getDetailLink returns this field; it is filled from the JSON key "linktext".
     */
    private String linkText; // 更新文字，链接地址
	/**
	 * Filled from the JSON key "resourcetext"; getSource returns it.
	 */
	private String resourceText; //来源类型

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetailLink() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

	public String getSource() {
		return resourceText;
	}

	public void setResourceText(String resourceText) {
		this.resourceText = resourceText;
	}

}
