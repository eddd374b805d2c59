/*
 * Runs under Robolectric with native graphics on a 360 by 640 dp extra-high-density screen. It
 * starts StandInServer, points the app's server URL and port at it, and launches the first
 * activity the package manager resolves for the launcher intent. After the main looper drains, it
 * draws the window's decor view into a bitmap and writes it as a PNG into the directory named by
 * the system property app.outDir, defaulting to target. The server is stopped in finally, whether
 * or not a step failed.
 */
package com.quavivex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quavivex.base.QuaviVexApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start, as the host does it: the stand-in server runs, the app's server setting points at it,
 * the manifest's launcher screen starts, and a screenshot of it is saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

	@Test
	public void launcherScreenShows() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			// Host and port are set before the activity is built, so any request it sends on start
			// goes to the local server.
			QuaviVexApp.getInstance().setServerUrl("http://127.0.0.1");
			QuaviVexApp.getInstance().setServerPort(server.port());
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(main, 0);
			// launchers.get(0) throws if no activity declares the launcher category; if several
			// declare it, only the first is used.
			main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
			Activity screen = Robolectric.buildActivity(launcher, main).setup().visible().get();
			// Idling the main looper runs the tasks posted during start before the screenshot is
			// taken.
			shadowOf(Looper.getMainLooper()).idle();
			View decor = screen.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size; at xhdpi, 360 by 640 dp is 720 by
			// 1280 pixels.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File out = new File(System.getProperty("app.outDir", "target"), "start-screen.png");
			try (OutputStream stream = new FileOutputStream(out)) {
				// compress returns false if encoding fails, which fails the test; the quality
				// value 100 has no effect for PNG.
				assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
			}
			System.out.println("start screen: " + launcher.getName() + " -> " + out.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
