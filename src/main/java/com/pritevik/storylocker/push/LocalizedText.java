/*
 * Holds one message text in two languages, set through setCn and setEn and read back through the
 * Chinese and English getters.
 */
package com.pritevik.storylocker.push;

/**
 *地域化文字描述的消息类型
 */
public class LocalizedText {
    String cn;
    String en;

    public String getChineseText() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getEnglishText() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

}
