/*
 * Adds an encrypt and decrypt layer to BizBaseRequest through HttpEncryptUtils with a fixed key.
 * getRequestTag returns the encryption of an empty string. decrypt trims a non-empty result,
 * returns "" when decryption throws, and logs the outcome.
 */
package com.fentavex.biz.base.request;

import android.text.TextUtils;

import com.fentavex.biz.base.utils.HttpEncryptUtils;
import com.fentavex.lib.utils.HLog;

public abstract class BizSecurityBaseRequest extends BizBaseRequest {

    @Override
    public String getRequestTag() {
        return HttpEncryptUtils.encrypt("", "YOUR_HTTP_ENCRYPT_KEY");
    }

    public String decrypt(String json) {
        String decrypt = "";
        try {
            decrypt = HttpEncryptUtils.decrypt(json, "YOUR_HTTP_ENCRYPT_KEY");
            if (!TextUtils.isEmpty(decrypt)) {
                decrypt = decrypt.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HLog.i("zsn", "http response decrypt--->>" + decrypt);
        return decrypt;
    }

    public String doEncrypt(String json) {
        return HttpEncryptUtils.encrypt(json, "YOUR_HTTP_ENCRYPT_KEY");
    }

}
