/*
 * Holds a list of owned emoji entries and a numeric flag; any non-zero flag makes
 * isDisplayQuantity true.
 */
package com.pelvevio.room.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class EmoticonOwnData extends BizDataInfo {

    public int is_display_quantity;
    public ArrayList<EmoticonOwnItem> list;

    public boolean isDisplayQuantity() {
        return is_display_quantity != 0;
    }
}
