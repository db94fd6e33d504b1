/*
 * Walks the Katalog tab, tab 0, from top category to sub-category to product list and product
 * screen, checking paging, Back navigation, the ordering rules on the product screen, favourites,
 * stock after log-in, the EFO and FDV pages, printing and picture zoom. Every screen opens as a
 * child in the tab's group, so each step reads AppRun.child of the screen before it, and
 * AppRun.back sends Back through Home's window to close panels or pop screens. Lists are filled
 * off the main thread, so tests wait for an adapter, or for a new adapter after paging, before
 * reading rows. Rows come from the local database, which one test extends with extra
 * sub-categories.
 */
package com.torritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Katalog tab: browsing, the product screen, ordering, favourites, stock, search, scan. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	/**
	 * Kept for AppRun.back and for checking which tab Home shows after ordering or adding a
	 * favourite.
	 */
	private Home home;

	/** Opens top category, sub-category and returns the ProductView. */
	private ProductView productView(int top, int sub) {
		home = AppRun.start();
		Activity katalog = AppRun.tab(home, 0);
		// The log-in dialog that tab 0 shows at start is dismissed so it no longer covers the
		// catalogue.
		ShadowDialog.getLatestDialog().dismiss();
		AppRun.clickRow((ListView) katalog.findViewById(R.id.katalogListView), top);
		Activity subCategory = AppRun.child(katalog);
		AppRun.clickRow((ListView) subCategory.findViewById(R.id.katalogListView), sub);
		return (ProductView) AppRun.child(subCategory);
	}

	/** Clicks the product row at position of a ProductView or SearchActivity list. */
	private static ProductPurchaseView openProduct(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// Product rows are opened through their linearLayout1 view's click, not an item click as
		// in AppRun.clickRow.
		list.getAdapter().getView(position, null, list).findViewById(R.id.linearLayout1).performClick();
		ProductPurchaseView product = (ProductPurchaseView) AppRun.child(screen);
		// The product screen shows its linearLayout1 only after its details have loaded, so the
		// test waits for it.
		AppRun.waitUntil(() -> product.findViewById(R.id.linearLayout1).getVisibility() == View.VISIBLE);
		return product;
	}

	private static String rowText(ListView list, int position) {
		return AppRun.text(list.getAdapter().getView(position, null, list));
	}

	@Test
	public void browseToProductAndBack() {
		ProductView products = productView(0, 0);
		ListView list = (ListView) products.findViewById(R.id.katalogListView);
		AppRun.waitUntil(() -> list.getAdapter() != null);
		// Five rows: the first is a heading with only a name, while product rows add the number
		// line and price.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("PFSP-kabel\n", rowText(list, 0));
		assertEquals("PFSP 3G1,5 100m\nElnr: 10 000 01\n1 249,00\n", rowText(list, 1));
		// rel opens bottomView; the first Back only closes that panel and leaves the product list
		// on top.
		products.findViewById(R.id.rel).performClick();
		assertEquals(View.VISIBLE, products.findViewById(R.id.bottomView).getVisibility());
		AppRun.back(home);
		assertEquals(View.GONE, products.findViewById(R.id.bottomView).getVisibility());
		assertTrue(AppRun.child(products) == products);
		ProductPurchaseView product = openProduct(products, R.id.katalogListView, 1);
		// Back from a product screen destroys it and returns to the list; the next Back returns to
		// the sub-category screen.
		AppRun.back(home);
		assertTrue(product.isDestroyed());
		assertTrue(AppRun.child(products) == products);
		AppRun.back(home);
		assertTrue(AppRun.child(products) instanceof KatalogSubCategory);
	}

	@Test
	public void subCategoriesArePagedByTwentyFive() {
		home = AppRun.start();
		Activity katalog = AppRun.tab(home, 0);
		AppRun.clickRow((ListView) katalog.findViewById(R.id.katalogListView), 2);
		KatalogSubCategory sub = (KatalogSubCategory) AppRun.child(katalog);
		ListView list = (ListView) sub.findViewById(R.id.katalogListView);
		Button next = (Button) sub.findViewById(R.id.next);
		Button prev = (Button) sub.findViewById(R.id.prev);
		AppRun.waitUntil(() -> list.getAdapter() != null);
		assertEquals(25, list.getAdapter().getCount());
		assertFalse(prev.isClickable());
		Object firstPage = list.getAdapter();
		next.performClick();
		// The rows are filled in off the UI thread; the new adapter is set after the buttons.
		AppRun.waitUntil(() -> list.getAdapter() != firstPage);
		assertEquals(5, list.getAdapter().getCount());
		assertFalse(next.isClickable());
		assertTrue(prev.isClickable());
		assertEquals("Undergruppe 26\n", rowText(list, 0));
		AppRun.clickRow(list, 0);
		assertTrue(AppRun.child(sub) instanceof ProductView);
		AppRun.back(home);
		// Returning from the product list leaves the sub-category screen on the page it was
		// showing.
		assertTrue(AppRun.child(sub) == sub);
		assertEquals("Undergruppe 26\n", rowText(list, 0));
		Object lastPage = list.getAdapter();
		prev.performClick();
		AppRun.waitUntil(() -> list.getAdapter() != lastPage);
		assertEquals(25, list.getAdapter().getCount());
		assertFalse(prev.isClickable());
		assertTrue(next.isClickable());
	}

	/** Presses a paging button and waits for the new page's adapter. */
	private static void page(ListView list, Button button) {
		// Each page sets a new adapter, so identity tells when the page has changed.
		Object shown = list.getAdapter();
		button.performClick();
		AppRun.waitUntil(() -> list.getAdapter() != shown);
	}

	/** Adds sub-categories "Undergruppe from" to "Undergruppe to" under Installasjonsmateriell. */
	private static void addSubCategories(android.database.sqlite.SQLiteDatabase db, int from, int to) {
		for (int i = from; i <= to; i++) {
			// Ids run from 3000 + from, each under parent 300 with its position equal to i.
			db.execSQL("INSERT INTO ZCATEGORYONN (ZCATEGORY_ID, ZPARENT_ID, ZPOSITION, ZCATEGORYNAME)"
					+ " VALUES (?, 300, ?, ?)", new Object[] { 3000 + i, i, "Undergruppe " + i });
		}
	}

	@Test
	public void pagingBackFromBeyondTheLastPageKeepsNextUsable() {
		home = AppRun.start();
		android.database.sqlite.SQLiteDatabase db =
				new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Together with the 30 rows already there, 31 to 50 make exactly 50 rows, two full pages.
		addSubCategories(db, 31, 50);
		Activity katalog = AppRun.tab(home, 0);
		AppRun.clickRow((ListView) katalog.findViewById(R.id.katalogListView), 2);
		KatalogSubCategory sub = (KatalogSubCategory) AppRun.child(katalog);
		ListView list = (ListView) sub.findViewById(R.id.katalogListView);
		Button next = (Button) sub.findViewById(R.id.next);
		Button prev = (Button) sub.findViewById(R.id.prev);
		AppRun.waitUntil(() -> list.getAdapter() != null);
		// 50 rows fill two pages; next on the second finds no third.
		page(list, next);
		// Next on the second page finds no third page and hides itself; prev must then bring next
		// back, visible and clickable.
		next.performClick();
		AppRun.waitUntil(() -> next.getVisibility() == View.GONE);
		page(list, prev);
		assertEquals("Undergruppe 01\n", rowText(list, 0));
		assertEquals(View.VISIBLE, next.getVisibility());
		assertTrue(next.isClickable());
		// With 55 rows the third page is partial; back from it, next still pages forward.
		addSubCategories(db, 51, 55);
		page(list, next);
		page(list, next);
		assertEquals(5, list.getAdapter().getCount());
		assertFalse(next.isClickable());
		page(list, prev);
		assertEquals("Undergruppe 26\n", rowText(list, 0));
		assertTrue(next.isClickable());
	}

	@Test
	public void productScreenShowsDetailsAndDescription() {
		ProductPurchaseView product = openProduct(productView(0, 0), R.id.katalogListView, 1);
		assertEquals("Elnr: 10 000 01", ((TextView) product.findViewById(R.id.textView1)).getText());
		assertEquals("PFSP 3G1,5 100m", ((TextView) product.findViewById(R.id.textView2)).getText());
		assertEquals("1 249,00", ((TextView) product.findViewById(R.id.textView4)).getText());
		String features = AppRun.text(product.findViewById(R.id.iteminserted));
		// Features are label and value pairs, each on its own line, and only their start is
		// compared.
		assertTrue(features, features.startsWith("Elnummer:\n10 000 01\nMinste best. ant:\n1\nTverrsnitt:\n1,5 mm²\nLengde:\n100 m\n"));
		product.findViewById(R.id.layout2).performClick();
		// layout2 opens the description as a child screen of the product.
		TopViewTapped description = (TopViewTapped) AppRun.child(product);
		assertEquals("Kabel med jord\nRull på 100 meter",
				((TextView) description.findViewById(R.id.ksjddskjds)).getText().toString());
	}

	/** Types a quantity, presses order and returns the message shown, or null when none. */
	private static String order(ProductPurchaseView product, String quantity) {
		// Comparing the latest dialog before and after tells whether the order raised a message at
		// all.
		Dialog before = ShadowDialog.getLatestDialog();
		((TextView) product.findViewById(R.id.editText1)).setText(quantity);
		product.findViewById(R.id.button1).performClick();
		AppRun.idle();
		Dialog after = ShadowDialog.getLatestDialog();
		return after == before ? null : AppRun.message(before);
	}

	@Test
	public void orderFollowsTheQuantityRules() {
		// 1000004 has a minimum order quantity of 10.
		ProductPurchaseView product = openProduct(productView(0, 1), R.id.katalogListView, 1);
		// The quantity field starts at the minimum order quantity.
		assertEquals("10", ((TextView) product.findViewById(R.id.editText1)).getText().toString());
		assertEquals("Antallet må være mellom 1 og 100000", order(product, ""));
		assertEquals("Antallet må være mellom 1 og 100000", order(product, "100010"));
		String minimum = "Antallet er ugyldig. Minste bestillingsantall er 10, og antallet du "
				+ "bestiller må være delelig med 10.";
		assertEquals(minimum, order(product, "5"));
		assertEquals(minimum, order(product, "15"));
		// Refused quantities leave the cart untouched.
		assertEquals(0, Handlevogn.katalogList.size());
		assertEquals(null, order(product, "20"));
		// An accepted order switches Home to the cart tab, tab 3, with one line of 20 units.
		assertEquals(3, home.getTabHost().getCurrentTab());
		assertEquals(1, Handlevogn.katalogList.size());
		assertEquals(20, Handlevogn.katalogList.get(0).getZQUANTITY());
		assertEquals("1000004", Handlevogn.katalogList.get(0).getZPRODUCTCODE());
	}

	@Test
	public void orderedTotalStaysWithinTheLimit() {
		ProductPurchaseView product = openProduct(productView(0, 0), R.id.katalogListView, 1);
		// The limit applies to the total for a product in the cart: 99999 + 2 = 100001 is refused,
		// while 99999 + 1 = 100000 is taken.
		assertEquals(null, order(product, "99999"));
		assertEquals("Antallet må være mellom 1 og 100000", order(product, "2"));
		assertEquals(null, order(product, "1"));
	}

	@Test
	public void favouriteIsStoredAndItsButtonHidden() {
		ProductView products = productView(0, 0);
		ProductPurchaseView product = openProduct(products, R.id.katalogListView, 1);
		Button favourite = (Button) product.findViewById(R.id.button5);
		favourite.performClick();
		assertEquals(View.GONE, favourite.getVisibility());
		// Adding a favourite switches Home to tab 2 and hides the button.
		assertEquals(2, home.getTabHost().getCurrentTab());
		assertEquals("PFSP 3G1,5 100m", Favoritter.favProdList.get(0).getZNAME());
		// Tab 0 is shown again before Back so Back pops the catalogue's product screen.
		home.getTabHost().setCurrentTab(0);
		AppRun.back(home);
		product = openProduct(products, R.id.katalogListView, 1);
		// The same product opened again keeps its button hidden, while another product, row 2,
		// shows it.
		assertEquals(View.GONE, product.findViewById(R.id.button5).getVisibility());
		AppRun.back(home);
		product = openProduct(products, R.id.katalogListView, 2);
		assertEquals(View.VISIBLE, product.findViewById(R.id.button5).getVisibility());
	}

	@Test
	public void stockAsksForLoginThenShowsTheChosenWarehouse() {
		ProductPurchaseView product = openProduct(productView(0, 0), R.id.katalogListView, 1);
		// Without a log-in the stock button first asks; its positive button opens the log-in
		// dialog, and ssdf closes the answer.
		product.findViewById(R.id.butsaasasas).performClick();
		android.app.AlertDialog ask = (android.app.AlertDialog) AppRun.dialog();
		ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertEquals("Du er logget inn", AppRun.logIn(AppRun.dialog(), "ola", "hemmelig", "91234567"));
		ShadowDialog.getLatestDialog().findViewById(R.id.ssdf).performClick();
		assertEquals("ola", RuntimeEnvironment.getApplication()
				.getSharedPreferences("torritorPreferences", 0).getString("UserName", ""));
		product.findViewById(R.id.butsaasasas).performClick();
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
				&& ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
		android.app.AlertDialog choose = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		ListView warehouses = choose.getListView();
		// Three warehouses are offered; choosing the first shows its stock and stores its name
		// under "wareHouse".
		assertEquals(3, warehouses.getAdapter().getCount());
		warehouses.performItemClick(null, 0, 0);
		TextView stock = (TextView) product.findViewById(R.id.textVi323232);
		AppRun.waitUntil(() -> stock.getText().toString().startsWith("Tilgjengelighet"));
		assertEquals("Tilgjengelighet Oslo, Alnabruveien 15 : 42", stock.getText().toString());
		assertEquals("Oslo, Alnabruveien 15", RuntimeEnvironment.getApplication()
				.getSharedPreferences("torritorPreferences", 0).getString("wareHouse", ""));
	}

	@Test
	public void efoFdvPrintAndImageZoom() throws IntentFilter.MalformedMimeTypeException {
		ProductView products = productView(0, 0);
		ProductPurchaseView product = openProduct(products, R.id.katalogListView, 1);
		// button3 opens the EFO page and button2 the FDV page, each a child of the product screen.
		product.findViewById(R.id.button3).performClick();
		Activity efo = AppRun.child(product);
		assertEquals("EFO", ((TextView) efo.findViewById(R.id.textView1)).getText());
		AppRun.back(home);
		product.findViewById(R.id.button2).performClick();
		Activity fdv = AppRun.child(product);
		assertEquals("FDV", ((TextView) fdv.findViewById(R.id.textView1)).getText());
		// The FDV page loads an address that wraps the product's PDF address.
		assertEquals("http://app.service.example/FDVRedirect.aspx?url=http://fdv.example/1000001.pdf",
				shadowOf((android.webkit.WebView) fdv.findViewById(R.id.webView1)).getLastLoadedUrl());
		Button print = (Button) fdv.findViewById(R.id.printpdf);
		assertEquals(View.VISIBLE, print.getVisibility());
		// With checking on, starting an activity nothing can handle fails, so the first print
		// press shows a toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		print.performClick();
		assertEquals("Fant ingen skriver", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Once the printer app is installed, the PDF is handed to it.
		ComponentName printer = new ComponentName("com.dynamixsoftware.printershare", "PrintPdf");
		// The filter matches a VIEW intent for http PDF data in the default category; once it is
		// registered, printing hands the PDF address to that package.
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
		pdf.addCategory(Intent.CATEGORY_DEFAULT);
		pdf.addDataScheme("http");
		org.robolectric.shadows.ShadowPackageManager packages =
				shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(printer);
		packages.addIntentFilterForActivity(printer, pdf);
		print.performClick();
		Intent handed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(printer.getPackageName(), handed.getPackage());
		assertEquals("http://fdv.example/1000001.pdf", handed.getDataString());
		AppRun.back(home);
		// Each product's zoom shows the back end's picture of that product.
		assertEquals(AppRun.standInPixel("1000001"),
				AppRun.zoomedPixel(product.findViewById(R.id.imageproductkk)));
		// The zoom dialog is dismissed so Back then pops the product screen.
		ShadowDialog.getLatestDialog().dismiss();
		AppRun.back(home);
		product = openProduct(products, R.id.katalogListView, 2);
		assertEquals(AppRun.standInPixel("1000002"),
				AppRun.zoomedPixel(product.findViewById(R.id.imageproductkk)));
	}
}
