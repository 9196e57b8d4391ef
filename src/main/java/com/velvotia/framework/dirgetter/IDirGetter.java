package com.velvotia.framework.dirgetter;

import android.content.Context;

import java.io.File;

/**
 * 目录管理器：给出框架使用的子文件夹
 */
public interface IDirGetter {
    File getDir(Context context, String name);
}
