/*
 * Plain data holder for two lists of AnimateBean entries, each carrying a duration, url, name and
 * type. Each field has a matching getter and setter, and nothing here validates or copies values,
 * so the lists may be null or shared with the caller.
 */
package com.bralefen.info;

import java.util.List;

public class AniConfigInfo{
	 public List<AnimateBean> animateList;
	 public List<AnimateBean> secondAnimateList; 
 
	 public static class AnimateBean {
	     public float duration;
	     public String url;
	     public String name;
	     public String type;
	     public float getDuration() {
	         return duration;
	     }
	  
	     public String getUrl() {
	         return url;
	     }
	     public String getName() {
	         return name;
	     }
	     public String getType() {
	         return type;
	     }
		public void setDuration(float duration) {
			this.duration = duration;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setType(String type) {
			this.type = type;
		}
	 
	 }
	 public List<AnimateBean> getAnimateList() {
	     return animateList;
	 }
	 public List<AnimateBean> getSecondAnimateList() {
	     return secondAnimateList;
	 }
	public void setAnimateList(List<AnimateBean> animateList) {
		this.animateList = animateList;
	}
	public void setSecondAnimateList(List<AnimateBean> secondAnimateList) {
		this.secondAnimateList = secondAnimateList;
	}


}
