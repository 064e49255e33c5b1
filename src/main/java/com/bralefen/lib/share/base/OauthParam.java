/*
 * Carries the scope and redirectUri for an authorize request and can travel in a Parcel or be
 * serialized. writeToParcel and readFromParcel handle the two strings in the same order, scope
 * then redirectUri. CREATOR rebuilds an instance through the Parcel constructor, so any new field
 * must be added to both methods at the same position.
 */
package com.bralefen.lib.share.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OauthParam implements Parcelable,Serializable {

	private String scope;
	private String redirectUri;
	
	public OauthParam() {

	}

	/******* 以下内容是 Parcelable 接口必须的 *******/
	private void readFromParcel(Parcel in) {
		scope = in.readString();
		redirectUri = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(scope);
		dest.writeString(redirectUri);
	}

	/**
	 * Android looks up this static field to recreate instances when unparceling.
	 */
	public static Parcelable.Creator<OauthParam> CREATOR = new Parcelable.Creator<OauthParam>() {
		@Override
		public OauthParam createFromParcel(Parcel source) {
			return new OauthParam(source);
		}

		@Override
		public OauthParam[] newArray(int size) {
			return new OauthParam[size];
		}
	};

	public OauthParam(Parcel in) {
		readFromParcel(in);
	}
	/******* 以上内容是 Parcelable 接口必须的 *******/

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}
}
