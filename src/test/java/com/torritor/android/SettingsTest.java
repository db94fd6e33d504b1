/*
 * Tests the account tab at index 4 of Home, the log-in flow and the catalogue update against a
 * backend that some tests stop and start again to get no answer. Session state is read back from
 * the app's shared preferences. The logIn helper fills the three fields of the log-in alert
 * dialog, presses OK and waits for the answer dialog, skipping the log-in dialog, any earlier
 * dialog and progress dialogs. The update tests wait until start-up has stored toID 3, then run
 * the update and check the preferences, the database and the catalogue tab. The last tests build
 * the web view screen and each tab group activity on their own.
 */
package com.torritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Konto tab (Settings): log-in and log-out, the catalogue update; the other entry screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set by settings() or by the update tests, and used for Home's current tab.
	 */
	private Home home;

	/**
	 * Mode 0 is Context.MODE_PRIVATE; the name must match the one the app writes under.
	 */
	private static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("torritorPreferences", 0);
	}

	private Settings settings(boolean loggedIn) {
		// startLoggedIn begins with a session, so the button reads "Logg ut".
		home = loggedIn ? AppRun.startLoggedIn() : AppRun.start();
		return (Settings) AppRun.tab(home, 4);
	}

	/** Logs in through the Konto tab's dialog and returns the answer's dialog. */
	private static android.app.Dialog logIn(Settings settings, String user, String password, String phone) {
		// Recorded before the click so that the wait below cannot take an earlier dialog for the
		// answer.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.btnLogin).performClick();
		AlertDialog dialog = (AlertDialog) AppRun.dialog();
		// The three edit texts are taken in layout order: user name, password, phone.
		List<EditText> fields = AppRun.editTexts(dialog.getWindow().getDecorView());
		fields.get(0).setText(user);
		fields.get(1).setText(password);
		fields.get(2).setText(phone);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Progress dialogs are skipped because one shows while the request runs; only a new dialog
		// that is showing ends the wait.
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog
				&& ShadowDialog.getLatestDialog() != before
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String text(android.app.Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dsdsdsdsds)).getText().toString();
	}

	@Test
	public void loginStoresTheSessionOnOk() {
		Settings settings = settings(false);
		Button button = (Button) settings.findViewById(R.id.btnLogin);
		assertEquals("Logg inn", button.getText().toString());
		android.app.Dialog answer = logIn(settings, "kari", "passord", "92345678");
		assertEquals("Du er logget inn", text(answer));
		assertEquals("Logg ut", button.getText().toString());
		// The session values are read after the answer dialog's button is pressed.
		answer.findViewById(R.id.ssdf).performClick();
		assertEquals("ErrorLoginSucceeded", preferences().getString("ErrorCode", ""));
		assertEquals("false", preferences().getString("AllowCustomerPrices", ""));
		assertEquals("kari", preferences().getString("UserName", ""));
	}

	@Test
	public void loginRefusalsAndNoAnswer() {
		Settings settings = settings(false);
		// A wrong password, an unknown phone and a closed account each give their own answer text.
		assertEquals("Ugyldig brukernavn eller passord", text(logIn(settings, "kari", "feil", "92345678")));
		assertEquals("Telefonnummeret er ukjent", text(logIn(settings, "kari", "passord", "1")));
		assertEquals("Innloggingen er stengt av Torritor", text(logIn(settings, "stengt", "stengt", "93456789")));
		// With the backend stopped the request fails and the alert shows the connection message;
		// the finally block starts it again so later tests have a backend even if the assertion
		// fails.
		backend.BackEnd.stop();
		try {
			android.app.Dialog answer = logIn(settings, "kari", "passord", "92345678");
			assertTrue(shadowOf((AlertDialog) answer).getMessage().toString()
					.equals("Error in internet connection."));
		} finally {
			try {
				backend.BackEnd.start();
			} catch (java.io.IOException e) {
				// start throws the checked IOException, which is rethrown as an AssertionError
				// because the test method declares no throws.
				throw new AssertionError(e);
			}
		}
		// After all four failed attempts the button still offers log-in.
		assertEquals("Logg inn", ((Button) settings.findViewById(R.id.btnLogin)).getText().toString());
	}

	@Test
	public void loginOfflineShowsTheInternetError() {
		Settings settings = settings(false);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, pressing the button shows the message asking to check the
		// internet connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		settings.findViewById(R.id.btnLogin).performClick();
		assertEquals("Sjekk internettforbindelsen", AppRun.message(null));
	}

	@Test
	public void logoutResetsAndOffersLoginOnKatalog() {
		Settings settings = settings(true);
		Button button = (Button) settings.findViewById(R.id.btnLogin);
		assertEquals("Logg ut", button.getText().toString());
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		button.performClick();
		// AppRun.idle runs the pending work of the log-out before its results are checked.
		AppRun.idle();
		assertEquals("ErrorLoginException", preferences().getString("ErrorCode", ""));
		// Log-out stores the string "false" as the user name rather than removing the key.
		assertEquals("false", preferences().getString("UserName", ""));
		assertEquals(0, home.getTabHost().getCurrentTab());
		// A new dialog holding the start-up user name field is shown on tab 0.
		assertTrue(ShadowDialog.getLatestDialog() != before);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.usernameatstart));
		assertFalse(Katalog.isLogouut);
		assertEquals("Logg inn", button.getText().toString());
	}

	@Test
	public void updateChangesTheCatalogueAndShowsNewImages() {
		home = AppRun.start();
		// The update needs toID stored by start-up; afterwards fromID is 3, while a failed update
		// leaves it at 1, as the next test checks.
		AppRun.waitUntil(() -> preferences().getInt("toID", 1) == 3);
		Settings settings = (Settings) AppRun.tab(home, 4);
		Button update = (Button) settings.findViewById(R.id.kldhfoisjf);
		assertEquals("Oppdater produkter", update.getText().toString());
		update.performClick();
		assertEquals("Oppdatert", AppRun.message(null));
		// Once up to date, the button text changes and Home's static badge is hidden.
		assertEquals("Ingen oppdatering", update.getText().toString());
		assertEquals(View.GONE, Home.badgeMore.getVisibility());
		assertEquals(3, preferences().getInt("fromID", 0));
		DatabaseHelper db = new DatabaseHelper(settings);
		// The update removes product 4000001 and description 120 and changes the price of 2000002,
		// held in column 10.
		assertEquals(0, db.getVariousProductsbyProduct_id("4000001").getCount());
		assertEquals(0, db.getDescription("120").getCount());
		Cursor changed = db.getVariousProductsbyProduct_id("2000002");
		changed.moveToFirst();
		assertEquals("459,00", changed.getString(10));
		// The new product is in the catalogue, with the image the update downloaded.
		Activity katalog = AppRun.tab(home, 0);
		// Row 3 of the top level leads to a subgroup whose first product list has a heading row
		// and the new product.
		AppRun.clickRow((ListView) katalog.findViewById(R.id.katalogListView), 3);
		Activity sub = AppRun.child(katalog);
		AppRun.clickRow((ListView) sub.findViewById(R.id.katalogListView), 0);
		ListView products = (ListView) AppRun.child(sub).findViewById(R.id.katalogListView);
		AppRun.waitUntil(() -> products.getAdapter() != null);
		assertEquals(2, products.getAdapter().getCount());
		assertEquals("Tenger\n", AppRun.text(products.getAdapter().getView(0, null, products)));
		View row = products.getAdapter().getView(1, null, products);
		assertEquals("Kombitang 180 mm\nElnr: 50 000 01\n219,00\n", AppRun.text(row));
		// A non-null drawable shows that the downloaded image was set on the row.
		assertNotNull(((ImageView) row.findViewById(R.id.imageView1)).getDrawable());
	}

	@Test
	public void updateWithoutAnswerSaysSoAndKeepsTheVersion() {
		home = AppRun.start();
		AppRun.waitUntil(() -> preferences().getInt("toID", 1) == 3);
		Settings settings = (Settings) AppRun.tab(home, 4);
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		backend.BackEnd.stop();
		try {
			settings.findViewById(R.id.kldhfoisjf).performClick();
			// The wait skips any dialog from before the click and the progress dialog, so it ends
			// on the error alert.
			AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != before
					&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
					&& ShadowDialog.getLatestDialog().isShowing());
		} finally {
			try {
				backend.BackEnd.start();
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}
		assertEquals("Error in internet connection.",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// A failed update leaves fromID at its earlier value of 1.
		assertEquals(1, preferences().getInt("fromID", 0));
	}

	@Test
	public void browserScreenShowsHeadingAndLoadsUrl() {
		// The heading and the address reach the screen as the extras Heading and ViewURL.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrosweWebView.class)
				.putExtra("Heading", "Nyheter").putExtra("ViewURL", "http://app.service.example/nyheter");
		BrosweWebView browser = Robolectric.buildActivity(BrosweWebView.class, intent).setup().get();
		assertEquals("Nyheter", ((TextView) browser.findViewById(R.id.tvHeading)).getText());
		// The web view's shadow records the last address it was asked to load.
		assertEquals("http://app.service.example/nyheter",
				shadowOf((WebView) browser.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void otherTabGroupsStartTheirFirstChild() {
		AppRun.start();
		// Each tab group is checked by the type of the first child activity it starts.
		assertTrue(firstChild(KontoTabActivity.class) instanceof Settings);
		assertTrue(firstChild(MoreTabActivtiy.class) instanceof Katalog);
		assertTrue(firstChild(MoreTabActivity.class) instanceof More);
	}

	/**
	 * setup takes the group through create, start and resume, and the local activity manager's
	 * current activity is the child it started.
	 */
	private static Activity firstChild(Class<? extends TabGroupActivity> group) {
		return Robolectric.buildActivity(group).setup().get().getLocalActivityManager()
				.getCurrentActivity();
	}
}
