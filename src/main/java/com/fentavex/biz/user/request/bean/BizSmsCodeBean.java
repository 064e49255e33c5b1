package com.fentavex.biz.user.request.bean;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

/**
 * 短信验证码返回的数据信息
 */
@SuppressLint("ParcelCreator")
public class BizSmsCodeBean extends BizDataInfo {

}
