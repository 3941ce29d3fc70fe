// Stand-in for the app's backend server: its data and the togetinfo.html commands, one JSON packet a request.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralnorix.protocol.http.*;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * The server's state, seeded from data.json; answer() computes each reply from the request and this state.
 */
class State {
	static final String SITE = "http://www.newsapp.example/app/";

	static class User extends UserInfo {
		String Pwd, SinaUserId, QqUserId;
	}

	static class Article extends ArticleInfo {
		int UserId;
	}

	List<HomeImages> slides;
	List<NewsInfo> news;
	List<MessageInfo> messages;
	List<User> users;
	List<NewsComment> comments;
	List<Article> articles;
	int appVersionCode;
	AppInfo app;
	transient List<int[]> stores = new ArrayList<int[]>();
	transient Map<String, String> codes = new HashMap<String, String>();
	transient Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	transient int nextId = 1000;

	static State load() throws Exception {
		try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8)) {
			State s = new Gson().fromJson(in, State.class);
			s.news.sort((a, b) -> b.getAddTime().compareTo(a.getAddTime()));
			s.messages.sort((a, b) -> b.getAddTime().compareTo(a.getAddTime()));
			for (NewsInfo n : s.news) {
				n.setImgUrl("http://img.newsapp.example/pic/news" + n.getInfoId() + ".png");
				n.setNewsUrl(SITE + "news/" + n.getInfoId() + ".html");
			}
			return s;
		}
	}

	PacketResp answer(JsonObject q) {
		int user = i(q, "UserId");
		switch (i(q, "Command")) {
		case HttpDefine.GET_HOME_IMAGES: {
			GetHomeImagesResp r = new GetHomeImagesResp();
			r.setSlideList(slides);
			return ok(r);
		}
		case HttpDefine.GET_HOME_NEWS: {
			List<NewsInfo> list = new ArrayList<NewsInfo>();
			for (NewsInfo n : news)
				if (i(q, "NewsType") == 0 || n.getNewsType() == i(q, "NewsType"))
					list.add(n);
			GetNewsResp r = new GetNewsResp();
			r.setInfoList(page(counted(list), q));
			return ok(r);
		}
		case HttpDefine.GET_NEWSINFO: {
			GetNewsInfoResp r = new GetNewsInfoResp();
			NewsInfo n = news(i(q, "InfoId"));
			if (n == null)
				return fail(r, "新闻不存在");
			r.setNewsUrl(n.getNewsUrl());
			r.setIsFav(store(user, n.getInfoId()) == null ? 0 : 1);
			return ok(r);
		}
		case HttpDefine.REGIST: {
			RegistResp r = new RegistResp();
			if (s(q, "UserName") == null || s(q, "UserName").trim().isEmpty())
				return fail(r, "用户名不能为空");
			for (User u : users)
				if (u.getUserName().equals(s(q, "UserName")))
					return fail(r, "用户名已存在");
			q.addProperty("UserId", nextId++);
			User u = new Gson().fromJson(q, User.class);
			users.add(u);
			r.setUserId(u.getUserId());
			return ok(r);
		}
		case HttpDefine.LOGIN: {
			LoginResp r = new LoginResp();
			for (User u : users)
				if (u.getUserName().equals(s(q, "UserName")) && u.Pwd.equals(s(q, "Pwd"))) {
					r.setLoginUser(u);
					return ok(r);
				}
			return fail(r, "用户名或密码错误");
		}
		case HttpDefine.GRANT_LOGIN: {
			GrantLoginResp r = new GrantLoginResp();
			for (User u : users)
				if (i(q, "GrantType") == 1 ? s(q, "SinaUserId") != null && s(q, "SinaUserId").equals(u.SinaUserId)
						: s(q, "QqUserId") != null && s(q, "QqUserId").equals(u.QqUserId)) {
					r.setLoginUser(u);
					return ok(r);
				}
			return fail(r, "该账号尚未绑定，请先注册");
		}
		case HttpDefine.ADD_STORE: {
			AddStoreResp r = new AddStoreResp();
			if (news(i(q, "InfoId")) == null)
				return fail(r, "新闻不存在");
			if (store(user, i(q, "InfoId")) != null)
				return fail(r, "您已收藏过此新闻");
			stores.add(0, new int[] { user, i(q, "InfoId") });
			return ok(r);
		}
		case HttpDefine.DELETE_STORE: {
			DeleteStoreResp r = new DeleteStoreResp();
			if (!stores.remove(store(user, i(q, "InfoId"))))
				return fail(r, "该收藏不存在");
			return ok(r);
		}
		case HttpDefine.GET_MYSTORE: {
			List<NewsInfo> list = new ArrayList<NewsInfo>();
			for (int[] st : stores)
				if (st[0] == user)
					list.add(news(st[1]));
			GetMyStoreResp r = new GetMyStoreResp();
			r.setInfoList(page(counted(list), q));
			return ok(r);
		}
		case HttpDefine.ADD_COMMENT: {
			AddCommentResp r = new AddCommentResp();
			NewsInfo n = news(i(q, "InfoId"));
			User u = user(user);
			if (n == null || u == null)
				return fail(r, "评论失败，新闻或用户不存在");
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			if (i(q, "ReplyReviewId") != 0) {
				NewsComment parent = null;
				for (NewsComment c : comments)
					if (c.getReviewId() == i(q, "ReplyReviewId"))
						parent = c;
				if (parent == null)
					return fail(r, "回复的评论不存在");
				ChildComment c = new ChildComment();
				c.setReviewId(nextId++);
				c.setInfoId(n.getInfoId());
				c.setContents(s(q, "Contents"));
				c.setCreateUserId(u.getUserId());
				c.setCreateUserName(u.getUserName());
				c.setAddTime(now);
				c.setReplyUserId(parent.getCreateUserId());
				c.setReplyUserName(parent.getCreateUserName());
				parent.getReplyList().add(c);
				r.setReviewId(c.getReviewId());
			} else {
				NewsComment c = new NewsComment();
				c.setReviewId(nextId++);
				c.setInfoId(n.getInfoId());
				c.setContents(s(q, "Contents"));
				c.setCreateUserId(u.getUserId());
				c.setCreateUserName(u.getUserName());
				c.setAddTime(now);
				c.setImgUrl(n.getImgUrl());
				c.setNewsUrl(n.getNewsUrl());
				comments.add(0, c);
				r.setReviewId(c.getReviewId());
			}
			return ok(r);
		}
		case HttpDefine.GET_RELATED_ME: {
			Map<Integer, RelatedMe> byNews = new LinkedHashMap<Integer, RelatedMe>();
			for (NewsComment c : comments)
				if (c.getCreateUserId() == user) {
					RelatedMe m = byNews.get(c.getInfoId());
					if (m == null) {
						NewsInfo n = news(c.getInfoId());
						m = new RelatedMe();
						m.setInfoId(n.getInfoId());
						m.setImgUrl(n.getImgUrl());
						m.setNewsUrl(n.getNewsUrl());
						m.setAddTime(c.getAddTime());
						byNews.put(c.getInfoId(), m);
					}
					m.getReviewList().add(c);
				}
			GetRelatedMeResp r = new GetRelatedMeResp();
			r.setReviewList(page(new ArrayList<RelatedMe>(byNews.values()), q));
			return ok(r);
		}
		case HttpDefine.GET_NEWS_COMMENTS: {
			List<NewsComment> list = new ArrayList<NewsComment>();
			for (NewsComment c : comments)
				if (c.getInfoId() == i(q, "InfoId"))
					list.add(c);
			GetNewsCommentsResp r = new GetNewsCommentsResp();
			r.setReviewList(page(list, q));
			return ok(r);
		}
		case HttpDefine.ADD_ARTICLE: {
			AddArticleResp r = new AddArticleResp();
			if (i(q, "SubId") == 0) {
				Article a = new Gson().fromJson(q, Article.class);
				a.setSubId(nextId++);
				a.setAddTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				articles.add(0, a);
				return ok(r);
			}
			Article a = article(user, i(q, "SubId"));
			if (a == null)
				return fail(r, "文章不存在");
			a.setTitle(s(q, "Title"));
			a.setTags(s(q, "Tags"));
			a.setContents(s(q, "Contents"));
			a.setImgUrl(s(q, "ImgUrl"));
			return ok(r);
		}
		case HttpDefine.GET_ARTICLES: {
			List<ArticleInfo> list = new ArrayList<ArticleInfo>();
			for (Article a : articles)
				if (a.UserId == user)
					list.add(a);
			GetArticlesResp r = new GetArticlesResp();
			r.setSubmissionList(page(list, q));
			return ok(r);
		}
		case HttpDefine.DELETE_ARTICLE: {
			DeleteArticleResp r = new DeleteArticleResp();
			if (!articles.remove(article(user, i(q, "SubId"))))
				return fail(r, "文章不存在");
			return ok(r);
		}
		case HttpDefine.GET_ARTICLE_INFO: {
			GetArticleInfoResp r = new GetArticleInfoResp();
			Article a = article(user, i(q, "SubId"));
			if (a == null)
				return fail(r, "文章不存在");
			r.setSubmissionEntity(a);
			return ok(r);
		}
		case HttpDefine.GET_MESSAGES: {
			GetMessagesResp r = new GetMessagesResp();
			r.setMsgList(page(messages, q));
			return ok(r);
		}
		case HttpDefine.GET_MESSAGE_INFO: {
			GetMessageInfoResp r = new GetMessageInfoResp();
			for (MessageInfo m : messages)
				if (m.getMsgId() == i(q, "MsgId")) {
					r.setMsgUrl(SITE + "msg/" + m.getMsgId() + ".html");
					return ok(r);
				}
			return fail(r, "消息不存在");
		}
		case HttpDefine.CHANGE_PASSWORD: {
			ChangePassResp r = new ChangePassResp();
			User u = user(user);
			if (u == null || !u.Pwd.equals(s(q, "OldPwd")))
				return fail(r, "原密码错误");
			u.Pwd = s(q, "NewPwd");
			return ok(r);
		}
		case HttpDefine.FORGET_PASS: {
			ForgetPassResp r = new ForgetPassResp();
			if (email(s(q, "Email")) == null)
				return fail(r, "该邮箱尚未注册");
			String code = String.valueOf(100000 + new Random().nextInt(900000));
			codes.put(s(q, "Email"), code);
			r.setRanCode(code);
			return ok(r);
		}
		case HttpDefine.RESET_PASS: {
			ResetPassResp r = new ResetPassResp();
			User u = email(s(q, "Email"));
			if (u == null || codes.remove(s(q, "Email")) == null)
				return fail(r, "请先获取验证码");
			u.Pwd = s(q, "NewPwd");
			return ok(r);
		}
		case HttpDefine.GET_PROTOCOL: {
			GetProtocolResp r = new GetProtocolResp();
			r.setAgreementUrl(SITE + "agreement.html");
			return ok(r);
		}
		case HttpDefine.GET_ABOUTUS: {
			GetAboutUsResp r = new GetAboutUsResp();
			r.setAboutUsUrl(SITE + "about.html");
			return ok(r);
		}
		case HttpDefine.CHECK_VERSION: {
			CheckVersionResp r = new CheckVersionResp();
			r.setAppInfo(i(q, "CurrentVersionCode") < appVersionCode ? app : new AppInfo());
			return ok(r);
		}
		default:
			return fail(new PacketResp(), "不支持的指令");
		}
	}

	NewsInfo news(int id) {
		for (NewsInfo n : news)
			if (n.getInfoId() == id)
				return n;
		return null;
	}

	User user(int id) {
		for (User u : users)
			if (u.getUserId() == id)
				return u;
		return null;
	}

	User email(String email) {
		for (User u : users)
			if (u.getEmail() != null && u.getEmail().equals(email))
				return u;
		return null;
	}

	int[] store(int user, int infoId) {
		for (int[] st : stores)
			if (st[0] == user && st[1] == infoId)
				return st;
		return null;
	}

	Article article(int user, int subId) {
		for (Article a : articles)
			if (a.UserId == user && a.getSubId() == subId)
				return a;
		return null;
	}

	/** Sets each item's CommentCount: its comments and their replies. */
	List<NewsInfo> counted(List<NewsInfo> list) {
		for (NewsInfo n : list) {
			int count = 0;
			for (NewsComment c : comments)
				if (c.getInfoId() == n.getInfoId())
					count += 1 + c.getReplyList().size();
			n.setCommentCount(count);
		}
		return list;
	}

	static <T> List<T> page(List<T> list, JsonObject q) {
		int size = i(q, "PageSize"), from = Math.max(0, (i(q, "CurPage") - 1) * size);
		return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
	}

	static int i(JsonObject q, String name) {
		JsonElement e = q.get(name);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	static String s(JsonObject q, String name) {
		JsonElement e = q.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static PacketResp ok(PacketResp r) {
		r.setResult(1);
		return r;
	}

	static PacketResp fail(PacketResp r, String msg) {
		r.setErrorMsg(msg);
		return r;
	}
}
