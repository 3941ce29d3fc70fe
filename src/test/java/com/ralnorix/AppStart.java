/*
 * Launches the app through its package launcher intent on a 480x800dp screen with native graphics.
 * It waits until the news list has rows and the banner pager's first image has a drawable. Then it
 * prints every visible non-empty text in the view tree and draws the decor view into
 * target/start.png. Native graphics mode makes the drawn bitmap carry real pixels.
 */
package com.ralnorix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnorix.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the app launched from its launcher intent against the backend stand-in,
 * its screen printed as text and drawn to target/start.png. Run with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		MainActivity main = launch(MainActivity.class, launcher);
		ListView news = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.view_pager);
		waitFor(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
		View root = main.getWindow().getDecorView();
		print(root);
		// setup() has already laid the decor view out at the configured screen size, so its width
		// and height are nonzero.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first in child order. A view that is not visible is skipped along with
	 * all its children, so only on-screen text is printed.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
