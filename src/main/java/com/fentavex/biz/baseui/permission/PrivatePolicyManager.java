/*
 * Stores privacy-policy consent as a boolean preference under one key; it reads false until
 * acceptPrivacyPolicy writes true, and nothing here sets it back to false.
 */
package com.fentavex.biz.baseui.permission;

import com.fentavex.biz.base.utils.BizPreference;

/**
 * 隐私管理
 */
public class PrivatePolicyManager {

    /**
     * 隐私协议 key
     */
    public static final String privatePolicyKey = "private_policy_key";


    /**
     * 是否接受了隐私协议
     *
     * @return boolean
     */
    public static boolean isPrivacyPolicyAccepted() {
        return BizPreference.getBooleanPref(privatePolicyKey, false);
    }

    /**
     * 接受隐私协议
     */
    public static void acceptPrivacyPolicy() {
        BizPreference.putBooleanPref(privatePolicyKey, true);
    }

}
