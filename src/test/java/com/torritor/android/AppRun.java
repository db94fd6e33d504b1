package com.torritor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app as a device would: the launcher intent starts the splash, whose delay hands over
 * to Home; helpers wait for the app's background threads and read what a screen shows.
 */
public class AppRun {

	/** Starts the launcher activity and returns Home once the splash has handed over. */
	public static Home start() {
		try {
			backend.BackEnd.start();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		// The device decodes the order sound; Robolectric's player is told its length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torritor.android");
		Activity splash = Robolectric.buildActivity(TorritorSplash.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Home home = Robolectric.buildActivity(Home.class, next).setup().get();
		idle();
		return home;
	}

	/** Runs what is due on the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background threads post back until the condition holds; fails after 10 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The activity shown in a tab (the top child of a tab group). */
	public static Activity tab(Home home, int index) {
		home.getTabHost().setCurrentTab(index);
		idle();
		Activity tab = home.getLocalActivityManager().getActivity("tag" + (index + 1));
		if (tab instanceof TabGroupActivity) {
			return ((TabGroupActivity) tab).getLocalActivityManager().getCurrentActivity();
		}
		return tab;
	}

	/** Presses and releases the Back key on Home's window, as the device sends it. */
	public static void back(Home home) {
		View window = home.getWindow().getDecorView();
		window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP,
				android.view.KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The top child of a tab group, once the group shows it. */
	public static Activity child(Activity inGroup) {
		idle();
		return ((TabGroupActivity) inGroup.getParent()).getLocalActivityManager()
				.getCurrentActivity();
	}

	/** Clicks a list row as a user would; the list must hold that many rows. */
	public static void clickRow(android.widget.ListView list, int position) {
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		idle();
	}

	/** The latest dialog, once it is showing. */
	public static Dialog dialog() {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for a message dialog (customdilagview) other than the one given; returns its text. */
	public static String message(Dialog before) {
		waitUntil(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dsdsdsdsds) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dsdsdsdsds))
				.getText().toString();
	}

	/** Fills a log-in dialog (loginpageforstart), presses its button and returns the answer. */
	public static String logIn(Dialog login, String user, String password, String phone) {
		((TextView) login.findViewById(R.id.usernameatstart)).setText(user);
		((TextView) login.findViewById(R.id.passwordatstart)).setText(password);
		((TextView) login.findViewById(R.id.phoneatstart)).setText(phone);
		login.findViewById(R.id.loginatstart).performClick();
		return message(login);
	}

	/** Starts the app and logs in through the start dialog with a user from stubs/data. */
	public static Home startLoggedIn() {
		Home home = start();
		tab(home, 0);
		Dialog login = dialog();
		logIn(login, "ola", "hemmelig", "91234567");
		ShadowDialog.getLatestDialog().findViewById(R.id.ssdf).performClick();
		idle();
		return home;
	}

	/** Taps a zoom button and returns the middle pixel of the picture its dialog shows. */
	public static int zoomedPixel(View zoomButton) {
		Dialog before = ShadowDialog.getLatestDialog();
		zoomButton.performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		android.widget.ImageView zoom = (android.widget.ImageView) ((ViewGroup) ShadowDialog
				.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		return ((android.graphics.drawable.BitmapDrawable) zoom.getDrawable()).getBitmap()
				.getPixel(32, 32);
	}

	/** The middle pixel of the back-end stand-in's picture of a product. */
	public static int standInPixel(String code) {
		try {
			return javax.imageio.ImageIO.read(new java.io.File("stubs/images/" + code + ".PNG"))
					.getRGB(32, 32);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The edit fields of a view tree, in order. */
	public static java.util.List<android.widget.EditText> editTexts(View view) {
		java.util.List<android.widget.EditText> found = new java.util.ArrayList<>();
		if (view instanceof android.widget.EditText) {
			found.add((android.widget.EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(editTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}

	/** All text a view tree shows, one line a view. */
	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
