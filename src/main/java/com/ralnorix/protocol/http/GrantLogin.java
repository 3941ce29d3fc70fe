package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * Grant login user. use third app set login.
 */
public class GrantLogin extends PacketRequest {
	
	/**
	 * Per the field comment, 1 selects the Sina fields and 2 the QQ fields. An int left unset
	 * stays 0, which matches neither type.
	 */
	@Expose
	private int GrantType;					//类型1为新浪，2为腾讯
	@Expose
	private String SinaUserId;				//Sina用户ID
	/**
	 * Tokens and user ids are plain strings sent as they are set. Null fields are left out by
	 * Gson's default settings.
	 */
	@Expose
	private String SinaToken;              //Sina用户Token
	@Expose
	private String QqUserId;               //QQ用户ID
	@Expose
	private String QqToken;                //QQ用户Token
	
	/**
	 * Default constructor
	 */
	public GrantLogin(){
		super();
		// Set after super() because PacketRequest resets the command to 0. Setting it before would
		// be overwritten.
		Command = HttpDefine.GRANT_LOGIN;
	}

	/**
	 * @return the grantType
	 */
	public int getGrantType() {
		return GrantType;
	}

	/**
	 * @param grantType the grantType to set
	 */
	public void setGrantType(int grantType) {
		this.GrantType = grantType;
	}

	/**
	 * @return the sinaUserId
	 */
	public String getSinaUserId() {
		return SinaUserId;
	}

	/**
	 * @param sinaUserId the sinaUserId to set
	 */
	public void setSinaUserId(String sinaUserId) {
		this.SinaUserId = sinaUserId;
	}

	/**
	 * @return the sinaToken
	 */
	public String getSinaToken() {
		return SinaToken;
	}

	/**
	 * @param sinaToken the sinaToken to set
	 */
	public void setSinaToken(String sinaToken) {
		this.SinaToken = sinaToken;
	}

	/**
	 * @return the qqUserId
	 */
	public String getQqUserId() {
		return QqUserId;
	}

	/**
	 * @param qqUserId the qqUserId to set
	 */
	public void setQqUserId(String qqUserId) {
		this.QqUserId = qqUserId;
	}

	/**
	 * @return the qqToken
	 */
	public String getQqToken() {
		return QqToken;
	}

	/**
	 * @param qqToken the qqToken to set
	 */
	public void setQqToken(String qqToken) {
		this.QqToken = qqToken;
	}

}
