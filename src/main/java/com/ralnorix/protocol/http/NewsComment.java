package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One comment on a news item, with its replies nested in ReplyList. Fields without Expose would be
 * skipped by an Expose-only Gson.
 */
public class NewsComment implements  Serializable {
	
	
	@Expose
	private int ReviewId;
	@Expose
	private String CreateUserName;
	@Expose
	private String Contents;
	@Expose
	private String AddTime;

	/**
	 * This starts as an empty list, but a JSON "ReplyList": null or the setter can make it null.
	 */
	@Expose
	private List<ChildComment> ReplyList = new ArrayList<ChildComment>();
	
	/**
	 * The number of the news item this comment belongs to. It is 0 when it was never set.
	 */
	@Expose
	private int InfoId;
	
	@Expose
	private int CreateUserId;
	
	@Expose
	private String ImgUrl;
	
	@Expose
	private String NewsUrl;

	/**
	 * Default constructor
	 */
	public NewsComment() {
		super();
	}
	
	/**
	 * @return the id
	 */
	public int getReviewId() {
		return ReviewId;
	}

	/**
	 * @param commentId the id to set
	 */
	public void setReviewId(int commentId) {
		this.ReviewId = commentId;
	}

	/**
	 * @return the observer
	 */
	public String getCreateUserName() {
		return CreateUserName;
	}

	/**
	 * @param observer the observer to set
	 */
	public void setCreateUserName(String observer) {
		this.CreateUserName = observer;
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
	 * @return the content
	 */
	public String getContents() {
		return Contents;
	}

	/**
	 * @param content the content to set
	 */
	public void setContents(String content) {
		this.Contents = content;
	}

	/**
	 * @return the childComments
	 */
	public List<ChildComment> getReplyList() {
		return ReplyList;
	}

	/**
	 * @param childComments the childComments to set
	 */
	public void setReplyList(List<ChildComment> childComments) {
		// The list is stored by reference, not copied.
		this.ReplyList = childComments;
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

	public int getCreateUserId() {
		return CreateUserId;
	}

	public void setCreateUserId(int createUserId) {
		this.CreateUserId = createUserId;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.ImgUrl = imgUrl;
	}

	public String getNewsUrl() {
		return NewsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.NewsUrl = newsUrl;
	}

}
