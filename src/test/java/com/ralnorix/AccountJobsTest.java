/*
 * Robolectric tests of the account screens, run end to end against the Backend: login, third-party
 * login through ShareSDK platform records, registration, the agreement page, forgotten, reset and
 * changed passwords, the routes into personal info, and the toast each form shows for bad input.
 * Each test types and clicks through the AppTest helpers, follows the activities the app starts,
 * and checks the saved user preferences or the latest toast. The @Before step empties both
 * third-party records, so a platform button finds a stored user only when a test puts one there.
 */
package com.ralnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnorix.activity.AddArticleActivity;
import com.ralnorix.activity.ChangePassActivity;
import com.ralnorix.activity.ForgetPassActivity;
import com.ralnorix.activity.LoginActivity;
import com.ralnorix.activity.MainActivity;
import com.ralnorix.activity.MyArticlesActivity;
import com.ralnorix.activity.NewsInfoActivity;
import com.ralnorix.activity.PersonalInfoActivity;
import com.ralnorix.activity.ProtocolActivity;
import com.ralnorix.activity.RegistActivity;
import com.ralnorix.activity.RelatedMeActivity;
import com.ralnorix.activity.ResetPassActivity;
import com.ralnorix.common.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

public class AccountJobsTest extends AppTest {

	@Before
	public void noThirdPartyAccount() {
		// Null user ID and token leave the platform with no account, which the QQ check in
		// loginChecksBlanksAndMissingAccount relies on.
		account(SinaWeibo.NAME, null, null);
		account(QQ.NAME, null, null);
	}

	@Test
	public void loginSavesUserAndFillsNextLogin() {
		LoginActivity login = launch(LoginActivity.class);
		submitLogin(login, "zhangsan", "654321");
		// A failed login leaves the same screen open, so the retry below reuses it.
		waitForToast("用户名或密码错误");
		submitLogin(login, "zhangsan", "123456");
		waitFor(login::isFinishing);
		SharedPreferences sp = sp();
		assertEquals(1, sp.getInt("UserID", 0));
		assertEquals("zhangsan", sp.getString("UserName", ""));
		assertEquals("123456", sp.getString("Password", ""));
		// Email and mobile were never typed, so these values come from the server's login reply.
		assertEquals("zhangsan@126.com", sp.getString("email", ""));
		assertEquals("13800138000", sp.getString("mobile", ""));
		// A new login screen fills both fields from the saved name and password.
		LoginActivity next = launch(LoginActivity.class);
		assertEquals("zhangsan", text(next, R.id.input_account));
		assertEquals("123456", text(next, R.id.input_password));
	}

