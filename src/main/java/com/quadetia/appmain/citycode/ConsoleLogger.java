/*
 * Writes log lines to standard output as level letter, tag and message separated by " : ". The
 * one-argument forms use the fixed tag DemoTag, and only debug output depends on the shared
 * enabled flag.
 */
package com.quadetia.appmain.citycode;

public final class ConsoleLogger extends Logger {

	@Override
	public final void debug(String tag, String msg) {
		if(enabled) {
			System.out.println("d : "+tag + " : " + msg);
		}
	}

	@Override
	public final void debug(String msg) {
		if(enabled) {
			System.out.println("d : DemoTag : "+msg);
		}
	}

	@Override
	public final void info(String tag, String msg) {
		System.out.println("i : "+tag + " : " + msg);
	}

	@Override
	public final void info(String msg) {
		System.out.println("i : DemoTag : "+msg);
	}

	@Override
	public final void warn(String tag, String msg) {
		System.out.println("w : "+tag + " : " + msg);
	}

	@Override
	public final void error(String tag, String msg) {
		System.out.println("e : "+tag + " : " + msg);
	}
	
}
