package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * The Regist use cellphone and password to write account and password
 * request the server for add account to us.
 */
public class Regist extends PacketRequest {
	/**
	 * This request also carries the Sina and QQ grant fields, so one registration packet can tie
	 * an account to a third-party login.
	 */
	@Expose
	private String UserName;
	@Expose
	private String Pwd;
	@Expose
	private String Email;
	@Expose
	private String PhoneNo;
	/**
	 * Per the field comment, 1 is Sina and 2 is Tencent. The default 0 matches neither and leaves
	 * the grant fields as plain extra data.
	 */
	@Expose
	private int GrantType;					//类型1为新浪，2为腾讯
	@Expose
	private String SinaUserId;				//Sina用户ID
	@Expose
	private String SinaToken;              //Sina用户Token
	@Expose
	private String QqUserId;               //QQ用户ID
	@Expose
	private String QqToken;                //QQ用户Token
	/**
	 * Default constructor
	 */
	public Regist() {
		super();
		// This must come after super(), because PacketRequest sets Command to 0.
		Command = HttpDefine.REGIST;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return UserName;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		UserName = userName;
	}
	/**
	 * @return the pwd
	 */
	public String getPwd() {
		return Pwd;
	}
	/**
	 * @param pwd the pwd to set
	 */
	public void setPwd(String pwd) {
		// The password is kept and serialized as plain text, exactly as passed in.
		Pwd = pwd;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return Email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		Email = email;
	}
	/**
	 * @return the phoneNo
	 */
	public String getPhoneNo() {
		return PhoneNo;
	}
	/**
	 * @param phoneNo the phoneNo to set
	 */
	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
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
