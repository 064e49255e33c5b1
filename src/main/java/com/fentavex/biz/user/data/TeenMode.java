/*
 * Teen-mode settings carried in BizLoginInfo.teenager_mode: integer switches, a time-length pair,
 * two fbd time strings and a readable toString.
 */
package com.fentavex.biz.user.data;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class TeenMode extends BizDataInfo {
    public int teenagers_mode_switch = 0;
    public int teen_mode = 0;
    /**
     * Starts at 40, unlike the other integer fields, which start at 0.
     */
    public int avl_time_len_max = 40;
    public int avl_time_len = 0;
    public String fbd_start_time;
    public String fbd_end_time;

    @Override
    public @NonNull
    String toString() {
        // The labels are shortened from the field names, for example teenagers_mode_switch prints
        // as switch, and a null string prints as 'null' inside the quotes.
        return "TeenMode{" +
                "switch=" + teenagers_mode_switch +
                ", teen_mode=" + teen_mode +
                ", time_max=" + avl_time_len_max +
                ", time_len=" + avl_time_len +
                ", fbd_start='" + fbd_start_time + '\'' +
                ", fbd_end='" + fbd_end_time + '\'' +
                '}';
    }
}
