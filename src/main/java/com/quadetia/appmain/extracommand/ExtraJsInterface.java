package com.quadetia.appmain.extracommand;

/**
 * 额外指令广告页中以 "androidObj" 注入的 JS 接口
 */
public interface ExtraJsInterface {
}
