package com.bralefen.lib.share.base;

import java.io.Serializable;

/**
 * What a sign-in channel returns: its token and the user it belongs to.
 */
public class OauthInfo implements Serializable {
	public String accessToken;
	public String expiresIn;
	public String openId;
	public String refreshToken;
	public String uid;
	public String authCode;
	public String userId;
	public String nickname;
	public String avatar;
}
