package com.velvotia.framework.pub;

/**
 * 要加载的dex信息：dex文件路径、所在目录和框架版本
 */
public class LoadDexInfo {
    public String path;
    public String dirPath;
    public String version;

    public LoadDexInfo() {
    }

    public LoadDexInfo(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "{path:" + path + ",dirPath:" + dirPath + ",version:" + version + "}";
    }
}
