package com.DalvaNo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;

/**
 * The start: plays the Android host for the app. Starts the backend stand-in in its own JVM when
 * nothing answers at dalvano.server, starts the launcher activity (or -Dlaunch.activity=) under
 * Robolectric, lets the splash run, follows each activity the app starts, then prints the shown
 * screen's view tree and writes a PNG of it (-Dlaunch.png=, default target/launch.png).
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.DalvaNo.Launch -Dexec.classpathScope=test
 */
public class Launch {
	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Process server = answers() ? null : startServer();
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure f : result.getFailures()) System.err.println(f.getTrace());
		if (server != null) server.destroy();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	static URI server() {
		return URI.create(System.getProperty("dalvano.server", "http://127.0.0.1:8080"));
	}

	static boolean answers() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(server().getHost(), server().getPort()), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The stand-in in its own JVM, on this JVM's class path (exec:java's class loader or java.class.path). */
	static Process startServer() throws Exception {
		String cp = System.getProperty("java.class.path");
		ClassLoader loader = Launch.class.getClassLoader();
		if (loader instanceof URLClassLoader) {
			StringBuilder b = new StringBuilder();
			for (URL u : ((URLClassLoader) loader).getURLs()) b.append(new File(u.toURI())).append(File.pathSeparator);
			cp = b.toString();
		}
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp,
				"-Ddalvano.server=" + server(), "com.DalvaNo.server.Server").inheritIO().start();
		for (int i = 0; i < 100 && !answers(); i++) Thread.sleep(100);
		return p;
	}

	/** Not a test of its own: surefire skips nested classes. */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void launch() throws Exception {
			Context context = RuntimeEnvironment.getApplication();
			String name = System.getProperty("launch.activity");
			Intent intent = name == null
					? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
					: new Intent().setClassName(context, name);
			Activity activity = start(intent);
			// The splash waits 2 s on a worker thread; an activity that finishes hands on to the one it started.
			for (int i = 0; i < 40; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				Intent next = shadowOf(activity).peekNextStartedActivity();
				if (next != null && activity.isFinishing()) activity = start(shadowOf(activity).getNextStartedActivity());
			}
			Intent over = shadowOf(activity).peekNextStartedActivity();
			if (over != null) System.out.println("Opened over it: " + over.getComponent().getClassName());
			System.out.println("Shown: " + activity.getClass().getName());
			View root = activity.getWindow().getDecorView();
			print(root, "");
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			String png = System.getProperty("launch.png", "target/launch.png");
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png);
		}

		private static Activity start(Intent intent) throws Exception {
			Class<? extends Activity> cls =
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		}

		private static void print(View v, String indent) {
			if (v.getVisibility() != View.VISIBLE) return;
			String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
			System.out.println(indent + v.getClass().getSimpleName() + text);
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
