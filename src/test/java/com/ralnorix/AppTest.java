/*
 * Base class for the app's Robolectric tests. Before each test it stops, starts and proxies the
 * Backend, and after each it finishes the app's activities. Static helpers drive screens as a user
 * would: they type and click by view id, follow the activities the app starts, fake pulls and
 * network state, and wait by pumping the main looper. Subclasses only need to call these helpers.
 */
package com.ralnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnorix.common.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app in Robolectric against a fresh backend stand-in, reached through the JVM's proxy
 * setting as the app's .example hosts are.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startBackend() throws Exception {
		// Stopping before starting gives each test its own run of the Backend, whatever the
		// previous test left.
		Backend.stop();
		Backend.start();
		Backend.useAsProxy();
	}

	@After
	public void closeScreens() {
		// Closes the screens opened during the test through the app's AppManager, so none carry
		// into the next test.
		AppManager.getAppManager().finishAllActivity();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main thread until the condition holds, as the replies of background requests arrive. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is 15 s of wall-clock time, not the looper's clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs callbacks already posted before the condition is read, so a
			// condition that is already true returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that turns true on the final pass still
			// passes. fail throws an AssertionError.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				// A short real sleep lets the background threads make progress between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		// Only the latest toast is compared, so a matching toast that is already shown passes at
		// once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() creates, starts, resumes and shows the activity.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		// A plain explicit intent with no extras.
		return launch(cls, new Intent(context(), cls));
	}

	/** Opens the screen that the app started last, as Android would. */
	protected static <T extends Activity> T follow(Class<T> cls) {
		// Launching with the app's own intent passes its extras to the new screen. The class check
		// fails the test if the app started another screen.
		Intent intent = shadowOf((android.app.Application) context()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return launch(cls, intent);
	}

	protected static void login(int userId, String name, String password) {
		// Writes the keys that a real login saves, except email and mobile, so screens see a
		// logged-in user without a request.
		context().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit().putInt("UserID", userId)
				.putString("UserName", name).putString("Password", password).commit();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(View root, int id) {
		// performClick runs the listener at once on this thread; an id missing from the tree
		// throws.
		root.findViewById(id).performClick();
	}

	protected static void click(Activity activity, int id) {
		// The decor view covers the whole window, so ids in the title bar are found as well.
		click(activity.getWindow().getDecorView(), id);
	}

	/** A finger drag of 200dp down (at the top) or up (after scrolling to the bottom). */
	protected static void pull(ScrollView scroll, boolean down) {
		// For a pull-up, ScrollView clamps the child's height to the largest scroll, which is the
		// bottom.
		scroll.scrollTo(0, down ? 0 : scroll.getChildAt(0).getHeight());
		float dp = scroll.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// At density 1, a pull-down goes from y 50 to 250 and a pull-up from 250 to 50. Either way
		// that is 200 px, past the view's 50 px threshold.
		float from = down ? 50 * dp : 250 * dp;
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		// Only a down and an up are sent, with no moves, because the view measures the pull from
		// these two events alone.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 300 * dp - from, 0));
	}

	/** Takes the device's network away, or gives it back. */
	protected static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection; otherwise the device reports a connected
		// Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	protected static String rowText(ListView list, int position, int id) {
		// Builds a new row from the adapter with no view to reuse, so it works whether or not the
		// list has laid out that row.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
