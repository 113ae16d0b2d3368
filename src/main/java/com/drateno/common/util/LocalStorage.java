/*
 * Stores string values as UTF-8 files named by their key, through a lazily created singleton bound
 * to the application context. The system may delete files in the cache directory, so any stored
 * value can later read back as null.
 */
package com.drateno.common.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small key-value store: one file per key, directly in the app's cache directory.
 */
public class LocalStorage {

    private static LocalStorage instance;
    private final File dir;

    private LocalStorage(Context context) {
        dir = context.getCacheDir();
    }

    public static LocalStorage getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds an activity; later
            // calls reuse the first instance whatever context they pass.
            instance = new LocalStorage(context.getApplicationContext());
        }
        return instance;
    }

    /** The stored text, or null when the key is absent. */
    public String get(String key) {
        // The key is used directly as a file name, so a key containing "/" points into a
        // subdirectory.
        File file = new File(dir, key);
        if (!file.isFile()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            AdvertLogger.error("LocalStorage, cannot read " + key + ": " + e);
            return null;
        }
    }

    public void put(String key, String value) {
        try {
            // Files.write creates or truncates the file, so a second put with the same key
            // replaces the old value.
            Files.write(new File(dir, key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AdvertLogger.error("LocalStorage, cannot write " + key + ": " + e);
        }
    }

    public void remove(String key) {
        // The delete result is ignored, so removing an absent key does nothing and reports
        // nothing.
        new File(dir, key).delete();
    }

    public void clear() {
        // Deletes every plain file in the cache directory, including files not written through
        // this class, and leaves subdirectories alone; listFiles returns null when the directory
        // cannot be read.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) file.delete();
        }
    }
}
