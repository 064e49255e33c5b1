/*
 * Reads and writes app-wide settings in the default SharedPreferences of the context held by
 * RenderConfig, looking that object up again on every call, so RenderConfig's app context has to
 * be assigned before first use. Generic typed getters and setters do the storage work, and the
 * named accessors further down only pair a key constant with a default value. Int, long and float
 * values are written as decimal text and parsed back on read, with a fallback to the native typed
 * getter when the stored entry is not a string. Every writer except setStringPreferenceAsync
 * commits synchronously.
 */
package com.bralefen.video_render.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceManagerLite {
    // 公共
    public static final String lastAutoLocationCityKey = "key_last_auto_location_city";
    public static final String firstAutoLocateCityKey = "key_is_firt_auto_locate_city";
    public static final String useGpsCityKey = "key_use_gps_city";
    public static final String imMessengerSettingKey = "setting_im_messenger";
    public static final String liveHardDecodeKey = "live_player_hard_decode";
    public static final String liveHardDecode7Key = "live_player_hard_decode_7";
    public static final String liveHardDecode8Key = "live_player_hard_decode_8";
    public static final String uidRegisterInspectionSwitchKey = "uid_register_inspection_switch";
    public static final String dynamicPublishVoiceTipKey = "dynamic_publish_voice_tip";
    public static final String romoteBuguangStatusKey = "romote_buguang_status";
    public static final String romoteMagicLightStatusKey = "romote_magiclight_status";
    public static final String romoteDanceEffectStatusKey = "romote_danceeffect_status";
    public static final String magicLightSelectIndexKey = "magcilight_select_index";
    public static final String lastBuguangSwitchKey = "last_buguang_switch";
    public static final String lastBuguangSeekKey = "last_buguang_seek";
    public static final String vipClubImagesKey = "vip_club_images";
    public static final String showedGroupChatNewFeatureTipKey = "showed_group_chat_new_feature_tip";
    public static final String showedGroupChatDiceShakeKey = "showed_group_chat_dice_shake";
    public static final String livingEffectsConfigurationKey = "living_effects_configuration";

    public static final String defaultPreferencesName = "default_preferences";
    public static final String playerHardDecodeKey = "PlayerHardDecode";
    public static final String exposedSwitchKey = "exposed_switch";

    public static final long defaultVersion = 1L;
    public static final String privatePolicyAgreementVersionKey = "private_policy_key_agreement_version";

    public static final String lashouNobilityConfigurationKey = "lashou_nobility_configuration";
    public static final String nobleInvisibleDialogNotShowAgainKey = "noble_invisible_dialog_not_show_again";

    public static final String myMapOptionKey = "my_map_option";
    public static final String firstLaunchKey = "first_launch";
    public static final String firstLaunchNoVersionKey = "first_launch_no_version";
    public static final String serviceStartForegroundKey = "service_start_foreground";

    // proom小礼物
    public static final String proomSmallGiftNewKey = "proom_smallgift_new";

    public static final String flutterModeKey = "flutter_mode";

    public static String mobileCertPreLoginTimeKey = "mobile_cert_pre_login_time";
    public static final String qhvcTraceLogKey = "qhvc_trace_log";
    public static final String checkPbrRenderKey = "check_pbr_render";
    public static String mobileCertPreLoginStateKey = "mobile_cert_pre_login_state";
    public static String mobileCertSecurityPhoneNumKey = "mobile_cert_security_phone_num";
    public static String mobileCertOperatorKey = "mobile_cert_operator";
    public static final String childModeDisplayKey = "ChildModeDisplay";
    public static final String childModeLockMinuteKey = "ChildModeLockMinute";
    public static final String childModeLockStartKey = "ChildModeLockStart";
    public static final String childModeLockEndKey = "ChildModeLockEnd";
    public static final String childModeLockTimeContentKey = "child_mode_lock_time_content";
    public static final String childModeDelayTimeContentKey = "child_mode_delay_time_content";

    public static final String keyIsClickedAndSelectedCityKey ="key_is_clicked_and_selected_city";

    /**
     * Returns the empty string, not null, when the key is absent; a non-string value under the key
     * makes getString throw ClassCastException, which is not caught here.
     */
    public static String getPreferenceString(String key) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");
    }
    /**
     * Same lookup as getPreferenceString but the caller picks the fallback; accessors below pass
     * null so that an absent key can be told apart from a stored empty string.
     */
    public static String getPreferenceStringOrDefault(String key, String def) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return def;
        }
        return preferences.getString(key, def);
    }

    public static void setBooleanPreference(String key, boolean value) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit blocks the calling thread until the change is written to disk.
        editor.commit();
    }

    /**
     * Each value goes through its own setter and its own commit, so minute, start and end are
     * saved one after another in that order rather than as one atomic edit.
     */
    public static void setChildModeLock(int minute, String start, String end) {
        setIntPreference(childModeLockMinuteKey, minute);
        setStringPreference(childModeLockStartKey, start);
        setStringPreference(childModeLockEndKey, end);
    }

    public static void setFloatPreference(String key, float value) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // Stored as text, e.g. 0.5f becomes "0.5", which is the form getFloatPreference parses
            // back; the putFloat branch only runs if putString throws.
            editor.putString(key, String.valueOf(value));
        } catch (Exception e) {
            editor.putFloat(key, value);
        }
        editor.commit();
    }

    public static void setIntPreference(String key, int value) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // Ints are saved as decimal text, e.g. 42 as "42", matching the parsing in
            // getIntPreference; writing here over a key that held a native int replaces it with a
            // string entry.
            editor.putString(key, String.valueOf(value));
        }catch (Exception e){
            editor.putInt(key, value);
        }
        editor.commit();
    }

    /**
     * Removing a key that is absent changes nothing, though the commit still runs.
     */
    public static void removePreference(String key) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * True for a stored value of any type, including a number saved as text or an empty string.
     */
    public static boolean hasPreference(String key) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences != null) {
            return preferences.contains(key);
        }
        return false;
    }

    public static boolean getBooleanPreference(String key, boolean defValue) {
        // The whole lookup sits inside the try, so any exception, such as a ClassCastException
        // from a non-boolean value stored under the key, yields defValue instead of reaching the
        // caller.
        try {
            Context context = RenderConfig.getAppContext();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                    context
            );
            if (preferences == null) {
                return defValue;
            }
            return preferences.getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static void setLongPreference(String key, long value) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // Longs use the same text encoding as ints, e.g. 1234 is stored as "1234" and read
            // back by getLongPreference.
            editor.putString(key, String.valueOf(value));
        } catch (Exception e) {
            editor.putLong(key, value);
        }
        editor.commit();
    }

    public static float getFloatPreference(String key, float defValue) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return defValue;
        }
        String text = null;
        try {
            // getString throws ClassCastException when the key holds a native float rather than
            // text, and the catch then reads it with getFloat instead.
            text = preferences.getString(key, null);
        } catch (Exception e) {
            try {
                return preferences.getFloat(key, defValue);
            } catch (Exception e1) {
                return defValue;
            }
        }
        // Absent key: getString returned null, so the default applies.
        if (text == null) {
            return defValue;
        }
        try {
            // Text that is not a float, such as "abc", raises NumberFormatException and gives
            // defValue; "0.5" gives 0.5f.
            return Float.valueOf(text);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int getIntPreference(String key, int defValue) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return defValue;
        }
        // Same three-step read as getFloatPreference: text first, native int if the entry is not a
        // string, defValue if absent or unparsable. Example: stored "42" gives 42, while stored
        // "4.2" fails Integer.valueOf and gives defValue.
        String text = null;
        try {
            text = preferences.getString(key, null);
        } catch (Exception e) {
            try {
                return preferences.getInt(key, defValue);
            } catch (Exception e1) {
                return defValue;
            }
        }
        if (text == null) {
            return defValue;
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void setStringPreference(String key, String value) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Per the Android contract, a null value here removes the key, so later string reads fall
        // back to their defaults.
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * stringPreference 的异步保存方法
     */
    public static void setStringPreferenceAsync(String key, String value) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // caller does not block, but the disk write is not finished when this method returns.
        editor.apply();
    }

    public static long getLongPreference(String key, long defValue) {
        Context context = RenderConfig.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context
        );
        if (preferences == null) {
            return defValue;
        }
        String text = null;
        try {
            text = preferences.getString(key, null);
        } catch (Exception e) {
            // Unlike the int and float readers, an exception from this getLong fallback is not
            // caught and reaches the caller.
            return preferences.getLong(key, defValue);
        }
        if (text == null) {
            return defValue;
        }
        try {
            // Stored "1234" gives 1234; text such as "12.5" fails Long.valueOf, prints the stack
            // trace and gives defValue.
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static final void setUseGpsCity(boolean use) {
        setBooleanPreference(useGpsCityKey, use);
    }

    public static final boolean isUseGpsCity() {
        // Defaults to true, so the GPS city is used until false has been stored.
        return getBooleanPreference(useGpsCityKey, true);
    }

    public static final void setClickedAndSelectedCity(boolean isclickedAndSelectedCity) {
        setBooleanPreference(keyIsClickedAndSelectedCityKey, isclickedAndSelectedCity);
    }

    public static final boolean isClickedAndSelectedCity() {
        return getBooleanPreference(keyIsClickedAndSelectedCityKey, false);
    }

    public static final void setFirstAutoLocateCity(boolean first) {
        setBooleanPreference(firstAutoLocateCityKey, first);
    }

    public static final boolean isFirstAutoLocateCity() {
        // Defaults to true: reports a first auto-locate until setFirstAutoLocateCity(false) is
        // saved.
        return getBooleanPreference(firstAutoLocateCityKey, true);
    }

    public static final void setLastAutoLocationCity(String city) {
        setStringPreference(lastAutoLocationCityKey, city);
    }

    public static final String getLastAutoLocationCity() {
        // Returns null, not "", when no city was saved.
        return getPreferenceStringOrDefault(lastAutoLocationCityKey, null);
    }

    public static void setImMessengerEnabled(boolean enabled) {
        setBooleanPreference(imMessengerSettingKey, enabled);
    }

    public static boolean isImMessengerEnabled() {
        return getBooleanPreference(imMessengerSettingKey, false);
    }

    public static void setFirstLaunch(int version) {
        // Stores the version as text; afterwards isFirstLaunchVersionChanged returns false for
        // that same number.
        setIntPreference(firstLaunchKey, version);
    }

    public static boolean isFirstLaunchVersionChanged(int version) {
        // Compares the stored version with the argument, using 0 when none is stored. Example:
        // stored 5 and version 6 gives true; nothing stored and version 0 gives false, while any
        // nonzero version counts as changed.
        return getIntPreference(firstLaunchKey, 0) != version;
    }

    public static boolean isFirstLaunchNoVersion() {
        // No method here writes true back; only removing the key restores the default of true.
        return getBooleanPreference(firstLaunchNoVersionKey, true);
    }

    public static void clearFirstLaunchNoVersion() {
        setBooleanPreference(firstLaunchNoVersionKey, false);
    }

    public static void setUidRegisterInspectionEnabled(boolean enable) {
        setBooleanPreference(uidRegisterInspectionSwitchKey, enable);
    }

    public static boolean isUidRegisterInspectionEnabled() {
        return getBooleanPreference(uidRegisterInspectionSwitchKey, false);
    }

    public static void disableDynamicPublishVoiceTip() {
        setBooleanPreference(dynamicPublishVoiceTipKey, false);
    }

    public static boolean isDynamicPublishVoiceTipEnabled() {
        // Default true; this class only ever writes false, so the tip reads as enabled until
        // disabled once.
        return getBooleanPreference(dynamicPublishVoiceTipKey, true);
    }

    public static void setRomoteBuguangStatus(boolean enabled) {
        setBooleanPreference(romoteBuguangStatusKey, enabled);
    }

    public static boolean isRomoteBuguangEnabled() {
        return getBooleanPreference(romoteBuguangStatusKey, false);
    }

    public static void setMagicLightSelectIndex(int mMagicPosition) {
        setIntPreference(magicLightSelectIndexKey, mMagicPosition);
    }

    public static int getMagicLightSelectIndex() {
        // -1 when no index is stored or the stored text is not an integer.
        return getIntPreference(magicLightSelectIndexKey, -1);
    }

    public static void setRomoteMagicLightStatus(boolean enabled) {
        setBooleanPreference(romoteMagicLightStatusKey, enabled);
    }

    public static boolean isRomoteMagicLightEnabled() {
        return getBooleanPreference(romoteMagicLightStatusKey, false);
    }

    public static void setRomoteDanceEffectStatus(boolean enabled) {
        setBooleanPreference(romoteDanceEffectStatusKey, enabled);
    }

    public static boolean isRomoteDanceEffectEnabled() {
        return getBooleanPreference(romoteDanceEffectStatusKey, false);
    }

    public static void setLastBuguangSwitch(boolean enabled) {
        setBooleanPreference(lastBuguangSwitchKey, enabled);
    }

    public static boolean isLastBuguangSwitch() {
        return getBooleanPreference(lastBuguangSwitchKey, false);
    }

    public static void setLastBuguangSeek(float lastBuguangSeek) {
        setFloatPreference(lastBuguangSeekKey, lastBuguangSeek);
    }

    public static float getLastBuguangSeek() {
        // 0.0f when nothing is stored; saved values round-trip through text, e.g. 0.75f as "0.75".
        return getFloatPreference(lastBuguangSeekKey, 0.0f);
    }

    public static void setVipClubImages(String images) {
        setStringPreference(vipClubImagesKey, images);
    }

    public static String getVipClubImages() {
        return getPreferenceString(vipClubImagesKey);
    }

    public static void markShowedGroupChatNewFeatureTip() {
        // One-way flag: only true is written, so the matching check stays true until the key is
        // removed.
        setBooleanPreference(showedGroupChatNewFeatureTipKey, true);
    }

    public static boolean isShowedGroupChatNewFeatureTip() {
        return getBooleanPreference(showedGroupChatNewFeatureTipKey, false);
    }

    public static void markShowedGroupChatDiceShake() {
        setBooleanPreference(showedGroupChatDiceShakeKey, true);
    }

    public static boolean isShowedGroupChatDiceShake() {
        return getBooleanPreference(showedGroupChatDiceShakeKey, false);
    }

    public static String getLivingEffectsConfiguration() {
        return getPreferenceString(livingEffectsConfigurationKey);
    }

    public static void setMobileCertSecurityPhoneNum(String num) {
        setStringPreference(mobileCertSecurityPhoneNumKey, num);
    }

    public static String getMobileCertSecurityPhoneNum() {
        return getPreferenceString(mobileCertSecurityPhoneNumKey);
    }

    public static void setMobileCertOperator(String operator) {
        setStringPreference(mobileCertOperatorKey, operator);
    }

    public static String getMobileCertOperator() {
        // Null, not "", when absent; clearCertOperator removes the key, after which this returns
        // null again.
        return getPreferenceStringOrDefault(mobileCertOperatorKey, null);
    }

    public static void clearCertOperator() {
        removePreference(mobileCertOperatorKey);
    }

    public static void setMobileCertPreLoginState(boolean mobileCertState) {
        setBooleanPreference(mobileCertPreLoginStateKey, mobileCertState);
    }

    public static boolean isMobileCertPreLoginState() {
        return getBooleanPreference(mobileCertPreLoginStateKey, false);
    }

    public static void setMobileCertPreLoginTime(long mobileCertTime) {
        setLongPreference(mobileCertPreLoginTimeKey, mobileCertTime);
    }

    public static long getMobileCertPreLoginTime() {
        // 0 when no time is stored; values pass through the text form written by
        // setLongPreference.
        return getLongPreference(mobileCertPreLoginTimeKey, 0);
    }

    public static int getChildModeDefaultValue() {
        // Returns the constant 8 without touching storage.
        return 8;
    }

    public static void setChildModeDisplay(String display) {
        setStringPreference(childModeDisplayKey, display);
    }

    public static String getChildModeDisplay() {
        return getPreferenceString(childModeDisplayKey);
    }

    public static int getChildModeLockMinute(int def) {
        // The caller supplies the fallback for an absent or unparsable minute value.
        return getIntPreference(childModeLockMinuteKey, def);
    }

    public static String getChildModeLockStart() {
        return getPreferenceString(childModeLockStartKey);
    }

    public static String getChildModeLockEnd() {
        return getPreferenceString(childModeLockEndKey);
    }

    public static void setChildModeLockTimeContent(String text) {
        setStringPreference(childModeLockTimeContentKey, text);
    }

    public static String getChildModeLockTimeContent() {
        return getPreferenceString(childModeLockTimeContentKey);
    }

    public static void setChildModeDelayTimeContent(String text) {
        setStringPreference(childModeDelayTimeContentKey, text);
    }

    public static String getChildModeDelayTimeContent() {
        return getPreferenceString(childModeDelayTimeContentKey);
    }
}
