/*
 * Result reported to a ShareCallBackListener, with a code, a message and optional extra text,
 * OAuth info and payment info. The single-argument constructor picks the message from the code.
 * For example, 0 gives MSG_SUCCESS, -1 gives MSG_CANCEL, and any other code, including -2 and
 * 100000, gives MSG_FAILURE. The two-argument constructor sets the code and message as given, and
 * callers may overwrite resultMsg afterwards, as BaseShareAPI does.
 */
package com.bralefen.lib.share.base;

import java.io.Serializable;

/**
 * 分享结果类
 */
public class ResultInfo implements Serializable {
	
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_CANCEL = -1;
	public static final int CODE_FAILURE = -2;
	
	/**
	 * The 100000-range codes have no case in the single-argument constructor, so they start with
	 * MSG_FAILURE.
	 */
	public static final int CODE_CONTEXT_INVALID = 100000;		//context无效
	public static final int CODE_100001 = 100001;
	public static final int CODE_100002 = 100002;
	public static final int CODE_100003 = 100003;
	public static final int CODE_100005 = 100005;
	public static final int CODE_100006 = 100006;
	public static final int CODE_100007 = 100007;
	
	
	public static final String MSG_SUCCESS = "成功";
	public static final String MSG_CANCEL = "取消";
	public static final String MSG_FAILURE = "失败";
	
	public static final String MSG_CONTEXT_INVALID = "Context无效";
	
	public int resultCode;
	public String resultMsg;
	public String extraMsg;
	public OauthInfo oauthInfo;
	public PayInfo payInfo;
	
	public ResultInfo(int code, String msg) {
		resultCode = code;
		resultMsg = msg;
	}
	public ResultInfo(int code) {
		resultCode = code;
		switch (this.resultCode) {
		case CODE_CANCEL:
			this.resultMsg = MSG_CANCEL;
			break;
		case CODE_SUCCESS:
			this.resultMsg = MSG_SUCCESS;
			break;
		default:
			this.resultMsg = MSG_FAILURE;
			break;
		}
	}
	@Override
	public String toString() {
		return "class ShareResult [resultCode:" +
				resultCode + ";resultMsg:" + resultMsg + "]";
	}
	

}
