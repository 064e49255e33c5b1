/*
 * Derives user-facing values from strings: an avatar URL picked by hash from twenty images, and an
 * eight-character hex slice of an MD5 digest, which also backs random short ids.
 */
package tech.renlefen.mgp.hello.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class UserUtils {

    /**
     * 根据用户ID生成头像地址
     *
     * @return 头像地址
     */
    public static String getAvatarUrl(String userId) {
        // The remainder lies in −19..19, so abs yields 0..19; a hash of −43 gives −3, then 3.jpg.
        int index = Math.abs(userId.hashCode() % 20);
        return "https://static.demo.example/avatar/" + index + ".jpg";
    }

    public static String md5Short(String str) {
        String res = str;
        try {
            MessageDigest m = MessageDigest.getInstance("md5");
            byte[] digest = m.digest(str.getBytes());
            res = new BigInteger(1, digest).toString(16);
            // The hex from BigInteger drops leading zeros, so zeros are prepended until it has 32
            // digits before characters 8 to 15 are taken.
            for (int i = 0, c = 32 - res.length(); i < c; i++) {
                res = String.format("0%s", res);
            }
            res = res.substring(8, 16);
        } catch (NoSuchAlgorithmException e) {
            return str;
        }
        return res;
    }

    public static String randomShortId() {
        UUID uuid = UUID.randomUUID();
        return md5Short(uuid.toString());
    }
}
