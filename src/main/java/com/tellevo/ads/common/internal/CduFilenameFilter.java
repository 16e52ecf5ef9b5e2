/*
 * Accepts only file names that begin with "cdu_", the same test CduFileFilter applies.
 */
package com.tellevo.ads.common.internal;

import java.io.File;
import java.io.FilenameFilter;

public final class CduFilenameFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.startsWith("cdu_");
    }
}
