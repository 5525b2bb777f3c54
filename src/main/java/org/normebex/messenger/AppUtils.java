/*
 * Thread and file helpers. runOnUiThread delegates to AndroidUtilities, getLogMarker names the
 * selected account's log folder, and zipDirectory packs a folder tree into one zip file by walking
 * it recursively.
 */
package org.normebex.messenger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppUtils {

    public static void runOnUiThread(Runnable runnable) {
        AndroidUtilities.runOnUIThread(runnable);
    }

    /**
     * The selected account's log folder name.
     */
    public static String getLogMarker() {
        // Selected account 2 gives "account2".
        return "account" + UserConfig.selectedAccount;
    }

    /**
     * Zips the files under src into target, with paths relative to src; when src is no folder it
     * fails before target is created.
     */
    public static void zipDirectory(String src, String target) throws IOException {
        if (!new File(src).isDirectory()) {
            throw new IOException("Cannot list " + src);
        }
        // try-with-resources closes the zip and writes its central directory even if adding a file
        // throws, which can leave a partial archive at target.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            addToZip(new File(src), "", out);
        }
    }

    private static void addToZip(File dir, String prefix, ZipOutputStream out) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Cannot list " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolder names build up the prefix, so a file b.txt in folder a becomes entry
                // "a/b.txt"; empty folders get no entry.
                addToZip(file, prefix + file.getName() + "/", out);
                continue;
            }
            // putNextEntry must come before the file bytes are written, and closeEntry after them,
            // so each file's data lands in its own entry.
            out.putNextEntry(new ZipEntry(prefix + file.getName()));
            try (InputStream in = new FileInputStream(file)) {
                in.transferTo(out);
            }
            out.closeEntry();
        }
    }
}
