/*
 * Abstract logging front end whose single shared instance is chosen once, when the class loads. It
 * is an AndroidLogger if android.util.Log can be loaded and a ConsoleLogger otherwise. Callers get
 * it through getInstance, and subclasses read the package-visible enabled flag to decide whether
 * debug output is written.
 */
package com.quadetia.appmain.citycode;

import com.velvotia.framework.cfg.FrameworkCfg;

/**
 * 平台适应的日志类，包括控制台系统输出等，也包括Android平台中的Log类
 */
public abstract class Logger {

	private static Logger instance = null;
	static boolean enabled = true;
	
	static {
		if(FrameworkCfg.getChannel().equals("test")) {
			enabled = true;
		}
		Class<?> cls = null;
		try {
			// Loading by name avoids a hard link to the Android class, so the check also works on
			// a plain JVM; a failure only prints the stack trace and falls through to the console
			// logger.
			cls = Class.forName("android.util.Log");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if (cls != null) {
			instance = new AndroidLogger();
		} else {
			instance = new ConsoleLogger();
		}
	}

	public static Logger getInstance() {
		return instance;
	}

	/**
	 * 打印（调试）日志
	 */
	public abstract void debug(String tag, String msg);
	
	/**
	 * 打印（调试）日志。该方法与{@link #debug(String, String)}相比减少tag参数，
	 * 直接信息化关键信息
	 */
	public abstract void debug(String msg);
	
	/**
	 * 打印(通知)日志
	 */
	public abstract void info(String tag, String msg);
	
	/**
	 * 打印(通知)日志.该方法与{@link #info(String, String)}相比减少tag参数，
	 * 直接信息化关键信息
	 */
	public abstract void info(String msg);
	
	/**
	 * 打印(警告)日志
	 */
	public abstract void warn(String tag, String msg);
	
	/**
	 * 打印(错误)日志
	 */
	public abstract void error(String tag, String msg);
}
