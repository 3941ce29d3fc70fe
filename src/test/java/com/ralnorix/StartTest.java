package com.ralnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ralnorix.activity.MainActivity;

import org.junit.Test;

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
		MainApplication app = (MainApplication) main.getApplication();
		assertNotNull(app.readObject("home_news_0"));
		assertNotNull(app.readObject("home_images"));
	}
}
