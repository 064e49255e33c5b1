/*
 * Inflates a gzip byte array into a UTF-8 string; null or empty input yields an empty string
 * rather than an error.
 */
package com.fentavex.lib.msgconnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
    public static String decompress(byte[] compressed) throws IOException {
        if (compressed == null || compressed.length == 0) {
            return "";
        }
        String decompressed;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final ByteArrayInputStream in = new ByteArrayInputStream(compressed);
        final GZIPInputStream ginzip = new GZIPInputStream(in);
        try {
            byte[] buffer = new byte[256];
            int offset;
            // Copies up to 256 bytes at a time until read returns -1 at the end of the stream; a
            // corrupt stream raises IOException to the caller, since nothing here catches it.
            while ((offset = ginzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
        } finally {
            ginzip.close();
        }
        decompressed = out.toString("UTF-8");
        return decompressed;
    }
}
