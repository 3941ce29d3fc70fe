/*
 * Holds constants used across the app: server endpoints, message texts, request and result codes,
 * storage paths and sizes, third-party login settings, input-validation patterns, multipart upload
 * pieces, and small groups of integer codes for grant types, article status, OS names and menu
 * entries. Most are final; ROOT_PATH, CRASH_PATH, CACHE_PATH, DATABASE_PATH and USER_INFO are left
 * assignable.
 */
package com.ralnorix.common;

public class Constant {

	public static final float[] COLOR_SELECTED = new float[] { 0.308f, 0.609f, 0.082f, 0, 0, 0.308f, 0.609f, 0.082f, 0, 0, 0.308f,
			0.609f, 0.082f, 0, 0, 0, 0, 0, 1, 0, };

	public static final String EXCEPTION = "服务连接失败,请稍后尝试！";

	public static final String UPLOAD_EXCEPTION = "上传失败,请稍后重试";

	/**
	 * The endpoint that the list adapters and the version check post their request objects to.
	 */
	public static final String BASE_URL = "http://api.newsapp.example/togetinfo.html";

	public static final String UPLOAD_URL = "http://api.newsapp.example/UploadImg.aspx";

	/**
	 * Result codes 300 to 303 are distinct, so a Handler can switch on them.
	 */
	public static final int UPLOAD_RESULT_CODE = 301;

	public static final int FAIL_CODE = 300;

	public static final int UPLOAD_FAIL_CODE = 302;

	public static final int UPLOAD_OVER = 303;

	/**
	 * Number of items requested per page.
	 */
	public static final int PageSize = 10;

	public static final int ONE_KB = 1024;

	public static final int ONE_MB = 1048576;

	/** 安装包文件名 */
	public static final String APP_NAME = "NewsApp.apk";

	/**
	 * Non-final, so it can be assigned at runtime.
	 */
	public static String ROOT_PATH = "";

	public static final String WHOLESALE_CONV = ".cach";

	public static String CRASH_PATH = "";

	/** 系统配置 */
	public static final String Openid = "openid";

	public static final String Email = "email";

	public static final String Mobile = "mobile";

	public static final String Password = "Password";

	// 新浪or 我们自己
	public static final String Grant = "grant";

	// 存储数据的文件夹名称
	public static final String ROOT_NAME = "wuye";

	public static final String CACHDIR = "data/ceapp/cache/imgcache";

	/**
	 * 1024 * 1024 * 5 = 5,242,880 bytes, the same as FREE_SD_SPACE_NEEDED_TO_CACHE, which is 5 *
	 * ONE_MB.
	 */
	public static final int CACHE_SIZE = 1024 * 1024 * 5;

	public static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 5 * ONE_MB;

	/** App文件缓存路径 */
	public static String CACHE_PATH = "data/" + ROOT_NAME + "/cache/";

	/** 数据库存放路径 */
	public static String DATABASE_PATH = "data/" + ROOT_NAME + "/database/";

	/** 用户信息 */
	public static String USER_INFO = "UserInfo";

	/**
	 * Camera capture uses 100 and gallery pick uses 200, so a result handler can tell the two
	 * apart.
	 */
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

	/** 数据连接超时 */
	public static final int CONNECT_TIMEOUT = 60 * 1000;

	/** 选择本地相册内容请求码 */
	public static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;

	/**
	 * 新浪微博
	 */
	public static final String AccessToken = "access_token";

	/**
	 * Comma-separated permission list built by concatenation; every piece except the last ends
	 * with a comma.
	 */
	public static final String SCOPE = "email," + "direct_messages_read," + "direct_messages_write,"
			+ "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/** QQ的 APPID */
	public static final String QQ_APPID = "YOUR_QQ_APP_ID";

	/** QQ的objectName */
	public static final String QQ_OBJECT_NAME = "com_qq_sdk_android";

	/** 微博appkey */
	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	public static final String PROTOCOL_URL = "http://www.baidu.com";

	public static final String ABOUT_US = "http://mail.126.com";

	/** md5秘钥 */
	public static final String MD5_KEY = "YOUR_MD5_KEY";

	// 服务连接超时
	public static final int NETWORK_AVAILABLE_SOCKET_OPEN_INTERVAL = 5000;

	public static final String ENCODING = "UTF-8";

	public static final String IMAGE_TYPE = "image/*";

	/**
	 * Line terminator and hyphen pair of the kind used with BOUNDARY to delimit parts of a
	 * multipart body.
	 */
	public static final String CR_LF = "\r\n";

	public static final String TWO_HYPHEN = "--";

	public static final String BOUNDARY = "--boundary=_NextPart_000_00EE_01C07425.958FDFE0";

	public static final String PICTURE_EXTENSION = ".png";

	/**
	 * Eleven digits: a 1, then 3 to 9, then nine more digits. 13812345678 matches; 12812345678
	 * fails on its second digit.
	 */
	public static final String MOBILE_REGP = "^1[3-9][0-9]\\d{8}$";

	public static final String EMAIL_REGP = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9_.-]+[\\.][A-Za-z]{2,}$";

	/**
	 * Matches a ysimg element whose body holds no angle brackets, such as <ysimg>a.jpg</ysimg>.
	 */
	public static final String IMGURL_REGP = "<ysimg>[^<>]*</ysimg>";

	public static final class DIRECTION {

		public static final int FORWARD = 1;

		public static final int BACKWARD = 2;
	}

	public static class GrantType {

		/**
		 * 自己服务器认证方式
		 */
		public static final int NormalGrant = 0;

		/**
		 * 新浪微博认证
		 */
		public static final int SinaGrant = 1;

		/**
		 * QQ认证
		 */
		public static final int QQGrant = 2;
	}

	/**
	 * Status codes 0, 1 and 2.
	 */
	public static final class ArticleStatus {

		public static final int PendingAudit = 0;

		public static final int PendingFail = 1;

		public static final int PendingSuccess = 2;
	}

	public static class MobileOs {

		public static final String Android = "android";

		public static final String Ios = "ios";
	}

	/**
	 * Values are not contiguous: the news categories use 100 to 103, and the other menu entries
	 * use 0 and 5 to 9.
	 */
	public static class MenuType {

		public static final int AllNews = 0;

		public static final int XinXianShi = 101;

		public static final int YueZiXun = 100;

		public static final int GongKaiKe = 102;

		public static final int CaoGenTan = 103;

		public static final int PersonalInfo = 5;

		public static final int CollectionInfo = 6;

		public static final int AboutUs = 7;

		public static final int Setting = 8;

		public static final int Exit = 9;

	}
}
