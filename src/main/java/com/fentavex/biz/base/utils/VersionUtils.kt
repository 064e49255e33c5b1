/*
 * Compares dotted version strings part by part, returning 1, 0 or -1, and uses at most the first
 * three parts of each version.
 */
package com.fentavex.biz.base.utils

object VersionUtils {
    /**
     * 版本号比较
     *
     * @param version1 参照版本
     * @param version2 比较版本
     * @return version1 > version2 返回 1
     * version1 < version2 返回 -1
     * version1 == version2 返回 0
     */
    fun compare(version1: String, version2: String): Int {
        //比较版本相同直接返回
        if (version1 == version2) {
            return 0
        }
        //获取版本号各个位数的值
        val versionList1 = version1.trim().split(".")
        val versionList2 = version2.trim().split(".")

        val subList1 = versionList1.subList(0, minOf(3, versionList1.size))
        val subList2 = versionList2.subList(0, minOf(3, versionList2.size))

        var result = 0
        //此处循环最小长度即可
        val minLength = minOf(subList1.size, subList2.size)
        var index = 0
        while (index < minLength) {
            // 如果出现版本号不是数字的类型，直接按照字母序比较，但是不会视为false去停止处理
            result = try {
                // Numeric parts compare as numbers, so 10 beats 9. If either part is not an
                // integer, both compare as strings, so 1a against 1b is negative.
                subList1[index].toInt() - subList2[index].toInt()
            } catch (e: NumberFormatException) {
                subList1[index].compareTo(subList2[index])
            }
            if (result != 0) {
                break
            }
            index++
        }

        //如果位数只差为0，则需要按照位数循环对比，若某个版本长但是对应位数不为0，则较大
        if (result == 0) {
            // When the shared parts are equal, the longer version wins only if an extra part is
            // nonzero or not numeric, so 1.2 equals 1.2.0, 1.2 is below 1.2.1, and a blank part
            // from a trailing dot is ignored.
            if (subList1.size > minLength) {
                for (i in minLength until subList1.size) {
                    try {
                        if (subList1[i].isNotBlank() && subList1[i].toInt() > 0) {
                            return 1
                        }
                    } catch (ignored: NumberFormatException) {
                        return 1
                    }
                }
            }
            if (subList2.size > minLength) {
                for (i in minLength until subList2.size) {
                    try {
                        if (subList2[i].isNotBlank() && subList2[i].toInt() > 0) {
                            return -1
                        }
                    } catch (ignored: NumberFormatException) {
                        return -1
                    }
                }
            }
            return 0
        }
        // Only the sign of the difference is kept, so comparing 3 with 1 returns 1.
        return if (result > 0) 1 else -1
    }
}
