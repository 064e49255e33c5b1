/*
 * Describes one emoji with its image variants and ownership; getIcon picks the image by whether
 * any are owned.
 */
package com.pelvevio.room.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class EmoticonItem extends BizDataInfo {

    public int id;
    public String name;
    public int is_special;
    public EmoticonOwnItem ownStatus;
    public ImgInfo img;
    public boolean isDisplayQuantity = false;

    public String getIcon() {
        if (img == null) return null;
        // For example, a quantity of 2 gives img.have, while a null ownStatus or a quantity of 0
        // gives img.not_have.
        return (ownStatus != null && ownStatus.quantity > 0) ? img.have : img.not_have;
    }

    public boolean isSpecial() {
        // Any non-zero value counts as special.
        return is_special != 0;
    }

    public static class ImgInfo extends BizDataInfo {
        public String have;
        public String resource;
        public String not_have;
    }
}
