/*
 * Size helper that divides the byte count by 1024², so 1,572,864 bytes gives 1.5; a directory also
 * gives 0.
 */
package com.drateno.analytics.ga.rest.util;

import java.io.File;

public class FileUtils {

    /** The file's size in MB, 0 when it does not exist. */
    public static double getFileSize(File file) {
        return file.isFile() ? file.length() / (1024.0 * 1024.0) : 0;
    }
}
