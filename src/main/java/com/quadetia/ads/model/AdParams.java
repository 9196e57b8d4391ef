package com.quadetia.ads.model;

/**
 * 广告参数：名称、类型、页面地址、宽高比例、要打开的应用
 */
public class AdParams {
    protected String name;
    protected String type;
    protected String url;
    protected float heightRatio;
    protected float widthRatio;
    protected String packageName;
    protected int minVersionCode;
    protected String launchAction;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public String getLaunchAction() {
        return launchAction;
    }
}
