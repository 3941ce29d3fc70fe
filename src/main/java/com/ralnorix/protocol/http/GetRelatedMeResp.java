package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The GetRelatedMe  Response command to user. For get the comments about you
 */
public class GetRelatedMeResp extends PacketResp {
	
	
	/**
	 * Gson reads this field only when serialization uses the Expose filter. The list starts empty,
	 * so a response built in code never carries a null list unless the setter stores null.
	 */
	@Expose
	private List<RelatedMe> ReviewList = new ArrayList<RelatedMe>();
	/**
	 * Default constructor
	 */
	public GetRelatedMeResp(){
		super();
		// The command code must be assigned after super(), which leaves it at zero for requests
		// and in whatever state the base response sets.
		Command = HttpDefine.GET_RELATED_ME_RESP;
	}
	/**
	 * @return the relatedMeList
	 */
	public List<RelatedMe> getReviewList() {
		return ReviewList;
	}
	/**
	 * @param relatedMeList the relatedMeList to set
	 */
	public void setReviewList(List<RelatedMe> relatedMeList) {
		// The list is stored by reference, so later changes to the caller's list show up in this
		// response.
		this.ReviewList = relatedMeList;
	}
	
}
