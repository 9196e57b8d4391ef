/*
 * Sends log lines to the Android Log class under one fixed tag, and prefixes each message with the
 * class, method and line of the code that called the logger. Each public method formats through
 * formatMessage, which walks the current thread's stack through callerTag. Only the debug calls
 * check the shared enabled flag from Logger; info, warn and error always write.
 */
package com.quadetia.appmain.citycode;

import android.util.Log;

public class AndroidLogger extends Logger {
	
	/**
	 * Finds the first stack frame after this class's own frames and returns it as
	 * SimpleName.method(line). Inner classes are folded into their outer name by cutting at '$'.
	 * Returns an empty string when no such frame exists or the caller's class has no package.
	 */
	private static String callerTag() {
		String ret = "";
		String thisClass = AndroidLogger.class.getName();
		String className = "";
		StackTraceElement stacks[] = Thread.currentThread().getStackTrace();	// 方法栈 
		boolean findPrivate = false;	// 是否已找到本类的栈帧
		for(StackTraceElement stack : stacks) {
			className = stack.getClassName();
			int index = className.lastIndexOf('$');	// 防止内部类的场合
			if(index>0) className = className.substring(0, index);
			// 本类之后的第一个栈帧即为调用者
			if(thisClass.equals(className)) {
				findPrivate = true;
				continue;
			} else if(!findPrivate) continue;	// 还没有找到本类，继续
			// 以下为调用者
			index = className.lastIndexOf(".");
			if(index<0) return ret;	// 没有包名，直接返回
			ret = stack.getClassName().substring(index+1) + "." + stack.getMethodName()+"("+stack.getLineNumber()+")";
			// ret keeps the first caller unless frames of this class appear again deeper in the
			// stack, in which case the frame after those wins.
			findPrivate = false;
		}
		return ret;
	}

	private static String formatMessage(String tag, String msg) {
		StringBuilder sb = new StringBuilder();
		sb.append("["+callerTag()+"]$ ");
		// A null tag leaves only the message after the caller prefix; otherwise the tag and ":/"
		// come first, e.g. tag "Net" gives "[Foo.run(42)]$ Net:/msg".
		sb.append((tag!=null)?(tag+":/"):"").append(msg);
		return sb.toString();
	}
	
	@Override
	public final void debug(String tag, String msg) {
		if(enabled) {
			Log.d("DemoTag", formatMessage(tag, msg));
		}
	}

	@Override
	public final void debug(String msg) {
		debug(null, msg);
	}

	@Override
	public final void info(String tag, String msg) {
		Log.i("DemoTag", formatMessage(tag, msg));
	}

	@Override
	public final void info(String msg) {
		info(null, msg);
	}

	@Override
	public final void warn(String tag, String msg) {
		Log.w("DemoTag", formatMessage(tag, msg));
	}

	@Override
	public final void error(String tag, String msg) {
		Log.e("DemoTag", formatMessage(tag, msg));
	}
}
