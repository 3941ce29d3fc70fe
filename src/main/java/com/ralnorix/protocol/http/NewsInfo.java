package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewsInfo implements Serializable {
	
	/**
	 * -1 marks a record whose id has not been set. The string fields default to "" so that callers
	 * can use them without null checks, while NewsUrl has no default and may be null.
	 */
	@Expose
	private int InfoId = -1;
	@Expose
	private String Title = "";
	@Expose
	private String ImgUrl = "";
	
	@Expose
	private String InfoFrom = "";
	
	/**
	 * The news type defaults to 1 when neither JSON nor the setter supplies one.
	 */
	@Expose
	private int NewsType = 1;
	
	@Expose
	private String AddTime = "";
	/**
	 * The count starts at 0 and is only what the server sent. Nothing here keeps it in step with
	 * any list of comments.
	 */
	@Expose
	private int CommentCount = 0;
	
	@Expose
	private String Content = "";
	
	/**
	 * Unlike the other strings, this one has no default, so it stays null if missing from the
	 * JSON.
	 */
	@Expose
	private String NewsUrl;
	
	/**
	 * Default constructor
	 */
	public NewsInfo() {
		super();
	}
	/**
	 * @return the newsId
	 */
	public int getInfoId() {
		return InfoId;
	}
	/**
	 * @param newsId the newsId to set
	 */
	public void setInfoId(int newsId) {
		this.InfoId = newsId;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return Title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.Title = title;
	}
	/**
	 * @return the imageUrl
	 */
	public String getImgUrl() {
		return ImgUrl;
	}
	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImgUrl(String imageUrl) {
		this.ImgUrl = imageUrl;
	}
	/**
	 * @return the newsType
	 */
	public int getNewsType() {
		return NewsType;
	}
	/**
	 * @param newsType the newsType to set
	 */
	public void setNewsType(int newsType) {
		this.NewsType = newsType;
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
	/**
	 * @return the commentCount
	 */
	public int getCommentCount() {
		return CommentCount;
	}
	/**
	 * @param commentCount the commentCount to set
	 */
	public void setCommentCount(int commentCount) {
		this.CommentCount = commentCount;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return Content;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.Content = content;
	}
	/**
	 * @return the infoFrom
	 */
	public String getInfoFrom() {
		return InfoFrom;
	}
	/**
	 * @param infoFrom the infoFrom to set
	 */
	public void setInfoFrom(String infoFrom) {
		this.InfoFrom = infoFrom;
	}

	public String getNewsUrl() {
		return NewsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.NewsUrl = newsUrl;
	}
	
	
}
