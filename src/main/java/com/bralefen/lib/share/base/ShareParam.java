/*
 * Parameters for one share request: message type, text fields, URLs, image data and paths,
 * passable by Parcel or Serializable. writeToParcel and readFromParcel must use the same order,
 * which differs from the field declaration order. Each byte array travels as an explicit length
 * followed by writeByteArray, and a length of 0 means no array. So a null or empty array both come
 * back as null, which callers must treat alike. The messageType constants are the values stored in
 * messageType.
 */
package com.bralefen.lib.share.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShareParam implements Parcelable,Serializable {

	/**
	 * Values for messageType; 4 and 7 are not defined here.
	 */
	public static final int MSG_TYPE_TEXT = 1;//普通文本
	public static final int MSG_TYPE_WEBPAGE = 2;//分享url
	public static final int MSG_TYPE_IMAGE = 3;//图片
	public static final int MSG_TYPE_MINI_PROGRAM = 5;//小程序
	public static final int MSG_TYPE_EMOJI = 6;//表情
	public static final int MSG_TYPE_STORY = 8;
	
	private String appName;
	private int messageType;
	private String title;
	private String description;
	
	private byte[] thumbData;
	private String text;
	private String webUrl;
	private String miniProgName;
	private String miniProgPath;
	private int miniProgType;
	private byte[] imageData;
	private String imageUrl;
	private byte[] emojiData;
	private String imageLocalUrl;
	private String videoPath;
	private String scope;
	private String redirectUri;
	public ShareParam() {

	}

	/******* 以下内容是 Parcelable 接口必须的 *******/
	private void readFromParcel(Parcel in) {
		// Read order must stay in lockstep with writeToParcel: appName, title, text, description,
		// messageType, webUrl, mini program name, path and type, the three byte arrays, then the
		// five remaining strings.
		appName = in.readString();
		title = in.readString();
		text = in.readString();
		description = in.readString();
		messageType = in.readInt();
		webUrl = in.readString();
		miniProgName = in.readString();
		miniProgPath = in.readString();
		miniProgType = in.readInt();
		
		// writeToParcel wrote 0 for a null or empty thumbData, so the field stays null. Otherwise
		// the array is allocated at the written length, because readByteArray(byte[]) needs a
		// target already sized to match the stored array.
		int length = in.readInt();
		if(length != 0){
			thumbData = new byte[length];
			in.readByteArray(thumbData);
		}
		
		
		// Same length-then-bytes scheme as thumbData, here for imageData.
		int length2 = in.readInt();
		if(length2 != 0){
			imageData = new byte[length2];
			in.readByteArray(imageData);
		}
		
		
		// Same scheme for emojiData; after this come the plain strings.
		int length3 = in.readInt();
		if(length3 != 0){
			emojiData = new byte[length3];
			in.readByteArray(emojiData);
		}
		
		imageUrl = in.readString();
		imageLocalUrl = in.readString();
		videoPath = in.readString();
		scope = in.readString();
		redirectUri = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appName);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(description);
		dest.writeInt(messageType);
		dest.writeString(webUrl);
		dest.writeString(miniProgName);
		dest.writeString(miniProgPath);
		dest.writeInt(miniProgType);
		// Writes the length and then the bytes, or a lone 0 for null or empty, so the reader can
		// tell whether a byte array follows.
		if(thumbData != null && thumbData.length > 0){
			dest.writeInt(thumbData.length);
			dest.writeByteArray(thumbData);
		}else{
			dest.writeInt(0);
		}
		
		// Same scheme for imageData; the reader expects this exact position after thumbData.
		if(imageData != null && imageData.length > 0){
			dest.writeInt(imageData.length);
			dest.writeByteArray(imageData);
		}else{
			dest.writeInt(0);
		}
		
		
		// Same scheme for emojiData, the last of the three arrays before the trailing strings.
		if(emojiData != null && emojiData.length > 0){
			dest.writeInt(emojiData.length);
			dest.writeByteArray(emojiData);
		}else{
			dest.writeInt(0);
		}
		dest.writeString(imageUrl);
		dest.writeString(imageLocalUrl);
		dest.writeString(videoPath);
		dest.writeString(scope);
		dest.writeString(redirectUri);
	}

	/**
	 * Android looks up this static field to rebuild instances from a Parcel through the Parcel
	 * constructor.
	 */
	public static Parcelable.Creator<ShareParam> CREATOR = new Parcelable.Creator<ShareParam>() {
		@Override
		public ShareParam createFromParcel(Parcel source) {
			return new ShareParam(source);
		}

		@Override
		public ShareParam[] newArray(int size) {
			return new ShareParam[size];
		}
	};

	public ShareParam(Parcel in) {
		readFromParcel(in);
	}
	/******* 以上内容是 Parcelable 接口必须的 *******/

	
	




	public String getAppName() {
		return appName;
	}

	public int getMessageType() {
		return messageType;
	}


	public String getTitle() {
		return title;
	}


	public String getDescription() {
		return description;
	}

	
	/**
	 * Returns the stored array itself, so changes by the caller show up in this object.
	 */
	public byte[] getThumbData() {
		return thumbData;
	}

	public String getText() {
		return text;
	}

	public String getWebUrl() {
		return webUrl;
	}


	public String getMiniProgName() {
		return miniProgName;
	}


	public String getMiniProgPath() {
		return miniProgPath;
	}


	public int getMiniProgType() {
		return miniProgType;
	}


	public byte[] getImageData() {
		return imageData;
	}


	public String getImageUrl() {
		return imageUrl;
	}


	public byte[] getEmojiData() {
		return emojiData;
	}


	public String getImageLocalUrl() {
		return imageLocalUrl;
	}


	public String getVideoPath() {
		return videoPath;
	}

	public String getScope() {
		return scope;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stores the caller's array reference as is; a null or empty array here is parceled as length
	 * 0.
	 */
	public void setThumbData(byte[] thumbData) {
		this.thumbData = thumbData;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setMiniProgName(String miniProgName) {
		this.miniProgName = miniProgName;
	}

	public void setMiniProgPath(String miniProgPath) {
		this.miniProgPath = miniProgPath;
	}

	public void setMiniProgType(int miniProgType) {
		this.miniProgType = miniProgType;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setEmojiData(byte[] emojiData) {
		this.emojiData = emojiData;
	}

	public void setImageLocalUrl(String imageLocalUrl) {
		this.imageLocalUrl = imageLocalUrl;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

}
