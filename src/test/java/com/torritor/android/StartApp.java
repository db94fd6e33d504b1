package com.torritor.android;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from its launcher intent with the back-end
 * stand-in and prints what the screen shows. With -Dlogin=user,password,phone it then logs in
 * through the start dialog and prints the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() {
		Home home = AppRun.start();
		Katalog katalog = (Katalog) AppRun.tab(home, 0);
		ListView list = (ListView) katalog.findViewById(R.id.katalogListView);
		AppRun.waitUntil(() -> list.getAdapter() != null);
		System.out.println("== Home: tabs ==");
		System.out.print(AppRun.text(home.getTabWidget()));
		System.out.println("== Katalog ==");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.print(AppRun.text(list.getAdapter().getView(i, null, list)));
		}
		Dialog login = AppRun.dialog();
		System.out.println("== Dialog: " + org.robolectric.Shadows.shadowOf(login).getTitle() + " ==");
		System.out.print(hints(login));
		String credentials = System.getProperty("login");
		if (credentials == null || credentials.isEmpty()) {
			return;
		}
		String[] fields = credentials.split(",", -1);
		System.out.println("== Answer ==");
		System.out.println(AppRun.logIn(login, fields[0], fields[1], fields[2]));
	}

	private static String hints(Dialog dialog) {
		StringBuilder out = new StringBuilder();
		for (int id : new int[] { R.id.usernameatstart, R.id.passwordatstart, R.id.phoneatstart }) {
			out.append("[").append(((EditText) dialog.findViewById(id)).getHint()).append("]\n");
		}
		return out.append("(").append(((Button) dialog.findViewById(R.id.loginatstart)).getText())
				.append(")\n").toString();
	}
}
