/*
 * Exercises the search tab at index 1 of Home. Its views are sibling layouts in one activity that
 * clicks and Back show and hide in turn: the start view, the search view, an inline product view
 * and a browser view. The search helper types a query, clears the list's adapter and presses the
 * button with id btnCancel to run the search. It then waits until a new adapter arrives, or until
 * the no-result text shows and the latest dialog has closed. The other tests open a result row,
 * order from the product view, save a favourite, log in to see stock and feed a scan result back
 * through Home.
 */
package com.torritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The Search tab (More): its views, global search, the inline product view and Back. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * Kept by more() so the tests can read Home's current tab and send Back to it.
	 */
	private Home home;

	private More more() {
		home = AppRun.start();
		// The cast fails at once if tab 1 is not the More screen.
		More more = (More) AppRun.tab(home, 1);
		return more;
	}

	private static void search(More more, String text) {
		// Clicking the centre view first shows the search view, which holds the query field and
		// the result list.
		more.findViewById(R.id.rlCenter).performClick();
		((TextView) more.findViewById(R.id.etSearch)).setText(text);
		ListView list = (ListView) more.findViewById(R.id.lstSearch);
		// Clearing the adapter lets the wait below tell a fresh answer from the list of an earlier
		// search.
		list.setAdapter(null);
		more.findViewById(R.id.btnCancel).performClick();
		// The no-result case also needs the latest dialog to exist and no longer be showing, so
		// the test does not go on while that dialog is still open.
		AppRun.waitUntil(() -> list.getAdapter() != null
				|| more.findViewById(R.id.textnoresult).getVisibility() == View.VISIBLE
						&& ShadowDialog.getLatestDialog() != null
						&& !ShadowDialog.getLatestDialog().isShowing());
	}

	private static boolean shown(More more, int id) {
		return more.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void firstViewOpensSearchOrKatalog() {
		More more = more();
		// The start view shows first; the centre view swaps it for the search view, and Back swaps
		// them back.
		assertTrue(shown(more, R.id.mainSok));
		more.findViewById(R.id.rlCenter).performClick();
		assertTrue(shown(more, R.id.mainSearch));
		assertTrue(!shown(more, R.id.mainSok));
		AppRun.back(home);
		assertTrue(shown(more, R.id.mainSok));
		// menubutton1 also shows the search view, and it starts the scanning screen for a result
		// through Home, so the intent is read from Home's shadow.
		more.findViewById(R.id.menubutton1).performClick();
		assertTrue(shown(more, R.id.mainSearch));
		ShadowActivity shadowHome = Shadow.extract(home);
		assertEquals(ZXingTestActivity.class.getName(),
				shadowHome.getNextStartedActivityForResult().intent.getComponent().getClassName());
		AppRun.back(home);
		// imageClick leaves the tab and selects tab 0.
		more.findViewById(R.id.imageClick).performClick();
		assertEquals(0, home.getTabHost().getCurrentTab());
	}

	@Test
	public void searchListsHeadersAndProductsAndComesBack() {
		More more = more();
		search(more, "LED 8W");
		ListView list = (ListView) more.findViewById(R.id.lstSearch);
		// Two rows come back: a group heading, whose row shows only its name, then the matching
		// product with price and number.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("LED downlight\n", AppRun.text(list.getAdapter().getView(0, null, list)));
		assertEquals("Downlight LED 8W\n399,00\nElnr: 20 000 01\n",
				AppRun.text(list.getAdapter().getView(1, null, list)));
		// Leaving the tab and coming back keeps both the query and its results.
		AppRun.tab(home, 0);
		AppRun.tab(home, 1);
		assertEquals("LED 8W", ((TextView) more.findViewById(R.id.etSearch)).getText().toString());
		assertEquals(2, ((ListView) more.findViewById(R.id.lstSearch)).getAdapter().getCount());
		// A query with no match shows the no-result text instead of a list.
		search(more, "finnes ikke");
		assertEquals("Ingen treff", ((TextView) more.findViewById(R.id.textnoresult)).getText());
	}

	@Test
	public void resultOpensInlineProductToOrderAndBackWalksTheViews() {
		More more = more();
		search(more, "LED 12W");
		// Row 1 is the product under the heading at row 0, and clicking it shows the inline
		// product view.
		AppRun.clickRow((ListView) more.findViewById(R.id.lstSearch), 1);
		assertTrue(shown(more, R.id.productView));
		View product = more.findViewById(R.id.productView);
		assertEquals("Elnr: 20 000 02", ((TextView) product.findViewById(R.id.textView1)).getText());
		assertEquals("Downlight LED 12W", ((TextView) product.findViewById(R.id.textView2)).getText());
		String features = AppRun.text(product.findViewById(R.id.iteminserted));
		// The feature text begins with the number and a minimum order of 2; with that minimum, 3
		// is refused with a message and 4 is accepted.
		assertTrue(features, features.startsWith("Elnummer:\n20 000 02\nMinste best. ant:\n2\n"));
		((TextView) product.findViewById(R.id.editText1)).setText("3");
		product.findViewById(R.id.button1).performClick();
		assertTrue(AppRun.message(null).startsWith("Antallet er ugyldig. Minste bestillingsantall er 2"));
		((TextView) product.findViewById(R.id.editText1)).setText("4");
		product.findViewById(R.id.button1).performClick();
		// Ordering switches to tab 3 and puts the product first in Handlevogn's static list with
		// the quantity 4.
		assertEquals(3, home.getTabHost().getCurrentTab());
		assertEquals(4, Handlevogn.katalogList.get(0).getZQUANTITY());
		// The test comes back to tab 1 before using the product view again.
		home.getTabHost().setCurrentTab(1);
		// button3 shows the browser view with its heading. Back then steps from browser to
		// product, to search and to start view, and one more Back leaves the tab for tab 0.
		product.findViewById(R.id.button3).performClick();
		assertTrue(shown(more, R.id.browserView));
		assertEquals("EFO", ((TextView) more.findViewById(R.id.tvHeading)).getText());
		AppRun.back(home);
		assertTrue(shown(more, R.id.productView));
		AppRun.back(home);
		assertTrue(shown(more, R.id.mainSearch));
		AppRun.back(home);
		assertTrue(shown(more, R.id.mainSok));
		AppRun.back(home);
		assertEquals(0, home.getTabHost().getCurrentTab());
	}

	@Test
	public void inlineFavouriteFdvAndZoom() {
		More more = more();
		search(more, "PFSP 3G1");
		AppRun.clickRow((ListView) more.findViewById(R.id.lstSearch), 1);
		View product = more.findViewById(R.id.productView);
		// button5 saves the product as a favourite, switches to tab 2 and hides itself.
		product.findViewById(R.id.button5).performClick();
		assertEquals(2, home.getTabHost().getCurrentTab());
		assertEquals("1000001", Favoritter.favProdList.get(0).getZPRODUCT_ID());
		assertEquals(View.GONE, product.findViewById(R.id.button5).getVisibility());
		home.getTabHost().setCurrentTab(1);
		// button2 opens the browser view with its own heading.
		product.findViewById(R.id.button2).performClick();
		assertEquals("FDV", ((TextView) more.findViewById(R.id.tvHeading)).getText());
		// With activity checking on, Robolectric refuses to start an activity that nothing
		// resolves, so the print button ends in the no-printer toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		more.findViewById(R.id.printpdf).performClick();
		assertEquals("Fant ingen skriver", ShadowToast.getTextOfLatestToast());
		// Back from the browser returns to the product, whose image view should show the picture
		// for this product id zoomed; AppRun supplies the pixel it is compared with.
		AppRun.back(home);
		assertEquals(AppRun.standInPixel("1000001"),
				AppRun.zoomedPixel(product.findViewById(R.id.imageproductkk)));
	}

	@Test
	public void inlineStockAfterLoggingIn() {
		More more = more();
		search(more, "PFSP 3G1");
		AppRun.clickRow((ListView) more.findViewById(R.id.lstSearch), 1);
		View product = more.findViewById(R.id.productView);
		// Without a session, the stock button opens the log-in dialog; after the answer dialog is
		// closed, pressing it again fetches a list shown in an alert dialog.
		product.findViewById(R.id.butsaasasas).performClick();
		assertEquals("Du er logget inn", AppRun.logIn(AppRun.dialog(), "ola", "hemmelig", "91234567"));
		ShadowDialog.getLatestDialog().findViewById(R.id.ssdf).performClick();
		product.findViewById(R.id.butsaasasas).performClick();
		// The list dialog appears later, so the test polls for an alert dialog that has a list
		// view.
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
				&& ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		TextView stock = (TextView) product.findViewById(R.id.textVi323232);
		AppRun.waitUntil(() -> stock.getText().toString().contains("Tilgjengelighet"));
		assertEquals("Lager : Tilgjengelighet Bergen, Kokstadveien 8 : 7", stock.getText().toString());
	}

	@Test
	public void scannedContentIsSearched() {
		More more = more();
		more.findViewById(R.id.rlCenter).performClick();
		// On the search view, menubutton starts the scanning screen for a result through Home.
		more.findViewById(R.id.menubutton).performClick();
		ShadowActivity shadowHome = Shadow.extract(home);
		Intent scan = shadowHome.getNextStartedActivityForResult().intent;
		assertEquals(ZXingTestActivity.class.getName(), scan.getComponent().getClassName());
		ListView list = (ListView) more.findViewById(R.id.lstSearch);
		// Cleared so the wait below sees the adapter built for the scanned content.
		list.setAdapter(null);
		// The result comes back as the framework returns it to a tab's activity: by its id.
		ReflectionHelpers.callInstanceMethod(Activity.class, home, "dispatchActivityResult",
				ClassParameter.from(String.class, "tag2"), ClassParameter.from(int.class, 1010),
				ClassParameter.from(int.class, Activity.RESULT_OK),
				ClassParameter.from(Intent.class, new Intent().putExtra("content", "3000001")),
				ClassParameter.from(android.app.ComponentCaller.class, null),
				ClassParameter.from(String.class, "result"));
		// Row 1 is the product found for the scanned content, under the heading row.
		AppRun.waitUntil(() -> list.getAdapter() != null);
		assertEquals("Stikkontakt 2-veis\n89,00\nElnr: 30 000 01\n",
				AppRun.text(list.getAdapter().getView(1, null, list)));
	}
}
