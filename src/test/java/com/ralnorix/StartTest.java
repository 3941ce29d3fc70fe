/*
 * Checks the app's start. The launcher intent must open MainActivity, which shows a first news
 * page of 10 rows with all_news selected. After 4000 ms of main-looper time, its banner shows a
 * caption and marks the dot at index 1 white. The first news page and the banner list must also be
 * saved under home_news_0 and home_images.
 */
package com.ralnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnorix.activity.MainActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTest {

	@Test
	public void launcherShowsMenuBannerAndFirstNewsPage() {
		Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity main = launch(MainActivity.class, launcher);
		ListView news = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 10);
		assertEquals("专题：乡村振兴进行时", rowText(news, 0, R.id.title));
		assertTrue(main.findViewById(R.id.all_news).isSelected());
		android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager);
		waitFor(() -> banner.getAdapter().getCount() > 0);
		// idleFor moves the main looper's clock ahead 4 s and runs every delayed message due in
		// that time, without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		View dots = main.findViewById(R.id.pointRelative);
		assertEquals("灯光秀点亮夜空", ((TextView) dots.findViewById(R.id.title)).getText().toString());
		ViewGroup points = (ViewGroup) dots.findViewById(R.id.pointsLayout);
		assertEquals(R.drawable.profile_indicator_white, shadowOf(points.getChildAt(1).getBackground()).getCreatedFromResId());
		MainApplication app = (MainApplication) main.getApplication();
		assertNotNull(app.readObject("home_news_0"));
		assertNotNull(app.readObject("home_images"));
	}
}
