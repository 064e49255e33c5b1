/*
 * Extracts a zip archive into a folder with ZipFile, one entry at a time.
 */
package com.fentavex.lib.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Extracts every entry of the zip under destDir (created when missing). An entry whose path
     * would leave destDir fails the whole call.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        // The trailing separator stops a sibling folder such as /data/out2 from passing the prefix
        // check for /data/out.
        String root = dest.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            // One buffer is shared by every entry.
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // The canonical path resolves "..". With destDir /data/out, the entry "../x"
                // becomes /data/x, fails startsWith, and throws; files already written stay on
                // disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                // A directory entry only creates its folder.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // The parent folder is created here, so a file entry works even when its directory
                // entry is absent or comes later.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
