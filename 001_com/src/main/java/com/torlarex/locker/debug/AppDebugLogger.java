package com.torlarex.locker.debug;

import com.pritevik.storylocker.debug.DebugLogUtil;

/**
 * Declares no members of its own; all behavior comes from DebugLogUtil.
 */
public class AppDebugLogger extends DebugLogUtil {

}
