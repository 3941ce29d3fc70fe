/*
 * Drives the article screens as user 1: publishing from the personal page or the my-articles bar,
 * adding an album or camera picture, editing from a list row or the detail screen, and deleting
 * from either place. Each test taps views and waits for the asynchronous outcome with waitFor or
 * waitForToast. It then checks what the screens show and also what the server now holds, which
 * server() asks for directly by posting a JSON command to togetinfo.html. The counts assume user 1
 * starts with two articles, SubId 1 and 2, so each test relies on starting from that state.
 */
package com.ralnorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnorix.activity.AddArticleActivity;
import com.ralnorix.activity.ArticleInfoActivity;
import com.ralnorix.activity.MyArticlesActivity;
import com.ralnorix.activity.PersonalInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class ArticleJobsTest extends AppTest {

	@Test
	public void publishWithoutPictureShowsPendingInMyArticles() {
		login(1, "zhangsan", "123456");
		PersonalInfoActivity info = launch(PersonalInfoActivity.class);
		click(info, R.id.publish_article);
		AddArticleActivity add = follow(AddArticleActivity.class);
		type(add, R.id.title, "周末市集");
		type(add, R.id.content, "广场上的市集热闹非凡。");
		click(add, R.id.ok_btn);
		waitForToast("新增投稿成功");
		assertTrue(add.isFinishing());
		click(info, R.id.my_articles);
		ListView list = (ListView) follow(MyArticlesActivity.class).findViewById(R.id.listview);
		// Two existing articles plus the new one make 3, and waiting on the count rather than only
		// on the adapter keeps the checks from reading an older list.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("周末市集", rowText(list, 0, R.id.title));
		// The new article must be row 0 and carry the "待审核" status.
		assertEquals("待审核", rowText(list, 0, R.id.status));
	}

	@Test
	public void publishUploadsAlbumAndCameraPicture() throws Exception {
		login(1, "zhangsan", "123456");
		MyArticlesActivity mine = launch(MyArticlesActivity.class);
		// The same flow runs twice, album first (false), then camera (true), and each pass
		// publishes a further article from the bar_right button.
		for (boolean camera : new boolean[] { false, true }) {
			click(mine, R.id.bar_right);
			AddArticleActivity add = follow(AddArticleActivity.class);
			type(add, R.id.title, "带图的文章");
			type(add, R.id.content, "图片见下。");
			File picture = pick(add, camera);
			click(add, R.id.ok_btn);
			waitFor(add::isFinishing);
			// A one-entry page of Command 14 is read back, and its first entry is taken to be the
			// article just published.
			JsonObject article = server("{\"Command\":14,\"UserId\":1,\"CurPage\":1,\"PageSize\":1}")
					.getAsJsonArray("SubmissionList").get(0).getAsJsonObject();
			String imgUrl = article.get("ImgUrl").getAsString();
			assertTrue(imgUrl.startsWith("http://img.newsapp.example/upload/"));
			// The bytes fetched from ImgUrl must equal the picked file byte for byte, so the
			// picture is uploaded unchanged and is served at that address.
			assertArrayEquals(Files.readAllBytes(picture.toPath()), new URL(imgUrl).openStream().readAllBytes());
		}
	}

	@Test
	public void editKeepsPictureFromRowAndRemovesItFromDetail() throws Exception {
		login(1, "zhangsan", "123456");
		ListView list = (ListView) launch(MyArticlesActivity.class).findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 0 of user 1's two articles is "春天的河堤", which the later checks read back through
		// SubId 2.
		click(list.getAdapter().getView(0, null, list), R.id.editBtn);
		AddArticleActivity add = editForm();
		assertEquals("春天的河堤", ((TextView) add.findViewById(R.id.title)).getText().toString());
		// A title of a single space counts as missing: the toast is read right after the click
		// with no wait, and the form stays open for the retry.
		type(add, R.id.title, " ");
		click(add, R.id.ok_btn);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(add, R.id.title, "春天的河堤（修改）");
		click(add, R.id.ok_btn);
		waitFor(add::isFinishing);
		JsonObject article = article(2);
		assertEquals("春天的河堤（修改）", article.get("Title").getAsString());
		// Editing from the row left the picture alone, so ImgUrl keeps its earlier address.
		assertEquals("http://img.newsapp.example/pic/article2.png", article.get("ImgUrl").getAsString());

		ArticleInfoActivity detail = launch(ArticleInfoActivity.class, detailOf(2));
		waitFor(() -> detail.findViewById(R.id.editBtn).getVisibility() == View.VISIBLE);
		click(detail, R.id.editBtn);
		add = editForm();
		// Tapping delete_icon before saving drops the picture, so after this save the server's
		// ImgUrl for article 2 is empty.
		click(add, R.id.delete_icon);
		click(add, R.id.ok_btn);
		waitFor(add::isFinishing);
		assertEquals("", article(2).get("ImgUrl").getAsString());
	}

	@Test
	public void myArticlesListDeleteAndOpen() {
		login(1, "zhangsan", "123456");
		PersonalInfoActivity info = launch(PersonalInfoActivity.class);
		click(info, R.id.my_articles);
		MyArticlesActivity mine = follow(MyArticlesActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// With only two articles, a pull up ends with the "已加载全部" toast and leaves both rows in
		// place, as the status checks below show.
		pull((ScrollView) mine.findViewById(R.id.scrollview), false);
		waitForToast("已加载全部");
		assertEquals("待审核", rowText(list, 0, R.id.status));
		assertEquals("审核成功", rowText(list, 1, R.id.status));
		// Rows show only month and day, "04月20日", while the detail screen of the same article
		// shows "2024年04月20日 16:00".
		assertEquals("04月20日", rowText(list, 1, R.id.date));
		// Row 1 opens "我眼中的老街", the same article that detailOf(1) loads in
		// articleDetailShowsAndDeletes.
		list.getAdapter().getView(1, null, list).performClick();
		TextView title = (TextView) follow(ArticleInfoActivity.class).findViewById(R.id.title);
		waitFor(() -> title.getText().toString().equals("我眼中的老街"));
		// The delete button asks first, and confirming with the dialog's ok_btn removes row 0, the
		// pending article, leaving one row.
		click(list.getAdapter().getView(0, null, list), R.id.deleteBtn);
		click(root(ShadowDialog.getLatestDialog()), R.id.ok_btn);
		waitForToast("删除成功");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("我眼中的老街", rowText(list, 0, R.id.title));
	}

	@Test
	public void articleDetailShowsAndDeletes() throws Exception {
		login(1, "zhangsan", "123456");
		ArticleInfoActivity detail = launch(ArticleInfoActivity.class, detailOf(1));
		TextView title = (TextView) detail.findViewById(R.id.title);
		waitFor(() -> title.getText().toString().equals("我眼中的老街"));
		assertEquals("青石板路，老字号，还有熟悉的吆喝声。", ((TextView) detail.findViewById(R.id.content)).getText().toString());
		assertEquals("zhangsan", ((TextView) detail.findViewById(R.id.userName)).getText().toString());
		assertEquals("2024年04月20日 16:00", ((TextView) detail.findViewById(R.id.time)).getText().toString());
		ImageView picture = (ImageView) detail.findViewById(R.id.articleImage);
		// The check passes only once the image view holds a BitmapDrawable 160 pixels wide, so the
		// picture has been fetched and decoded.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);
		click(detail, R.id.bar_right);
		click(root(ShadowDialog.getLatestDialog()), R.id.ok_btn);
		waitForToast("删除成功");
		assertTrue(detail.isFinishing());
		// After the delete, the server answers the SubId 1 query with Result 0; the same check is
		// used for SubId 2 below.
		assertEquals(0, server("{\"Command\":16,\"UserId\":1,\"SubId\":1}").get("Result").getAsInt());
		// deleted when its details could not be loaded
		network(false);
		// Launched while the network is off, this screen gets no details, so the delete must work
		// from the articleId in its intent alone.
		ArticleInfoActivity early = launch(ArticleInfoActivity.class, detailOf(2));
		network(true);
		click(early, R.id.bar_right);
		click(root(ShadowDialog.getLatestDialog()), R.id.ok_btn);
		waitFor(early::isFinishing);
		assertEquals(0, server("{\"Command\":16,\"UserId\":1,\"SubId\":2}").get("Result").getAsInt());
	}

	@Test
	public void publishChecksTitleContentAndCancelledCamera() throws Exception {
		login(1, "zhangsan", "123456");
		// Both fields are empty on this first save, so it is stopped at the title check.
		AddArticleActivity add = launch(AddArticleActivity.class, newArticle());
		click(add, R.id.ok_btn);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(add, R.id.title, "只有标题");
		click(add, R.id.ok_btn);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// The server still lists two submissions, so neither rejected save reached it.
		assertEquals(2, server("{\"Command\":14,\"UserId\":1,\"CurPage\":1,\"PageSize\":10}")
				.getAsJsonArray("SubmissionList").size());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(add, R.id.addPicBtn);
		click(root(ShadowDialog.getLatestDialog()), R.id.camera_btn);
		// The camera answers RESULT_CANCELED with no data, and the form must still publish without
		// a picture afterwards.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		type(add, R.id.content, "没有图片。");
		click(add, R.id.ok_btn);
		waitForToast("新增投稿成功");
	}

	/**
	 * A dialog's views are not in the activity's tree, so ids inside it are looked up from its
	 * window's decor view.
	 */
	private static View root(android.app.Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	private static Intent newArticle() {
		// The cast selects the Serializable overload of putExtra, which a bare null would leave
		// ambiguous, so the extra is present but holds null.
		return new Intent(context(), AddArticleActivity.class).putExtra("articleInfo", (Serializable) null);
	}

	private static Intent detailOf(int subId) {
		return new Intent(context(), ArticleInfoActivity.class).putExtra("articleId", subId);
	}

	/** Opens the started form and waits for the article to load into it. */
	private static AddArticleActivity editForm() {
		AddArticleActivity add = follow(AddArticleActivity.class);
		Button ok = (Button) add.findViewById(R.id.ok_btn);
		// The ok button reading "确认修改" marks the form as filled in for editing, and the title
		// check in the calling test reads the field only after it.
		waitFor(() -> ok.getText().toString().equals("确认修改"));
		return add;
	}

	/** Picks a new picture file from the album or the camera, as those apps answer. */
	private static File pick(AddArticleActivity add, boolean camera) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(add, R.id.addPicBtn);
		click(root(ShadowDialog.getLatestDialog()), camera ? R.id.camera_btn : R.id.pic_map_btn);
		ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		// The camera is given its target through the standard "output" extra
		// (MediaStore.EXTRA_OUTPUT) and writes there, while the album answers with the file's URI
		// as result data, so any cache file will do.
		File file = camera ? new File(((Uri) started.intent.getParcelableExtra("output")).getPath())
				: new File(context().getCacheDir(), "album.png");
		// An 8 by 6 PNG with one pixel green for the album and red for the camera, so the two
		// uploads differ.
		BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, camera ? 0xFF0000 : 0x00FF00);
		ImageIO.write(image, "png", file);
		shadowOf(add).receiveResult(started.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
		// uploadPic turning visible shows that the form took the returned picture.
		assertEquals(View.VISIBLE, add.findViewById(R.id.uploadPic).getVisibility());
		return file;
	}

	private static JsonObject article(int subId) throws Exception {
		// Command 16 returns the article under SubmissionEntity.
		return server("{\"Command\":16,\"UserId\":1,\"SubId\":" + subId + "}").getAsJsonObject("SubmissionEntity");
	}

	/** Asks the backend stand-in directly, as the app's requests do. */
	private static JsonObject server(String request) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://api.newsapp.example/togetinfo.html").openConnection();
		// setDoOutput(true) makes HttpURLConnection send a POST that carries the JSON body.
		conn.setDoOutput(true);
		conn.getOutputStream().write(request.getBytes("UTF-8"));
		// The reply is decoded as UTF-8 and must be a JSON object, otherwise getAsJsonObject
		// throws.
		return JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), "UTF-8")).getAsJsonObject();
	}
}
