/*
 * Robolectric tests of the screens outside the account flow. They cover settings (cache size,
 * version, clearing, update download and install), the message list with paging by pull-up and a
 * message's page, the about page, leaving the app from the menu or by two back presses, and the
 * test screen's progress dialog. The checks test gathers smaller cases in one method. menu()
 * drives MainActivity's right menu by row position: row 1 opens favorites or login, 2 about, 3
 * settings and 4 exits.
 */
package com.ralnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ralnorix.activity.LoginActivity;
import com.ralnorix.activity.MainActivity;
import com.ralnorix.activity.MessageActivity;
import com.ralnorix.activity.MessageInfoActivity;
import com.ralnorix.activity.MyStoreActivity;
import com.ralnorix.activity.ProtocolActivity;
import com.ralnorix.activity.Setting;
import com.ralnorix.activity.TestActivity;
import com.ralnorix.common.Constant;
import com.ralnorix.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class AppJobsTest extends AppTest {

	@Test
	public void settingShowsCacheAndVersionAndClearsCache() {
		MainActivity main = launch(MainActivity.class);
		MainApplication app = (MainApplication) main.getApplication();
		// Waits until the home news is cached, so the settings screen has a nonzero cache size to
		// show.
		waitFor(() -> app.readObject("home_news_0") != null);
		// The push SDK was started with the application itself as its context.
		assertSame(app, PushManager.getInstance().getContext());
		Setting setting = menu(main, 3, Setting.class);
		TextView size = (TextView) setting.findViewById(R.id.cacheNumber);
		assertNotEquals("0KB", size.getText().toString());
		assertEquals("V1.0", ((TextView) setting.findViewById(R.id.currentVersion)).getText().toString());
		click(setting, R.id.clearCache);
		// The size label resets at once on the click, while the success toast only arrives later.
		assertEquals("0KB", size.getText().toString());
		waitForToast("缓存清除成功");
		assertNull(app.readObject("home_news_0"));
		// Reopening settings measures the cache again, so the cleared size has to persist.
		setting = menu(main, 3, Setting.class);
		assertEquals("0KB", ((TextView) setting.findViewById(R.id.cacheNumber)).getText().toString());
	}

	@Test
	public void checkVersionOffersUpdateAndInstallsDownload() throws Exception {
		Setting setting = launch(Setting.class);
		click(setting, R.id.update_version);
		// The latest dialog may not be the update offer yet, so this waits until the latest one
		// has an ok_btn.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
		assertEquals("发现新版本:1.1\n1. 新增专题栏目\n2. 修复已知问题", text);
		click(dialog.getWindow().getDecorView(), R.id.ok_btn);
		// Confirming starts UpdateService. Robolectric only records the start, so the test builds
		// the service from that intent and sends it one start command.
		Intent start = shadowOf((Application) context()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		// The service stops itself after the download, and by then it has started the installer
		// activity checked below.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		Intent install = shadowOf((Application) context()).getNextStartedActivity();
		File apk = new File(context().getFilesDir(), Constant.APP_NAME);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The saved file holds exactly the bytes that the Backend served for the download.
		assertEquals("新版本安装包", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void messagesListPageAndOpen() {
		Setting setting = launch(Setting.class);
		click(setting, R.id.message_notice);
		MessageActivity messages = follow(MessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.listview);
		// The first page holds 10 messages.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals("隐私政策更新", rowText(list, 0, R.id.title));
		ScrollView scroll = (ScrollView) messages.findViewById(R.id.scrollview);
		// a pull up with no network ends at once, and the next one still asks for page 2
		network(false);
		pull(scroll, false);
		assertEquals(context().getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
		// The view is back in scroll range at its bottom. The max with 0 covers content shorter
		// than the view, where the bottom scroll is 0.
		assertEquals(Math.max(0, scroll.getChildAt(0).getHeight() - scroll.getHeight()), scroll.getScrollY());
		network(true);
		pull(scroll, false);
		// Page 2 adds two messages, making 12.
		waitFor(() -> list.getAdapter().getCount() == 12);
		pull(scroll, false);
		// A third pull finds no more messages.
		waitForToast("已加载全部");
		list.getAdapter().getView(0, null, list).performClick();
		MessageInfoActivity info = follow(MessageInfoActivity.class);
		WebView web = (WebView) info.findViewById(R.id.app_protocol_webview);
		waitFor(() -> "http://www.newsapp.example/app/msg/12.html".equals(shadowOf(web).getLastLoadedUrl()));
	}

	@Test
	public void aboutUsLoadsServerPage() {
		// Row 2 of the menu opens ProtocolActivity with the about title.
		ProtocolActivity about = menu(launch(MainActivity.class), 2, ProtocolActivity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.bar_title)).getText().toString());
		WebView web = (WebView) about.findViewById(R.id.app_protocol_webview);
		waitFor(() -> "http://www.newsapp.example/app/about.html".equals(shadowOf(web).getLastLoadedUrl()));
	}

	@Test
	public void exitFromMenuAndBackTwice() {
		MainActivity main = launch(MainActivity.class);
		Setting setting = menu(main, 3, Setting.class);
		// Row 4 starts no screen, so null skips following. It finishes MainActivity and the
		// settings screen opened above.
		menu(main, 4, null);
		assertTrue(main.isFinishing() && setting.isFinishing());
		main = launch(MainActivity.class);
		// The first back press only toasts; the second, soon after it, finishes the screen.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void testScreenGetsRegistReply() {
		launch(TestActivity.class);
		// TestActivity shows the progress dialog as it starts. Its hiding marks the end of the
		// request, and no toast means no error was shown.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("加载中...", ((TextView) progress.findViewById(R.id.loading_msg)).getText().toString());
		waitFor(() -> !progress.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checks() {
		// 同一版本: 已是最新版本
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionCode = 2;
		click(launch(Setting.class), R.id.update_version);
		waitForToast("已是最新版本!");
		// 下载失败
		Intent bad = new Intent(context(), UpdateService.class).putExtra("download_url", "http://down.newsapp.example/app/none.txt");
		Robolectric.buildService(UpdateService.class, bad).create().startCommand(0, 1);
		waitForToast("下载失败,请稍后重试");
		// 未登录时收藏打开登录, 登录后打开收藏
		MainActivity main = launch(MainActivity.class);
		// Row 1 opens login while logged out and the favorites screen after login.
		menu(main, 1, LoginActivity.class);
		login(1, "zhangsan", "123456");
		menu(main, 1, MyStoreActivity.class);
		// 两次返回相隔超过2秒时只再次提示
		main.onBackPressed();
		// Moves the main looper's clock 2 seconds on, so the second press counts as a first press
		// again and only toasts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		main.onBackPressed();
		assertFalse(main.isFinishing());
	}

	/** Opens the right menu from the bar and taps its row; follows the screen it starts, if any. */
	private static <T extends Activity> T menu(MainActivity main, int position, Class<T> cls) {
		click(main, R.id.bar_right);
		ListView menu = (ListView) main.findViewById(R.id.right_menu);
		// The bar button must have shown the menu before a row can be tapped.
		assertEquals(android.view.View.VISIBLE, menu.getVisibility());
		// The row view is built fresh from the adapter, and the position doubles as the item ID.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		return cls == null ? null : follow(cls);
	}
}
