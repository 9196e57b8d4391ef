/*
 * Directory listing filter that rejects any file whose name contains "_thumbnail" anywhere, not
 * only as a suffix.
 */
package com.torlarex.locker.keyguard.haokan;

import java.io.File;
import java.io.FilenameFilter;

final class ThumbnailFilenameFilter implements FilenameFilter {
    @Override
    public boolean accept(final File dir, final String filename) {
        return !filename.contains("_thumbnail");
    }
}
