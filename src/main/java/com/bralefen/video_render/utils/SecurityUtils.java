/*
 * Computes the MD5 digest of a file and renders it as lowercase hex, and provides byte helpers:
 * hex text to bytes and back, and little-endian conversion between an int or long and 4 or 8
 * bytes. computeMd5Hex checks that the file exists, hashes it through computeMd5, then formats the
 * bytes with ByteConvertor.toHexString. Read and digest failures are swallowed inside computeMd5
 * and surface as null bytes or an empty string.
 */
package com.bralefen.video_render.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class SecurityUtils {
    public static String seed = "cinemas";
    static {
        seed = seed + "live";
        seed = seed.substring(5, seed.length()-5);
    }

    /**
     * Streams the file through MD5 in 1024-byte chunks, so memory use does not grow with file
     * size; returns null if the algorithm is unavailable or the file cannot be opened or read.
     */
    public static byte[] computeMd5(File file){
        byte[] ret = null;
        MessageDigest digest;
        BufferedInputStream in = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 only at end of stream, and len can be under 1024, so only the first
            // len bytes of the buffer are fed to the digest.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            ret = digest.digest();
        } catch (Exception e) {

        } finally {
            // Closes the stream on failure paths too, where the close inside the try was skipped.
            if ( in!=null ) {
                try {
                    in.close();
                } catch (Exception e) {

                }
            }
        }
        return ret;
    }

    public static String computeMd5Hex( File file ) {
        // Returns "" for a missing file and also when computeMd5 yields null, because toHexString
        // maps null to null.
        if ( ! file.exists() ) { return ""; }
        byte[] output = computeMd5(file);
        String md5 = ByteConvertor.toHexString( output );
        return null==md5?"":md5.toLowerCase();
    }

    /**
     * The hex helpers are static, but the int and long converters are instance methods, so those
     * need a ByteConvertor object.
     */
    public static class ByteConvertor{

        public static final String hexDigits = "0123456789abcdef";
        /**
         * Accepts upper or lower case, e.g. 'B' and 'b' both give 11; any other char throws
         * RuntimeException.
         */
        public static int hexCharToInt(char c) {
            if (c >= '0' && c <= '9') return (c - '0');
            if (c >= 'A' && c <= 'F') return (c - 'A' + 10);
            if (c >= 'a' && c <= 'f') return (c - 'a' + 10);

            throw new RuntimeException ("invalid hex char '" + c + "'");
        }
        /**
         * Each pair of chars becomes one byte, high nibble first: "3f" gives (3<<4)|15 = 63. Null
         * returns null, and the length must be even, since an odd one makes charAt(i+1) run past
         * the end and throw.
         */
        public static byte[] hexToBytes(String hexString) {
            if ( hexString==null ) {
                return null;
            }
            final int length = hexString.length();
            byte[] buffer = new byte[length/2];
            for (int i = 0; i < length; i+=2) {
                buffer[i/2] = (byte) (
                        (hexCharToInt(hexString.charAt(i))<<4)
                                | hexCharToInt(hexString.charAt(i+1))
                );
            }
            return buffer;
        }

        public static String toHexString(byte[] b) {
            if (b == null) {
                return null;
            }
            final StringBuilder sb = new StringBuilder(b.length * 2);
            for (int i = 0; i < b.length; i++) {
                // The & 0x0f strips sign extension: byte -1 shifted right stays -1, masked gives
                // 15, so 0xFF prints as "ff".
                sb.append(hexDigits.charAt((b[i] >> 4) & 0x0f)).append(hexDigits
                        .charAt(b[i] & 0x0f));
            }
            return sb.toString();
        }
        /**
         * byte[] to int
         */
        public  int bytesToInt(byte[] b) {
            // Little-endian: b[0] is the lowest byte, so {1,0,0,0} gives 1; each & 0xff stops a
            // negative byte from filling the high bits. Needs at least 4 bytes.
            int a1 = ((b[3] & 0xff) << 24);
            int a2 = ((b[2] & 0xff) << 16);
            int a3 = ((b[1] & 0xff) << 8);
            int a4 = (b[0] & 0xff);
            return a1 | a2 | a3 | a4;
        }

        /**
         * byte[] to long
         */
        public  long bytesToLong(byte[] b) {
            // Same little-endian layout over 8 bytes; 0xffL widens to long before shifting, so
            // shifts of 32 and more are not reduced modulo 32 as int shifts would be.
            long a1 = ((b[7] & 0xffL) << 56);
            long a2 = ((b[6] & 0xffL) << 48);
            long a3 = ((b[5] & 0xffL) << 40);
            long a4 = ((b[4] & 0xffL) << 32);
            long a5 = ((b[3] & 0xffL) << 24);
            long a6 = ((b[2] & 0xffL) << 16);
            long a7 = ((b[1] & 0xffL) << 8);
            long a8 = (b[0] & 0xffL);
            return a1 | a2 |a3|a4|a5|a6|a7|a8;
        }

        /**
         * 将int转为长度为4的byte数组
         *
         * @param value
         *            数值
         */
        public byte[] intToBytes(int value) {
            byte[] src = new byte[4];
            // Inverse of bytesToInt: 258 gives {2,1,0,0}. The cast to byte keeps the low 8 bits,
            // so the sign-extending >> on the top byte does no harm.
            src[0] = (byte) (value & 0xFF);
            src[1] = (byte) ((value & 0xFF00) >> 8);
            src[2] = (byte) ((value & 0xFF0000) >> 16);
            src[3] = (byte) ((value & 0xFF000000) >> 24);
            return src;
        }

        /**
         * 将long转为长度为8的byte数组
         *
         * @param value
         *            数值
         */
        public byte[] longToBytes(long value) {
            byte[] writeBuffer = new byte[8];
            // Inverse of bytesToLong, lowest byte first, e.g. 258L gives {2,1,0,0,0,0,0,0}.
            writeBuffer[0] = (byte) (value & 0xFF);
            writeBuffer[1] = (byte) ((value & 0xFF00) >> 8);
            writeBuffer[2] = (byte) ((value & 0xFF0000) >> 16);
            writeBuffer[3] = (byte) ((value & 0xFF000000) >> 24);
            writeBuffer[4] = (byte) ((value & 0xFF00000000L) >> 32);
            writeBuffer[5] = (byte) ((value & 0xFF0000000000L) >> 40);
            writeBuffer[6] = (byte) ((value & 0xFF000000000000L) >> 48);
            writeBuffer[7] = (byte) ((value & 0xFF00000000000000L) >> 56);
            return writeBuffer;
        }

        // copies "length" bytes starting at "from"
        public  byte[]copyOfRange(byte[] original, int from, int length) {
            // Unlike java.util.Arrays.copyOfRange, the third argument is a count, not an end
            // index; from plus length past the end of original makes System.arraycopy throw.
            int newLength = length;
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from,  copy, 0,
                    newLength);
            return copy;
        }

    }
}
