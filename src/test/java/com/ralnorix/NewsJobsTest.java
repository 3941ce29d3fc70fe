/*
 * Launches the news screens, taps their views, and checks rows, toasts, selection state and
 * started intents once the asynchronous loads are done. Screens opened directly go through
 * detail() or comments(), which pass the newsId extra and then call settle(), so the checks read
 * loaded content. Rows are read by asking the adapter for a fresh view. assertStarted takes
 * started activities one at a time from the application's queue. Tests that store, comment or read
 * their own comments log in first, and detailChecks logs in only after it has checked the
 * logged-out taps.
 */
package com.ralnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnorix.activity.LoginActivity;
import com.ralnorix.activity.MainActivity;
import com.ralnorix.activity.MyStoreActivity;
import com.ralnorix.activity.NewsCommentsActivity;
import com.ralnorix.activity.NewsInfoActivity;
import com.ralnorix.activity.PersonalInfoActivity;
import com.ralnorix.activity.RelatedMeActivity;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.NewsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** News lists, detail, favourites, share, comments and related-to-me. */
public class NewsJobsTest extends AppTest {

	@Test
	public void menuRowSwitchesToThatTypesNews() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.special_news);
		// shownList is called again on every poll, because the list that is visible changes after
		// the tap.
		waitFor(() -> shownList(main).getCount() == 4);
		for (int i = 0; i < 4; i++) {
			assertEquals(103, ((NewsInfo) shownList(main).getAdapter().getItem(i)).getNewsType());
		}
		// The selection moves: the tapped row is selected, and all_news, which is selected at
		// launch, no longer is.
		assertTrue(main.findViewById(R.id.special_news).isSelected());
		assertFalse(main.findViewById(R.id.all_news).isSelected());
	}

	@Test
	public void pullUpAppendsPagesPullDownReloadsFirst() {
		MainActivity main = launch(MainActivity.class);
		ListView list = shownList(main);
		ScrollView scroll = (ScrollView) main.findViewById(R.id.scrollview);
		// The rows grow by pages: the first load gives 10, two pull ups give 20 and then 25, and a
		// third pull up only shows the "已加载全部" toast.
		waitFor(() -> list.getCount() == 10);
		pull(scroll, false);
		waitFor(() -> list.getCount() == 20);
		pull(scroll, false);
		waitFor(() -> list.getCount() == 25);
		pull(scroll, false);
		waitForToast("已加载全部");
		// The adapter is kept so the test can prove that the pull down installs a new adapter
		// holding the first 10 rows instead of appending to the 25.
		Adapter before = list.getAdapter();
		pull(scroll, true);
		waitFor(() -> list.getAdapter() != before && list.getCount() == 10);
	}

	@Test
	public void newsRowOpensDetailWithServersPage() {
		MainActivity main = launch(MainActivity.class);
		ListView list = shownList(main);
		waitFor(() -> list.getCount() == 10);
		int id = ((NewsInfo) list.getAdapter().getItem(0)).getInfoId();
		list.getAdapter().getView(0, null, list).performClick();
		NewsInfoActivity info = follow(NewsInfoActivity.class);
		WebView web = (WebView) info.findViewById(R.id.webview);
		waitFor(() -> ("http://www.newsapp.example/app/news/" + id + ".html").equals(shadowOf(web).getLastLoadedUrl()));
		// Without a login, the store button shows the plain bottom_store_bg icon.
		assertEquals(R.drawable.bottom_store_bg, storeIcon(info));
	}

	@Test
	public void storeButtonStoresNews() {
		login(1, "zhangsan", "123456");
		NewsInfoActivity info = detail(1);
		click(info, R.id.store);
		waitForToast("收藏成功");
		assertEquals(R.drawable.bottom_pressed_store_bg, storeIcon(info));
		// A second, fresh detail screen for the same news also shows the stored icon, so the state
		// does not live only in the first screen.
		assertEquals(R.drawable.bottom_pressed_store_bg, storeIcon(detail(1)));
	}

	@Test
	public void myFavouritesListsStoredNewsUntilDeleted() {
		login(1, "zhangsan", "123456");
		NewsInfoActivity info = detail(1);
		click(info, R.id.store);
		waitForToast("收藏成功");
		click(info, R.id.bar_right);
		// bar_right opens a popup window, so pop_store is found from the application's latest
		// popup rather than from the activity.
		click(shadowOf((Application) context()).getLatestPopupWindow().getContentView(), R.id.pop_store);
		MyStoreActivity store = follow(MyStoreActivity.class);
		ListView list = (ListView) store.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 1);
		assertEquals("市区新建十座口袋公园陆续开放", rowText(list, 0, R.id.title));
		// a pull up first, so the reload after a delete must still replace the list
		pull((ScrollView) store.findViewById(R.id.scrollview), false);
		waitForToast("已加载全部");
		// A long click opens a dialog whose delete_store button removes the favourite, after which
		// the list empties.
		list.getAdapter().getView(0, null, list).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_store).performClick();
		waitForToast("删除成功");
		waitFor(() -> list.getCount() == 0);
	}

	@Test
	public void shareOpensShareSheetWithLink() {
		NewsInfoActivity info = detail(1);
		click(info, R.id.share);
		// Sharing starts a chooser that wraps an ACTION_SEND intent whose text ends with the news
		// link.
		Intent chooser = shadowOf((Application) context()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.newsapp.example/news/1.html"));
		// tapped when the page could not start loading: the link the news row handed on
		network(false);
		NewsInfoActivity early = launch(NewsInfoActivity.class, new Intent(context(), NewsInfoActivity.class)
				.putExtra("newsId", 2).putExtra("url", "http://www.newsapp.example/app/news/2.html").putExtra("imageUrl", ""));
		click(early, R.id.share);
		send = shadowOf((Application) context()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.newsapp.example/news/2.html"));
	}

	@Test
	public void commentsButtonListsCommentsWithReplies() {
		login(1, "zhangsan", "123456");
		click(detail(1), R.id.comments);
		NewsCommentsActivity comments = follow(NewsCommentsActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.listView);
		// News 1 has two comments, and the first has one reply, shown as "回复(1)" and written as
		// replier, "回复", addressee, colon, text.
		waitFor(() -> list.getCount() == 2);
		assertEquals("家门口就有一个，周末带孩子去看看。", rowText(list, 0, R.id.reply_content));
		assertEquals("回复(1)", rowText(list, 0, R.id.list_reply_Btn));
		assertEquals("zhangsan回复lisi:环境确实不错。", replyText(list, 0, 0));
		assertEquals("回复(0)", rowText(list, 1, R.id.list_reply_Btn));
	}

	@Test
	public void commentHeadsListAndReplyShowsUnderItsComment() {
		login(1, "zhangsan", "123456");
		NewsCommentsActivity comments = comments(1);
		ListView list = (ListView) comments.findViewById(R.id.listView);
		write(comments, "期待更多公园");
		click(comments, R.id.ok_btn);
		waitForToast("添加成功");
		// The new comment is read at row 0 straight after the toast, and the former first comment
		// moves down to row 1.
		assertEquals("期待更多公园", rowText(list, 0, R.id.reply_content));
		// A row's reply button aims the next send at that comment, so its count rises from 1 to 2
		// and the new reply becomes its second child.
		click(list.getAdapter().getView(1, null, list), R.id.list_reply_Btn);
		write(comments, "一起去");
		click(comments, R.id.ok_btn);
		waitFor(() -> rowText(list, 1, R.id.list_reply_Btn).equals("回复(2)"));
		assertEquals("zhangsan回复lisi:一起去", replyText(list, 1, 1));
		// Reopening loads 3 comments, and the reply count is still 2, so both additions were saved
		// and not only shown.
		ListView again = (ListView) comments(1).findViewById(R.id.listView);
		waitFor(() -> again.getCount() == 3 && rowText(again, 1, R.id.list_reply_Btn).equals("回复(2)"));
		assertEquals("期待更多公园", rowText(again, 0, R.id.reply_content));
	}

	@Test
	public void myCommentsListsUsersCommentsWithReplies() {
		login(2, "lisi", "654321");
		click(launch(PersonalInfoActivity.class), R.id.my_comments);
		RelatedMeActivity related = follow(RelatedMeActivity.class);
		ListView list = (ListView) related.findViewById(R.id.listView);
		waitFor(() -> list.getCount() == 1);
		// For lisi, their own comment is prefixed with their name, and zhangsan's reply to it
		// reads "回复我" instead of naming lisi.
		assertEquals("lisi:家门口就有一个，周末带孩子去看看。", rowText(list, 0, R.id.parent_reply_content));
		assertEquals("zhangsan回复我:环境确实不错。", rowText(list, 0, R.id.child_reply_content));
		// a pull down with no network ends at once
		network(false);
		ScrollView scroll = (ScrollView) related.findViewById(R.id.scrollview);
		pull(scroll, true);
		// The network_fail toast and the scroll offset of 0 are both read straight after the pull,
		// with no wait.
		assertEquals(context().getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(0, scroll.getScrollY());
	}

	@Test
	public void detailChecks() {
		// While logged out, store, comments and the popup's pop_store each start LoginActivity;
		// assertStarted consumes one started intent per check, so the taps and checks must stay
		// paired in this order.
		NewsInfoActivity info = detail(1);
		click(info, R.id.store);
		assertStarted(LoginActivity.class);
		click(info, R.id.comments);
		assertStarted(LoginActivity.class);
		click(info, R.id.bar_right);
		click(shadowOf((Application) context()).getLatestPopupWindow().getContentView(), R.id.pop_store);
		assertStarted(LoginActivity.class);
		login(1, "zhangsan", "123456");
		click(info, R.id.store);
		waitForToast("收藏成功");
		click(info, R.id.store);
		// The second store of the same news is refused, and its toast is read right after the
		// click.
		assertEquals("对不起，你已收藏过此文章了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsChecks() {
		login(1, "zhangsan", "123456");
		NewsCommentsActivity comments = comments(1);
		// Two spaces count as an empty comment.
		write(comments, "  ");
		click(comments, R.id.ok_btn);
		waitForToast("请输入评论内容");
		ListView list = (ListView) comments.findViewById(R.id.listView);
		// A reply is aimed at a comment and then the screen is left with bar_back; the next
		// screen, for news 11, must still add a plain comment at row 0.
		click(list.getAdapter().getView(0, null, list), R.id.list_reply_Btn);
		click(comments, R.id.bar_back);
		NewsCommentsActivity other = comments(11);
		write(other, "记得添衣");
		click(other, R.id.ok_btn);
		waitForToast("添加成功");
		assertEquals("记得添衣", rowText((ListView) other.findViewById(R.id.listView), 0, R.id.reply_content));
		// The back key is sent as a down and up pair, and the screen must finish on it.
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
	}

	/** The detail screen as a news row opens it, once both of its page requests are answered. */
	private static NewsInfoActivity detail(int newsId) {
		// url and imageUrl are passed empty, so only newsId identifies the news.
		Intent intent = new Intent(context(), NewsInfoActivity.class).putExtra("newsId", newsId).putExtra("url", "")
				.putExtra("imageUrl", "");
		NewsInfoActivity info = launch(NewsInfoActivity.class, intent);
		settle();
		return info;
	}

	private static NewsCommentsActivity comments(int newsId) {
		NewsCommentsActivity comments = launch(NewsCommentsActivity.class,
				new Intent(context(), NewsCommentsActivity.class).putExtra("newsId", newsId));
		settle();
		return comments;
	}

	/** Runs the main thread until no request of NetUtil is still on its way. */
	private static void settle() {
		// Request threads are recognised by class name: NetUtil or any class nested in it, such as
		// NetUtil$1, starts with NetUtil's name.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(NetUtil.class.getName())));
		// Once no such thread is alive, idling the main looper runs the callbacks those threads
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView shownList(MainActivity main) {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.main_content);
		View shown = null;
		// If more than one child is visible, the last one found is used.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown = content.getChildAt(i);
			}
		}
		return (ListView) shown.findViewById(R.id.listview);
	}

	/** Types into the input box, whose id the comment rows above it reuse. */
	private static void write(NewsCommentsActivity comments, String text) {
		((TextView) ((View) comments.findViewById(R.id.ok_btn).getParent()).findViewById(R.id.reply_content)).setText(text);
	}

	private static int storeIcon(NewsInfoActivity info) {
		Button store = (Button) info.findViewById(R.id.store);
		// Compound drawables come in left, top, right, bottom order, so index 1 is the icon above
		// the text, and its resource id tells stored from unstored.
		return shadowOf(store.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	private static String replyText(ListView list, int row, int reply) {
		// Each child of sub_Comment_Lin is one reply in order, so reply 1 is the second reply
		// under that comment.
		ViewGroup replies = (ViewGroup) list.getAdapter().getView(row, null, list).findViewById(R.id.sub_Comment_Lin);
		return ((TextView) replies.getChildAt(reply).findViewById(R.id.child_reply_content)).getText().toString();
	}

	private static void assertStarted(Class<?> cls) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// activity started after the previous check.
		assertEquals(cls.getName(), shadowOf((Application) context()).getNextStartedActivity().getComponent().getClassName());
	}
}
