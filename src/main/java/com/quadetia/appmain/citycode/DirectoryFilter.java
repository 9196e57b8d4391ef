/*
 * A FileFilter that accepts only paths that are existing directories and rejects everything else.
 */
package com.quadetia.appmain.citycode;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {

	@Override
	public final boolean accept(File pathname) {
		if(!pathname.isDirectory()) {
			return false;
		}
		String name = pathname.getName();
		return true;
	}
}
