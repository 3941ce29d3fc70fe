package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The RelatedMe is description the comments about me.
 */
public class RelatedMe implements Serializable {
	
	
	/**
	 * ImgUrl and NewsUrl describe the news item, and ReviewList holds the comments on it that
	 * relate to the user.
	 */
	@Expose
	private String ImgUrl;
	//新闻url地址
	@Expose
	private String NewsUrl;
	
	@Expose
	private int InfoId;
	
	/**
	 * This starts as an empty list, but JSON or the setter can replace it with null.
	 */
	@Expose
	private List<NewsComment> ReviewList = new ArrayList<NewsComment>();
	
	@Expose
	private String AddTime;
	
	/**
	 * Default constructor
	 */
	public RelatedMe() {
		super();
	}

	/**
	 * @return the thumbol
	 */
	public String getImgUrl() {
		return ImgUrl;
	}

	/**
	 * @param thumbol the thumbol to set
	 */
	public void setImgUrl(String thumbol) {
		this.ImgUrl = thumbol;
	}

	/**
	 * @return the url
	 */
	public String getNewsUrl() {
		return NewsUrl;
	}

	/**
	 * @param url the url to set
	 */
	public void setNewsUrl(String url) {
		this.NewsUrl = url;
	}

	/**
	 * @return the infoId
	 */
	public int getInfoId() {
		return InfoId;
	}

	/**
	 * @param infoId the infoId to set
	 */
	public void setInfoId(int infoId) {
		this.InfoId = infoId;
	}

	/**
	 * @return the reviewList
	 */
	public List<NewsComment> getReviewList() {
		return ReviewList;
	}

	/**
	 * @param reviewList the reviewList to set
	 */
	public void setReviewList(List<NewsComment> reviewList) {
		this.ReviewList = reviewList;
	}

	/**
	 * @return the addTime
	 */
	public String getAddTime() {
		return AddTime;
	}

	/**
	 * @param addTime the addTime to set
	 */
	public void setAddTime(String addTime) {
		this.AddTime = addTime;
	}
}
