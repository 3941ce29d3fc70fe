/*
 * Reply item filled by Gson from Title and ImgUrl. ImgUrl is the picture the banner pager loads.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A home page slide.
 */
public class HomeImages implements Serializable {
	@Expose
	private String Title;
	@Expose
	private String ImgUrl;

	public String getTitle() {
		return Title;
	}

	public String getImgUrl() {
		return ImgUrl;
	}
}
