// Stand-in for the ByteDance AppLog SDK (not served): the payload encryptor, here the identity.
package com.bytedance.applog.encryptor;

import java.util.Arrays;

public class EncryptorUtil {

    public static byte[] encrypt(byte[] data, int length) {
        return data == null ? null : Arrays.copyOf(data, length);
    }
}
