/*
 * Holds the integer command codes that each request and response class writes into its Command
 * field in its constructor; Login sets 5 and LoginResp sets 10005. Because Packet marks Command
 * with Expose, the code is serialized along with the other fields, so it identifies the message
 * type. Request codes run from 1 to 26, and each has its own paired response code.
 */
package com.ralnorix.protocol.http;

/**
 * The protocol command define
 *
 */
public class HttpDefine {
	// 请求指令和响应指令定义
	public static final int GET_HOME_IMAGES 	= 1; 	// 获取首页图片
    /**
     * For requests 1 to 9, the response code is 10000 plus the request code: GET_HOME_IMAGES 1
     * pairs with 10001, and ADD_COMMENT 9 pairs with 10009.
     */
    public static final int GET_HOME_IMAGES_RESP= 10001; // 获取首页图片响应
       
    public static final int GET_HOME_NEWS 		= 2; 	// 获取新闻数据
    public static final int GET_HOME_NEWS_RESP	= 10002; // 获取新闻数据响应
    
    public static final int GET_NEWSINFO		= 3; 	// 获取新闻详细信息
    public static final int GET_NEWSINFO_RESP	= 10003; // 获取新闻详细信息响应
    
    public static final int REGIST				= 4;	//注册
    public static final int REGIST_RESP			= 10004;//注册响应
    
    public static final int LOGIN				= 5;	//登录
    public static final int LOGIN_RESP			= 10005;//登录响应
    
    public static final int ADD_STORE			= 6;	//添加收藏新闻
    public static final int ADD_STORE_RESP		= 10006;//添加收藏新闻
    
    public static final int DELETE_STORE		= 7;	//删除收藏
    public static final int DELETE_STORE_RESP	= 10007;//删除收藏响应
    
    public static final int GET_MYSTORE			= 8;	//获得收藏新闻列表
    public static final int GET_MYSTORE_RESP	= 10008;//收藏新闻列表响应
    
    public static final int ADD_COMMENT			= 9;	//添加评论
    public static final int ADD_COMMENT_RESP	= 10009;//添加评论响应
    
    public static final int DELETE_COMMENT		= 10;	//删除评论
    /**
     * From request 10 onward, the response code is 100000 plus the request code, so DELETE_COMMENT
     * 10 pairs with 100010, not 10010. Code that derives a response code from a request code must
     * handle both ranges.
     */
    public static final int DELETE_COMMENT_RESP	= 100010;//删除评论响应
    
    public static final int GET_RELATED_ME		= 11;	//获得自己的评论
    public static final int GET_RELATED_ME_RESP	= 100011;//自己评论响应
    
    public static final int GET_NEWS_COMMENTS		= 12;	//获得新闻的评论
    public static final int GET_NEWS_COMMENTS_RESP	= 100012;//新闻评论响应
    
    public static final int ADD_ARTICLE				= 13;	//添加文章
    public static final int ADD_ARTICLE_RESP		= 100013;//添加文章
    
    public static final int GET_ARTICLES			= 14;	//获得文章
    public static final int GET_ARTICLES_RESP		= 100014;//获得文章响应
    
    public static final int DELETE_ARTICLE			= 15;	//删除文章
    public static final int DELETE_ARTICLE_RESP		= 100015;//删除文章响应
    
    public static final int GET_ARTICLE_INFO		= 16;	//获得文章信息
    public static final int GET_ARTICLE_INFO_RESP	= 100016;//获得文章信息响应
    
    public static final int GET_MESSAGES			= 17;	//获得消息列表
    public static final int GET_MESSAGES_RESP		= 100017;//获得消息列表响应
    
    public static final int GET_MESSAGE_INFO		= 18;	//获得消息信息
    public static final int GET_MESSAGE_INFO_RESP	= 100018;//获得消息信息响应
    
    public static final int CHANGE_PASSWORD			= 19; //修改密码
    public static final int CHANGE_PASSWORD_RESP	= 100019; //修改密码响应
    
    public static final int FORGET_PASS				= 20; //忘记密码
    public static final int FORGET_PASS_RESP		= 100020; //忘记密码响应
    
    public static final int RESET_PASS				= 21; //重置密码
    public static final int RESET_PASS_RESP			= 100021; //重置密码响应

    public static final int GET_PROTOCOL			= 22; //获得使用协议
    public static final int GET_PROTOCOL_RESP		= 100022; //获得使用协议响应
    
    public static final int GET_ABOUTUS				= 23; //获得关于我们
    public static final int GET_ABOUTUS_RESP		= 100023; //获得关于我们响应
    
    public static final int CHECK_VERSION			= 24; //获得检查版本
    public static final int CHECK_VERSION_RESP		= 100024; //获得检查版本响应
    
    public static final int GET_NEWSTYPE			= 25; //获得新闻类型
    public static final int GET_NEWSTYPE_RESP		= 100025; //获得新闻类型响应
    
    /**
     * GrantLogin and GrantLoginResp set this pair of codes.
     */
    public static final int GRANT_LOGIN				= 26; //第三方登录
    public static final int GRANT_LOGIN_RESP		= 100026; //第三方登录响应
    
    /**
     * This is a result value, not a command code. It shares the value 1 with GET_HOME_IMAGES, so
     * the two can only be told apart by which value they are compared against.
     */
    public static final int RESPONSE_SUCCESS	= 1; // 响应成功
}
