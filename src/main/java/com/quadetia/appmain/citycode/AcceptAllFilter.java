/*
 * A FileFilter that accepts every path it is given, whatever its name or type.
 */
package com.quadetia.appmain.citycode;

import java.io.File;
import java.io.FileFilter;

final class AcceptAllFilter implements FileFilter {

	@Override
	public final boolean accept(File pathname) {
		String name = pathname.getName();
		return true;
	}
}
