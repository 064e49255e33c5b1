package com.bralefen.lib.share;

/**
 * App keys of the share and sign-in channels, set once through ShareSdk.setConfig.
 */
public class ShareConfig {
	public String wechatAppId;
	public String wechatAppSecret;
	public String qqAppId;
	public String qihooClientId;
	public String qihooDisplay;
}
