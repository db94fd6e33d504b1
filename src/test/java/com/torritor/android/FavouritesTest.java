/*
 * Drives the favourites tab of a started Home through Robolectric. Each test seeds favourite
 * product ids into the app's database, starts the app again so that the tab reads them, and then
 * checks the list rows, the badge on Home and the empty-state text. The favourites helper keeps
 * the started Home in the home field, which later steps use to read or switch the current tab and
 * to send Back. Row views are built straight from the list adapter with getView, so their text can
 * be compared without depending on what is laid out on screen.
 */
package com.torritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Favoritter tab: the list and its badge, opening a favourite, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * Set on each call to favourites; the tests that switch tabs or press Back need it after the
	 * helper returns.
	 */
	private Home home;

	/**
	 * Each product id is stored with an empty second argument. The tab at index 2 is cast to
	 * Favoritter, so a wrong index fails here with a ClassCastException.
	 */
	private Favoritter favourites(String... products) {
		AppRun.start();
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		for (String product : products) {
			db.insertfavirate(product, "");
		}
		// Started again after the inserts, so the returned Home and its tabs are built while the
		// seeded rows exist.
		home = AppRun.start();
		return (Favoritter) AppRun.tab(home, 2);
	}

	private static ListView list(Favoritter favourites) {
		return (ListView) favourites.findViewById(R.id.lstFavorite);
	}

	@Test
	public void listShowsFavouritesAndBadge() {
		Favoritter favourites = favourites("1000001", "2000001");
		ListView list = list(favourites);
		assertEquals(2, list.getAdapter().getCount());
		String rows = AppRun.text(list.getAdapter().getView(0, null, list))
				+ AppRun.text(list.getAdapter().getView(1, null, list));
		// Either row order passes, since only the joined text of both rows is searched; rows is
		// also the failure message.
		assertTrue(rows, rows.contains("PFSP 3G1,5 100m\nElnr: 10 000 01\n1 249,00\n")
				&& rows.contains("Downlight LED 8W\nElnr: 20 000 01\n399,00\n"));
		// The badge is a static view on Home and counts the two seeded favourites.
		assertEquals("2", Home.badgeFav.getText().toString());
		assertEquals(View.VISIBLE, Home.badgeFav.getVisibility());
	}

	@Test
	public void noFavouritesSaysSo() {
		Favoritter favourites = favourites();
		// With nothing seeded the list is hidden and the text view carries the empty message
		// instead.
		assertEquals(View.GONE, list(favourites).getVisibility());
		assertEquals("Ingen favoritter", ((TextView) favourites.findViewById(R.id.textView1)).getText());
	}

	@Test
	public void favouriteOpensProductToOrder() {
		Favoritter favourites = favourites("1000004");
		AppRun.clickRow(list(favourites), 0);
		ProductPurchaseView product = (ProductPurchaseView) AppRun.child(favourites);
		TextView name = (TextView) product.findViewById(R.id.textView2);
		// The product name is filled in later, so the test polls until the text view is no longer
		// empty.
		AppRun.waitUntil(() -> name.getText().length() > 0);
		assertEquals("Koblingsklemme 3x4", name.getText().toString());
		assertEquals("10", ((TextView) product.findViewById(R.id.editText1)).getText().toString());
		// Ordering switches Home to tab 3 and puts the product first in Handlevogn's static list,
		// with the quantity shown in the field.
		product.findViewById(R.id.button1).performClick();
		assertEquals(3, home.getTabHost().getCurrentTab());
		assertEquals(10, Handlevogn.katalogList.get(0).getZQUANTITY());
	}

	@Test
	public void editDeletesAFavouriteAndBackLeavesDeleteMode() {
		Favoritter favourites = favourites("1000001", "2000001");
		// The menu button opens a dialog whose entry turns on delete mode, which shows a delete
		// button on each row.
		favourites.findViewById(R.id.menubutton).performClick();
		TextView edit = (TextView) AppRun.dialog().findViewById(R.id.menu1);
		assertEquals("Rediger", edit.getText().toString());
		edit.performClick();
		ListView list = list(favourites);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.button1).getVisibility());
		row.findViewById(R.id.button1).performClick();
		// The deletion is not finished when the click returns, so the row count is polled; after
		// that the badge and the database both hold one favourite.
		AppRun.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("1", Home.badgeFav.getText().toString());
		assertEquals(1, new DatabaseHelper(favourites).getFavouriteProduct_id().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.button1).performClick();
		// Deleting the last favourite hides the list and the badge and brings back the empty text.
		AppRun.waitUntil(() -> list.getVisibility() == View.GONE);
		assertEquals(View.GONE, Home.badgeFav.getVisibility());
		assertEquals("Ingen favoritter", ((TextView) favourites.findViewById(R.id.textView1)).getText());
		// The first Back only leaves delete mode; the second leaves the tab for tab 0, and by then
		// a dialog has been shown.
		AppRun.back(home);
		assertEquals(false, favourites.deleteFlag);
		AppRun.back(home);
		assertEquals(0, home.getTabHost().getCurrentTab());
		assertTrue(ShadowDialog.getLatestDialog() != null);
	}
}
