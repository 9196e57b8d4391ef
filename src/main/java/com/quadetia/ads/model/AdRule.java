package com.quadetia.ads.model;

/**
 * 一条广告规则：参数由 applyParams 设定（前两个参数和最后一个不用）
 */
public class AdRule extends AdParams {
    public void applyParams(int id, int weight, String name, String type, String url, float heightRatio, float widthRatio,
            String packageName, int minVersionCode, String launchAction, String extra) {
        this.name = name;
        this.type = type;
        this.url = url;
        this.heightRatio = heightRatio;
        this.widthRatio = widthRatio;
        this.packageName = packageName;
        this.minVersionCode = minVersionCode;
        this.launchAction = launchAction;
    }
}
