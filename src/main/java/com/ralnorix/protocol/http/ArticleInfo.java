/*
 * Data holder for one article, nested inside article responses. Gson maps each exposed field to
 * the JSON key of the same name.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ArticleInfo implements Serializable {
	@Expose
	private int SubId;
	@Expose
	private String Title;
	@Expose
	private String Tags;
	@Expose
	private String Contents;
	/**
	 * Java serialization of this class only succeeds if the list object stored here is itself
	 * serializable. The getter returns this same list, not a copy.
	 */
	@Expose
	private List<String> Images;
	@Expose
	private String ImgUrl;
	@Expose
	private String AddTime;
	/**
	 * Stays 0 when the JSON lacks this key, because Gson leaves an absent primitive at its
	 * default.
	 */
	@Expose
	private int CheckState;	
	public int getSubId() {
		return SubId;
	}
	public void setSubId(int articleId) {
		SubId = articleId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTags() {
		return Tags;
	}
	public void setTags(String tags) {
		Tags = tags;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String content) {
		Contents = content;
	}
	public List<String> getImages() {
		return Images;
	}
	public void setImages(List<String> images) {
		Images = images;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String thumb) {
		ImgUrl = thumb;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public int getCheckState() {
		return CheckState;
	}
	public void setCheckState(int status) {
		CheckState = status;
	}
}
