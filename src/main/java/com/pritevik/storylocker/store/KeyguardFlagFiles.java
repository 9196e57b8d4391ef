package com.pritevik.storylocker.store;

import com.pritevik.storylocker.util.FileUtils;
import com.pritevik.storylocker.util.StorageUtils;

import java.io.File;

/**
 * 负责探测 keyguard_test、at_once 和 keyguard_select_area 这三个 flag 文件。
 */
public class KeyguardFlagFiles {

    /** 返回 true 表示 keyguard_select_area 文件存在。 */
    public static boolean hasKeyguardSelectAreaFlag() {
        // Only existence is checked, under the external storage root; the file's contents are
        // never read, so an empty file still counts as set.
        return FileUtils.fileExists(StorageUtils.getExternalPath() + File.separator + "keyguard_select_area");
    }

    /** 返回 true 表示 keyguard_test 文件存在。 */
    public static boolean hasKeyguardTestFlag() {
        return FileUtils.fileExists(StorageUtils.getExternalPath() + File.separator + "keyguard_test");
    }

    /** 返回 true 表示 at_once 文件存在。 */
    public static boolean hasAtOnceFlag() {
        return FileUtils.fileExists(StorageUtils.getExternalPath() + File.separator + "at_once");
    }
}
