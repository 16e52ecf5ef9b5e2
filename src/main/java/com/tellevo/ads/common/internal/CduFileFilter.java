/*
 * Accepts only file names that begin with "cdu_", the prefix used for cache files.
 */
package com.tellevo.ads.common.internal;

import java.io.File;
import java.io.FilenameFilter;

public final class CduFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.startsWith("cdu_");
    }
}