	@Test
	public void unboundSinaAccountRegistersThenLogsIn() {
		// This gives the Weibo platform a stored user and token. The server knows no user for that
		// openid, so the app leaves login for registration.
		account(SinaWeibo.NAME, "sina-42", "sina-token");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.sina_login);
		waitFor(login::isFinishing);
		RegistActivity regist = follow(RegistActivity.class);
		// Grant 1 plus the platform's openid and token travel in the intent, so the new user is
		// tied to that account, as the second Weibo login below confirms.
		assertEquals(1, regist.getIntent().getIntExtra("grant", 0));
		assertEquals("sina-42", regist.getIntent().getStringExtra("openid"));
		assertEquals("sina-token", regist.getIntent().getStringExtra("access_token"));
		fillRegist(regist, "wangwu");
		click(regist, R.id.registe);
		waitFor(regist::isFinishing);
		int userId = sp().getInt("UserID", 0);
		assertNotEquals(0, userId);
		// Clearing the preferences logs out, so the second Weibo login must find the new user by
		// the platform account alone, with no registration.
		sp().edit().clear().commit();
		LoginActivity again = launch(LoginActivity.class);
		click(again, R.id.sina_login);
		waitFor(again::isFinishing);
		assertEquals(userId, sp().getInt("UserID", 0));
		assertEquals("wangwu", sp().getString("UserName", ""));
	}

	@Test
	public void registerCreatesUserAndClosesLogin() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.registe);
		RegistActivity regist = follow(RegistActivity.class);
		fillRegist(regist, "zhangsan");
		click(regist, R.id.registe);
		// The existing account's name is refused. The form keeps its other fields, so only the
		// name and email change before the retry.
		waitForToast("用户名已存在");
		type(regist, R.id.input_username, "wangwu");
		// a dot before the @, a subdomain and a long top-level domain
		type(regist, R.id.input_email, "wang.wu@mail.news.online");
		click(regist, R.id.registe);
		// A successful registration finishes both this screen and the login screen that opened it.
		waitFor(() -> regist.isFinishing() && login.isFinishing());
		assertNotEquals(0, sp().getInt("UserID", 0));
		assertEquals("wangwu", sp().getString("UserName", ""));
		assertEquals("wang.wu@mail.news.online", sp().getString("email", ""));
		LoginActivity next = launch(LoginActivity.class);
		// The new account logs in with the password that fillRegist typed.
		submitLogin(next, "wangwu", "abcdef");
		waitFor(next::isFinishing);
	}

	@Test
	public void agreementLinkShowsServerAgreement() {
		// Launched directly with registIntent's extras, which describe a plain sign-up with no
		// platform.
		RegistActivity regist = launch(RegistActivity.class, registIntent());
		click(regist, R.id.agreement);
		ProtocolActivity protocol = follow(ProtocolActivity.class);
		WebView web = (WebView) protocol.findViewById(R.id.app_protocol_webview);
		// Polls until a URL is recorded, so the check holds whether the page loads at once or
		// after some delay.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://www.newsapp.example/app/agreement.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void forgotPasswordSendsCodeForRegisteredEmail() {
		ForgetPassActivity forget = forgetPass();
		// An unregistered email only toasts and leaves the screen open, so resetPass can reuse it
		// with the registered email.
		type(forget, R.id.email, "nobody@126.com");
		click(forget, R.id.okBtn);
		waitForToast("该邮箱尚未注册");
		ResetPassActivity reset = resetPass(forget);
		assertEquals("zhangsan@126.com", reset.getIntent().getStringExtra("email"));
	}

	@Test
	public void resetPasswordLetsOnlyNewPasswordLogIn() {
		ResetPassActivity reset = resetPass(forgetPass());
		click(reset, R.id.getVerifyBtn);
		WebView mail = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview);
		assertEquals("http://mail.126.com", shadowOf(mail).getLastLoadedUrl());
		// The code typed is the intent's verify extra. resetPassChecksLengthMatchAndCode shows
		// that a different code is refused.
		type(reset, R.id.verify, reset.getIntent().getStringExtra("verify"));
		type(reset, R.id.newPass, "abcdef");
		type(reset, R.id.confirm_pass, "abcdef");
		click(reset, R.id.okBtn);
		waitFor(reset::isFinishing);
		assertOnlyNewPasswordLogsIn("123456", "abcdef");
	}

	@Test
	public void changePasswordNeedsOldAndLetsOnlyNewLogIn() {
		// Writes a logged-in user into the preferences instead of going through LoginActivity.
		login(1, "zhangsan", "123456");
		PersonalInfoActivity info = launch(PersonalInfoActivity.class);
		click(info, R.id.changePass);
		ChangePassActivity change = follow(ChangePassActivity.class);
		// The old password has one extra character, so only the old-password check fails; the
		// retry fixes just that field.
		fillChangePass(change, "1234567", "abcdef", "abcdef");
		click(change, R.id.okBtn);
		waitForToast("原密码错误");
		type(change, R.id.oldPass, "123456");
		click(change, R.id.okBtn);
		waitFor(change::isFinishing);
		assertOnlyNewPasswordLogsIn("123456", "abcdef");
	}

	@Test
	public void personalInfoFromMenuAndPopupOpensItsRows() {
		MainActivity main = launch(MainActivity.class);
		ListView menu = (ListView) main.findViewById(R.id.right_menu);
		click(main, R.id.bar_right);
		// row 0 of the right menu is code 5, personal info
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		// While no user is logged in, the same row leads to login instead.
		follow(LoginActivity.class);
		login(1, "zhangsan", "123456");
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		follow(PersonalInfoActivity.class);
		// The news list on MainActivity's home page; tapping its first row opens the news detail.
		ListView list = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.getAdapter().getView(0, null, list).performClick();
		NewsInfoActivity news = follow(NewsInfoActivity.class);
		click(news, R.id.bar_right);
		// bar_right on the news screen opens a popup window, and pop_personal in it leads to
		// personal info.
		click(shadowOf((Application) context()).getLatestPopupWindow().getContentView(), R.id.pop_personal);
		PersonalInfoActivity info = follow(PersonalInfoActivity.class);
		// Every row is clicked on this one decor view. Each follow must come straight after its
		// click, because follow checks the class of the started intent.
		View root = info.getWindow().getDecorView();
		click(root, R.id.changePass);
		follow(ChangePassActivity.class);
		click(root, R.id.publish_article);
		follow(AddArticleActivity.class);
		click(root, R.id.my_comments);
		follow(RelatedMeActivity.class);
		click(root, R.id.my_articles);
		follow(MyArticlesActivity.class);
	}

	@Test
	public void loginChecksBlanksAndMissingAccount() {
		LoginActivity login = launch(LoginActivity.class);
		// A single space is rejected as no user name, so the check ignores whitespace.
		type(login, R.id.input_account, " ");
		submit(login, R.id.login, "请输入用户名");
		type(login, R.id.input_account, "zhangsan");
		submit(login, R.id.login, "请输入密码");
		// With no stored QQ account the button toasts a failure, and the login screen stays open.
		click(login, R.id.qq_login);
		waitForToast("授权失败");
		assertFalse(login.isFinishing());
	}

	@Test
	public void registChecksInOrder() {
		// Each submit fixes one more field, so the next check in order fires. The checks toast
		// right away, without a request.
		RegistActivity r = launch(RegistActivity.class, registIntent());
		submit(r, R.id.registe, "请输入您的用户名");
		type(r, R.id.input_username, "wangwu");
		submit(r, R.id.registe, "请输入邮箱");
		// There is no dot after the @ here, so the address fails the format check.
		type(r, R.id.input_email, "wangwu@126");
		submit(r, R.id.registe, "请输入正确的邮箱格式");
		type(r, R.id.input_email, "wangwu@126.com");
		submit(r, R.id.registe, "请输入用户密码");
		type(r, R.id.input_password, "abc");
		submit(r, R.id.registe, "密码长度小于6个字符");
		type(r, R.id.input_password, "abcdef");
		submit(r, R.id.registe, "请再次输入密码");
		type(r, R.id.input_confirm_password, "abcdeg");
		submit(r, R.id.registe, "两次输入密码不一致");
		type(r, R.id.input_confirm_password, "abcdef");
		// Five digits fail the mobile check.
		type(r, R.id.input_mobile, "12345");
		submit(r, R.id.registe, "请输入正确的手机号");
		type(r, R.id.input_mobile, "13812345678");
		// The agreement box starts checked, so this one click unchecks it and the last check
		// fires.
		click(r, R.id.agreement_checkbox);
		submit(r, R.id.registe, "请同意相关注册协议");
	}

	@Test
	public void forgetPassChecksBlankEmail() {
		ForgetPassActivity forget = launch(ForgetPassActivity.class);
		submit(forget, R.id.okBtn, "请输入邮箱");
	}

	@Test
	public void resetPassChecksLengthMatchAndCode() {
		ResetPassActivity reset = launch(ResetPassActivity.class, new Intent(context(), ResetPassActivity.class)
				.putExtra("email", "zhangsan@126.com").putExtra("verify", "246810"));
		// Each row holds the new password, its confirmation, the code and the expected toast. Each
		// row corrects one more field than the row before it.
		String[][] steps = { { "abc", "", "", "密码长度小于6个字符" }, { "abcdef", "", "", "请再次输入密码" },
				{ "abcdef", "abcdeg", "", "两次输入密码不一致" }, { "abcdef", "abcdef", "135790", "请输入正确的验证码" } };
		for (String[] s : steps) {
			type(reset, R.id.newPass, s[0]);
			type(reset, R.id.confirm_pass, s[1]);
			type(reset, R.id.verify, s[2]);
			submit(reset, R.id.okBtn, s[3]);
		}
	}

	@Test
	public void changePassChecks() {
		ChangePassActivity change = launch(ChangePassActivity.class);
		// Each row holds the old, new and confirmed passwords and the expected toast. The screen
		// is launched without a login, since these checks run before any request.
		String[][] steps = { { "", "", "", "请输入旧密码" }, { "123456", "", "", "请输入新密码" },
				{ "123456", "abc", "", "密码长度小于6个字符" }, { "123456", "abcdef", "", "请再次输入密码" },
				{ "123456", "abcdef", "abcdeg", "两次输入密码不一致" } };
		for (String[] s : steps) {
			fillChangePass(change, s[0], s[1], s[2]);
			submit(change, R.id.okBtn, s[3]);
		}
	}

	/**
	 * Stores a user ID and token in the platform's ShareSDK record; passing nulls leaves the
	 * platform with no account.
	 */
	private static void account(String platform, String userId, String token) {
		PlatformDb db = ShareSDK.getPlatform(context(), platform).getDb();
		db.putUserId(userId);
		db.putToken(token);
	}

	/**
	 * The same preferences file that AppTest.login writes and that a successful login fills.
	 */
	private static SharedPreferences sp() {
		return context().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the button and expects the screen's own check to toast the text. */
	private static void submit(Activity activity, int button, String toast) {
		click(activity, button);
		// The toast is read right after the click, so this only suits checks that the screen makes
		// on the spot, with no waiting.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Does not wait. The caller waits for the finish or the toast that follows.
	 */
	private static void submitLogin(LoginActivity login, String name, String password) {
		type(login, R.id.input_account, name);
		type(login, R.id.input_password, password);
		click(login, R.id.login);
	}

	private static Intent registIntent() {
		// Grant 0 with an empty openid and token means a plain sign-up with no third-party
		// account.
		return new Intent(context(), RegistActivity.class).putExtra("grant", 0).putExtra("openid", "")
				.putExtra("access_token", "");
	}

	private static void fillRegist(RegistActivity regist, String name) {
		// Only the user name varies. The email, the six-letter password and its confirmation, and
		// the mobile number all pass the form's checks.
		type(regist, R.id.input_username, name);
		type(regist, R.id.input_email, "wangwu@126.com");
		type(regist, R.id.input_password, "abcdef");
		type(regist, R.id.input_confirm_password, "abcdef");
		type(regist, R.id.input_mobile, "13812345678");
	}

	private static void fillChangePass(ChangePassActivity change, String old, String pass, String confirm) {
		type(change, R.id.oldPass, old);
		type(change, R.id.newPass, pass);
		type(change, R.id.confirm_pass, confirm);
	}

	private static ForgetPassActivity forgetPass() {
		// Reaches the forgotten-password screen through the login screen's link, the way a user
		// does.
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.forget_password);
		return follow(ForgetPassActivity.class);
	}

	/** Asks for a code for zhangsan's email and opens the reset screen it leads to. */
	private static ResetPassActivity resetPass(ForgetPassActivity forget) {
		type(forget, R.id.email, "zhangsan@126.com");
		click(forget, R.id.okBtn);
		// Waits for the success toast before following, because the reset screen starts only after
		// the server's reply.
		waitForToast("验证码发送成功");
		return follow(ResetPassActivity.class);
	}

	private static void assertOnlyNewPasswordLogsIn(String old, String pass) {
		// Clearing the preferences logs out and empties the login form. The final assertion can
		// then only pass on a new save as user 1.
		sp().edit().clear().commit();
		LoginActivity login = launch(LoginActivity.class);
		submitLogin(login, "zhangsan", old);
		waitForToast("用户名或密码错误");
		submitLogin(login, "zhangsan", pass);
		waitFor(login::isFinishing);
		assertEquals(1, sp().getInt("UserID", 0));
	}
}
