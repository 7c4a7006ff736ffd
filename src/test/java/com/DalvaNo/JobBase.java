package com.DalvaNo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.DalvaNo.net.http;
import com.DalvaNo.net.https;
import com.DalvaNo.util.SharedPClass;

import kankan.wheel.widget.WheelView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the backend stand-in runs once per JVM on the loopback address that
 * surefire passes as dalvano.server, in a class loader of its own (outside Robolectric's sandbox);
 * the app's preferences start empty for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {
	protected Context app;

	@Before
	public void standIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("dalvano", Context.MODE_PRIVATE).edit().clear().commit();
		synchronized (System.getProperties()) {
			if (System.getProperties().get("dalvano.stand-in") == null) {
				List<URL> urls = new ArrayList<>();
				for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(p).toURI().toURL());
				ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
				loader.loadClass("com.DalvaNo.server.Server").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
				System.getProperties().put("dalvano.stand-in", loader);
			}
		}
	}

	/** The stand-in's order as the store holds it (test code only: billing itself answers unpaid). */
	protected static void markPaid(String orderNo) throws Exception {
		ClassLoader loader = (ClassLoader) System.getProperties().get("dalvano.stand-in");
		Object order = loader.loadClass("com.DalvaNo.server.Store").getMethod("order", String.class).invoke(null, orderNo);
		Field paid = order.getClass().getField("paid");
		paid.set(order, true);
	}

	/** Runs the main looper until the condition holds (worker threads post to it), failing after 15 s. */
	protected static void await(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(30);
		}
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that the given one asked for, as Android would. */
	protected static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	protected static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no view " + a.getResources().getResourceEntryName(id), v != null);
		v.performClick();
	}

	/** The content of the popup window the app showed last (e.g. the birth picker). */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Turns the birth picker's wheels as a user would: year, month and day by value, the hour by index (0 子 … 11 亥). */
	protected static void wheels(View pop, int year, int month, int day, int hour) {
		((WheelView) pop.findViewById(R.id.wheel_view_year)).setCurrentItem(year - 1901);
		((WheelView) pop.findViewById(R.id.wheel_view_month)).setCurrentItem(month - 1);
		((WheelView) pop.findViewById(R.id.wheel_view_day)).setCurrentItem(day - 1);
		((WheelView) pop.findViewById(R.id.wheel_view_hour)).setCurrentItem(hour);
	}

	/** Opens the birth picker on field, turns its wheels as wheels() does and presses OK. */
	protected static void pick(Activity a, int field, int year, int month, int day, int hour) {
		click(a, field);
		View pop = popup();
		wheels(pop, year, month, day, hour);
		pop.findViewById(R.id.btn_ok).performClick();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Logs in through the app's own request and store, for tests whose job starts logged in. */
	protected void login(String user, String password) throws Exception {
		JSONObject req = new JSONObject().put("type", "login").put("username", user).put("password", password);
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("data", java.net.URLEncoder.encode(req.toString(), "utf-8")));
		JSONObject reply = new JSONObject(http.doPost(https.url1_1, params, app));
		SharedPClass.saveLoginInfo(reply.getJSONObject("data"), app);
	}

	/**
	 * Lets the requests still running close their waiting dialogs within this test: a dismiss that
	 * reaches the next test's reset looper throws there. Waits at most 5 s for that, then at most
	 * 5 s more for the app's worker threads to leave their message loops, and fails if one stays.
	 */
	@org.junit.After
	public void settle() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d instanceof com.DalvaNo.uiview.NoButtonDialog && d.isShowing())) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		end = System.currentTimeMillis() + 5000;
		while (Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.stream(s).anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop"))
				&& Arrays.stream(s).anyMatch(f -> f.getClassName().startsWith("com.DalvaNo.") && f.getMethodName().equals("run")))) {
			assertTrue("an app worker thread still loops", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
	}
}
