/*
 * Drives the whole app through AppRun against backend.BackEnd and checks four things: what the
 * start-up log-in dialog stores in shared preferences, that a newer catalogue version raises
 * Home.badgeMore, that pending orders in the local database are sent at the next start, and that a
 * refused background log-in does not crash. Each test starts the app again with AppRun.start,
 * which runs the splash and hands over to Home. Work started off the main thread is awaited with
 * AppRun.waitUntil rather than a single idle. The pending-order tests rely on preferences and
 * DatabaseHelper rows written before a restart still being there after it.
 */
package com.torritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app against the back-end stand-in: log-in at start, version check, pending orders. */
@RunWith(RobolectricTestRunner.class)
public class BackEndTest {

	/**
	 * The preferences file the app writes its log-in result, session and version numbers to.
	 */
	private static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("torritorPreferences", 0);
	}

	/**
	 * The tests take the first dialog showing after tab 0 opens as the start-up log-in dialog.
	 */
	private static Dialog startDialog() {
		Home home = AppRun.start();
		AppRun.tab(home, 0);
		return AppRun.dialog();
	}

	@Test
	public void loginAtStartStoresTheSession() {
		assertEquals("Du er logget inn", AppRun.logIn(startDialog(), "ola", "hemmelig", "91234567"));
		assertEquals("ErrorLoginSucceeded", preferences().getString("ErrorCode", ""));
		assertEquals("true", preferences().getString("AllowCustomerPrices", ""));
		// Only the key's length of 36 is checked, not its value.
		assertEquals(36, preferences().getString("strSessionKey", "").length());
	}

	@Test
	public void loginAtStartShowsEachRefusal() {
		Dialog login = startDialog();
		// The same dialog is reused for every attempt; AppRun.message waits for a message dialog
		// other than the log-in one, so each call reads the newest answer.
		assertEquals("Ugyldig brukernavn eller passord", AppRun.logIn(login, "ola", "feil", "91234567"));
		assertEquals("Telefonnummeret er ukjent", AppRun.logIn(login, "ola", "hemmelig", "99999999"));
		assertEquals("Innloggingen er stengt av Torritor", AppRun.logIn(login, "stengt", "stengt", "93456789"));
		assertEquals("Fyll ut alle feltene", AppRun.logIn(login, "ola", "", "91234567"));
		// None of the four refusals, including the empty password, may leave a session key behind.
		assertFalse(preferences().contains("strSessionKey"));
	}

	@Test
	public void loginAtStartOfflineSaysSo() {
		Dialog login = startDialog();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app must report it before any request is made.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("Sjekk internettforbindelsen", AppRun.logIn(login, "ola", "hemmelig", "91234567"));
	}

	@Test
	public void newerCatalogueVersionPutsBadgeOnKonto() {
		AppRun.start();
		// The version check runs off the main thread, so this polls; the default of 1 keeps the
		// condition false until 3 is stored.
		AppRun.waitUntil(() -> preferences().getInt("toID", 1) == 3);
		assertEquals(1, preferences().getInt("fromID", 0));
		assertEquals(View.VISIBLE, Home.badgeMore.getVisibility());
		assertEquals("1", Home.badgeMore.getText().toString());
	}

	@Test
	public void pendingOrdersAreSentAtStartAndDeleted() {
		AppRun.startLoggedIn();
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// The fourth argument shows up as the warehouse in the sent order, as the refused-batch
		// test asserts; null here gives an order with none.
		db.insertPendingOrdersStandered(1000003, 200, "3,90", null);
		db.insertPendingOrdersStandered(2000001, 2, "399,00", null);
		// orders() only grows, so its size before the restart indexes the order this start sends.
		int before = backend.BackEnd.orders().size();
		AppRun.start();
		AppRun.waitUntil(() -> db.getPendingOrders().getCount() == 0);
		String order = backend.BackEnd.orders().get(before);
		assertTrue(order, order.contains("via PlaceOrder ") && order.contains("1000003 x 200")
				&& order.contains("2000001 x 2"));
	}

	@Test
	public void aRefusedBatchOfPendingOrdersIsKept() {
		AppRun.startLoggedIn();
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.insertPendingOrdersStandered(1000003, 200, "3,90", "1");
		// The stand-in refuses this batch: its quantity is no whole number.
		db.getWritableDatabase().execSQL("INSERT INTO ZPENDINGORDERS (ZPRODUCT_ID, ZPRODUCT_QUANTITY,"
				+ " ZPRODUCT_PRICE) VALUES (2000001, '2,5', '399,00')");
		// Expects one order, holding only the warehouse 1 row, to reach the back end, while the
		// raw-inserted row stays pending.
		int before = backend.BackEnd.orders().size();
		AppRun.start();
		AppRun.waitUntil(() -> db.getPendingOrders().getCount() == 1);
		AppRun.waitUntil(() -> backend.BackEnd.orders().size() == before + 1);
		String order = backend.BackEnd.orders().get(before);
		assertTrue(order, order.contains("via PlaceOrder warehouse 1 ") && order.contains("1000003 x 200"));
		Cursor kept = db.getPendingOrders();
		kept.moveToFirst();
		// Column 3 holds the product id of the kept row.
		assertEquals("2000001", kept.getString(3));
	}

	@Test
	public void backgroundLoginRefusedAtStartDoesNotCrash() {
		AppRun.startLoggedIn();
		// A wrong stored password makes the background log-in at the next start fail.
		preferences().edit().putString("Password", "gammelt").commit();
		List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on the log-in thread never reach the test thread, so a default handler
		// collects them; finally restores the old handler for later tests.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			AppRun.start();
			// The log-in runs on its own thread; give it two seconds to fail.
			long end = System.currentTimeMillis() + 2000;
			// A pass means nothing is ever caught, so the wait ends after two seconds either way.
			AppRun.waitUntil(() -> !uncaught.isEmpty() || System.currentTimeMillis() > end);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Comparing with "[]" prints any caught exception in the failure message.
		assertEquals("[]", uncaught.toString());
	}
}
