/*
 * Model for upload signing data: one media url plus a list of DataBean entries. Each entry pairs a
 * download url and sign with a thumbnail holding two url and sign pairs, and has a sign of its
 * own. Every String field starts as "" and not null, so readers can use them without null checks
 * unless a parser sets null.
 */
package com.fentavex.biz.im.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

import java.util.List;

/**
 * code : 0
 * msg : Success
 * data : [{"download":{"url":"string","sign":"string"},"thumb":{"url":"string","url2":"string","sign":"string","sign2":"string"},"sign":"string"}]
 */
@SuppressLint("ParcelCreator")
public class BizImUploadSignInfo extends BizDataInfo {

    //多媒体地址
    public String url = "";
    //URL签名定位数组列表
    public List<DataBean> data;

    /**
     * download : {"url":"string","sign":"string"}
     * thumb : {"url":"string","url2":"string","sign":"string","sign2":"string"}
     * sign : string
     */
    public static class DataBean extends BizDataInfo {

        /**
         * Set to null until filled, unlike the String fields, so check it before reading url or
         * sign.
         */
        public DownloadBean download;
        public ThumbBean thumb;
        /**
         * Sign for the whole entry, kept apart from the download and thumb signs.
         */
        public String sign = "";

        public static class DownloadBean extends BizDataInfo {

            public String url = "";
            public String sign = "";
        }

        /**
         * Holds two url and sign pairs: url goes with sign and url2 goes with sign2.
         */
        public static class ThumbBean extends BizDataInfo {

            public String url = "";
            public String sign = "";
            public String url2 = "";
            public String sign2 = "";
        }
    }
}
