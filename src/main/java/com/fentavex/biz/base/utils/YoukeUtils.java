/*
 * Builds an 18-digit id from the clock and a CRC32 of the stat identity and stores it in
 * preferences under uidKey. getUid returns the stored value and generates a new id only when none
 * is saved.
 */
package com.fentavex.biz.base.utils;

import android.text.TextUtils;

import java.util.zip.CRC32;

public class YoukeUtils {

    public static String uidKey = "youkeuid";

    public static String generateUid() {
        //生成18位数
        //取毫秒数后8位数字
        String id = BizUtils.getStatIdentity();
        long time = System.currentTimeMillis() % 100000000;
        CRC32 crc32 = new CRC32();
        crc32.update(id.getBytes());
        long crc32value = crc32.getValue();

        // Joins up to eight digits of milliseconds with up to ten CRC digits. For example,
        // 12345678 and 305419896 give 17 characters, which are padded with one 0 to reach 18.
        String hone = String.valueOf(time) + String.valueOf(crc32value);
        if (hone.length() > 18) {
            hone = hone.substring(0, 18);
        } else if (hone.length() < 18) {
            int count = 18 - hone.length();
            for (int i = 0; i < count; i++) {
                hone = hone + "0";
            }
        }
        // Each call overwrites the stored id, even when one already exists.
        saveUid(hone);
        return hone;
    }

    public static String getUid() {
        String uid = BizPreference.getStringPref(uidKey);
        return TextUtils.isEmpty(uid) ? generateUid() : uid;
    }

    public static void saveUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            BizPreference.putStringPref(uidKey, uid);
        }
    }
}
