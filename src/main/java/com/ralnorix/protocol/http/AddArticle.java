/*
 * Request packet whose Command is ADD_ARTICLE. Only its @Expose fields are serialized into the
 * request body.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * Adds an article (SubId 0) or changes the user's article SubId.
 */
public class AddArticle extends PacketRequest {
	@Expose
	private String ImgUrl;
	@Expose
	private int SubId;
	@Expose
	private String Contents;
	@Expose
	private String Title;
	@Expose
	private int UserId;
	@Expose
	private String Tags;

	public AddArticle() {
		super();
		// Each packet type fixes its own Command here. Fields never set go out as defaults: ints
		// as 0, while null strings are omitted by Gson.
		Command = HttpDefine.ADD_ARTICLE;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public void setSubId(int subId) {
		SubId = subId;
	}

	public void setContents(String contents) {
		Contents = contents;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setTags(String tags) {
		Tags = tags;
	}
}
