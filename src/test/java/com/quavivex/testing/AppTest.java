package com.quavivex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.UserInfo;
import com.quavivex.main.activity.LoginActivity;
import com.quavivex.main.activity.MainActivity;
import com.quavivex.mine.menu.model.Menu;
import com.zaltevio.mingjiegongcheng.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

import standin.StandInServer;

/**
 * Base of the tests: a fresh stand-in server, the app pointed at it through its own settings, and
 * the steps a user takes (sign in, type, click), waiting on the main looper for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * A new server is started for every test.
	 */
	protected StandInServer server;
	/** The home screen that home() opened. */
	protected ActivityController<MainActivity> homeScreen;

	@Before
	public void startServer() {
		server = StandInServer.start();
		// Host and port are set apart; the app joins them into its base address.
		QuaviVexApp.getInstance().setServerUrl("http://127.0.0.1");
		QuaviVexApp.getInstance().setServerPort(server.port());
	}

	@After
	public void stopServer() throws Exception {
		// getDb can return null here, in which case there is nothing to close.
		server.stop();
		DbManager db = QuaviVexApp.getInstance().getDb();
		if (db != null) {
			db.close();
		}
	}

	/** Runs what other threads post to the main looper until the condition holds (10 s at most). */
	public static void idleUntil(BooleanSupplier condition) {
		// The deadline is 10 s, measured with nanoTime so clock changes do not affect it.
		long deadline = System.nanoTime() + 10_000_000_000L;
		while (true) {
			// Posted work runs before the check, so a reply already queued counts on the first
			// try.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > deadline) {
				throw new AssertionError("condition not met in time");
			}
			try {
				// The pause gives background threads time to post their replies.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view, after the 300 ms that xUtils wants between two clicks. */
	public static void click(View view) {
		try {
			// Waiting 350 ms clears the 300 ms guard with some margin for timer slack.
			Thread.sleep(350);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		view.performClick();
		// This runs what the click posted before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the screen to start an activity of that class and returns its intent. */
	public static Intent startedActivity(Activity from, Class<?> cls) {
		return startedActivity(from, cls.getName());
	}

	/** Waits for the screen to start the activity of that class name and returns its intent. */
	public static Intent startedActivity(Activity from, String className) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			// Each call removes one started intent. Intents of other classes are dropped for good,
			// and a class started twice needs two calls.
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null && className.equals(next.getComponent().getClassName())) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The text view that shows exactly this text, under root, or null. */
	public static TextView textView(View root, String text) {
		// Only an exact match counts. The first match in depth-first order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks the project of that name in the project dialog that is showing. */
	public static void chooseProject(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog fills its rows from a server reply, so the wait is for the named row.
		idleUntil(() -> textView(dialog.findViewById(R.id.llItem), name) != null);
		click(textView(dialog.findViewById(R.id.llItem), name));
	}

	/** Picks the row in the chooser that the field opens, once the screen has loaded the rows it asks for as it opens. */
	public static void pick(Activity screen, int field, String row) {
		// The chooser can open before its rows arrive. It is dismissed and opened again until the
		// row is there. Each try sleeps 350 ms in click, so about 27 tries fit in 10 s.
		idleUntil(() -> {
			click(screen, field);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (textView(dialog.findViewById(R.id.llItem), row) == null) {
				dialog.dismiss();
				return false;
			}
			return true;
		});
		click(textView(ShadowDialog.getLatestDialog().findViewById(R.id.llItem), row));
	}

	/** Rows of a list, without its header and footer. */
	public static int rows(ListView list) {
		// For example, a count of 4 with one header and one footer gives 2 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The first fragment of that class that the activity holds. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** Pulls the list down from its top, as a user does to refresh it. */
	public static void pull(ListView list) {
		long now = SystemClock.uptimeMillis();
		// The drag starts near the top and moves 390 pixels down over 100 ms.
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** Waits for the screen to start that activity for a result. */
	public static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> cls) {
		ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		idleUntil(() -> {
			// Like getNextStartedActivity, this removes the entry it returns, and entries for
			// other classes are lost.
			ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
			if (next != null && cls.getName().equals(next.intent.getComponent().getClassName())) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Hands what the started screen set as its result back to the screen that started it. */
	public static void answer(Activity from, ShadowActivity.IntentForResult started, Activity answered) {
		// receiveResult looks up the request code by the started intent.
		shadowOf(from).receiveResult(started.intent, shadowOf(answered).getResultCode(),
				shadowOf(answered).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the launcher screen and signs in; returns the login screen once MainActivity is started. */
	protected LoginActivity signIn(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_UserName, name);
		type(login, R.id.et_Password, password);
		click(login, R.id.btn_login);
		// This returns only once MainActivity has been started.
		startedActivity(login, MainActivity.class);
		return login;
	}

	/** Signs in as the administrator and opens the home screen. */
	protected MainActivity home() {
		signIn("admin", "admin123");
		// The role name fills in once the sign-in reply is stored. MainActivity is built only
		// after that.
		idleUntil(() -> UserInfo.getInstance().getRoleName().length() > 0);
		// The controller is kept so tests can pause and resume the home screen.
		homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
		return homeScreen.get();
	}

	/** The text that the text view of that id shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen's list (R.id.xListView). */
	public static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.xListView);
	}

	/** Taps the menu item of that name in a menu grid. */
	public static void clickItem(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((Menu) grid.getAdapter().getItem(i)).getName())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		throw new AssertionError("no menu " + name);
	}

	/** Presses OK in the confirm dialog that is showing. */
	public static void confirm() {
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
	}

	/** Types the text into the input dialog that is showing and presses OK. */
	public static void input(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etInput)).setText(text);
		click(dialog.findViewById(R.id.btn_ok));
	}

	/** The view of that id in the fragment. */
	public static View view(Fragment fragment, int id) {
		return fragment.getView().findViewById(id);
	}
}
