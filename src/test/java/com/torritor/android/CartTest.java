/*
 * Tests the Handlevogn tab, tab 3 of Home: how stored lines are listed and summed, the quantity
 * rules on long-press, deleting in edit mode, customer prices, and sending an order to
 * backend.BackEnd, or keeping it pending when offline or refused. Each test inserts lines through
 * DatabaseHelper.insertOrder between two starts of the app, so the second start reads them when
 * its cart tab opens. The menu helper opens the cart's menu dialog and presses one of its buttons:
 * menu1 toggles delete buttons, menu2 sends and menu3 asks for customer prices. Static state such
 * as Handlevogn.katalogList and Home.badgeOrder is read directly to check what the screen holds.
 */
package com.torritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Handlevogn tab: lines and sum, quantities, deleting, customer prices, sending. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	private Home home;

	/** Fills the cart with product,quantity pairs, starts the app (logged in as ola or not). */
	private Handlevogn cart(boolean loggedIn, String... lines) {
		AppRun.start();
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		for (String line : lines) {
			// Each line is "product,quantity": "1000004,20" becomes product 1000004 with quantity
			// 20, with the third argument left empty.
			String[] pair = line.split(",");
			db.insertOrder(pair[0], pair[1], "");
		}
		// Logging in goes through AppRun.startLoggedIn, which itself starts the app again before
		// filling the log-in dialog.
		home = loggedIn ? AppRun.startLoggedIn() : AppRun.start();
		return (Handlevogn) AppRun.tab(home, 3);
	}

	private static ListView list(Handlevogn cart) {
		return (ListView) cart.findViewById(R.id.lstFavorite);
	}

	private static String sum(Handlevogn cart) {
		return ((TextView) cart.findViewById(R.id.text99)).getText().toString();
	}

	private static void menu(Handlevogn cart, int button) {
		cart.findViewById(R.id.menubutton).performClick();
		AppRun.dialog().findViewById(button).performClick();
		AppRun.idle();
	}

	/** Long-presses a line, types the quantity and returns the refusal shown, or null. */
	private static String changeQuantity(Handlevogn cart, int position, String quantity) {
		ListView list = list(cart);
		// The long-click listener is called directly, with the position passed as both position
		// and id.
		list.getOnItemLongClickListener().onItemLongClick(list,
				list.getAdapter().getView(position, null, list), position, position);
		AlertDialog dialog = (AlertDialog) AppRun.dialog();
		// The quantity field is the first edit field in the dialog's view tree.
		AppRun.editTexts(dialog.getWindow().getDecorView()).get(0).setText(quantity);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		Dialog latest = ShadowDialog.getLatestDialog();
		// If the quantity dialog is still the latest dialog, the change was taken without any
		// message; otherwise the new message's text is returned.
		return latest == dialog ? null : AppRun.message(dialog);
	}

	@Test
	public void linesSumAndBadge() {
		Handlevogn cart = cart(false, "1000001,2", "1000004,20");
		ListView list = list(cart);
		assertEquals(2, list.getAdapter().getCount());
		// A row shows name, number line and unit price with quantity; the sum is 1 249,00 × 2 =
		// 2498,00 plus 20 × 4,50 = 90,00 for 1000004, giving 2588,00.
		assertEquals("PFSP 3G1,5 100m\nElnr: 10 000 01\n1 249,00  x 2\n",
				AppRun.text(list.getAdapter().getView(0, null, list)));
		assertEquals("Sum: 2588,00", sum(cart));
		// The badge counts lines, 2, not units, 22.
		assertEquals("2", Home.badgeOrder.getText().toString());
	}

	@Test
	public void emptyCartSaysSo() {
		Handlevogn cart = cart(false);
		// With no lines the list is hidden and textView1 carries the empty-cart text instead.
		assertEquals(View.GONE, list(cart).getVisibility());
		assertEquals("Handlevognen er tom", ((TextView) cart.findViewById(R.id.textView1)).getText());
	}

	@Test
	public void lineOpensProductAndOrderingReturnsToCart() {
		Handlevogn cart = cart(false, "2000001,1");
		// The line opens the product screen in the same tab group; ordering from there returns to
		// the cart with a second line, and 2 × 399,00 gives the sum 798,00.
		AppRun.clickRow(list(cart), 0);
		ProductPurchaseView product = (ProductPurchaseView) AppRun.child(cart);
		TextView name = (TextView) product.findViewById(R.id.textView2);
		AppRun.waitUntil(() -> name.getText().length() > 0);
		assertEquals("Downlight LED 8W", name.getText().toString());
		product.findViewById(R.id.button1).performClick();
		assertTrue(AppRun.child(cart) == cart);
		assertEquals(2, list(cart).getAdapter().getCount());
		assertEquals("Sum: 798,00", sum(cart));
	}

	@Test
	public void quantityChangesFollowTheOrderingRules() {
		Handlevogn cart = cart(false, "1000004,10");
		// 1000004 has a minimum of 10: 0, empty, 100010 and 15 are each refused with their own
		// message, while 30 is taken and 30 × 4,50 gives 135,00.
		assertEquals("Antallet kan ikke være 0", changeQuantity(cart, 0, "0"));
		assertEquals("Antallet må være mellom 1 og 100000", changeQuantity(cart, 0, ""));
		assertEquals("Antallet må være mellom 1 og 100000", changeQuantity(cart, 0, "100010"));
		assertTrue(changeQuantity(cart, 0, "15").startsWith("Antallet er ugyldig."));
		assertEquals(null, changeQuantity(cart, 0, "30"));
		assertEquals(30, Handlevogn.katalogList.get(0).getZQUANTITY());
		assertEquals("Sum: 135,00", sum(cart));
	}

	@Test
	public void editShowsDeleteAndDeleteRemovesTheLine() {
		Handlevogn cart = cart(false, "1000001,1", "2000001,1");
		// The first menu1 press shows each row's delete button; the second press at the end hides
		// it again.
		menu(cart, R.id.menu1);
		ListView list = list(cart);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.button1).getVisibility());
		row.findViewById(R.id.button1).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// Deleting removes the line from the database as well, and the badge drops from 2 to 1.
		assertEquals(1, new DatabaseHelper(cart).getOrder().getCount());
		assertEquals("1", Home.badgeOrder.getText().toString());
		menu(cart, R.id.menu1);
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list)
				.findViewById(R.id.button1).getVisibility());
	}

	@Test
	public void sendingAsksToLogInFirst() {
		Handlevogn cart = cart(false, "1000001,1");
		menu(cart, R.id.menu2);
		// Passing null accepts any message dialog that is showing.
		assertEquals("Logg inn for å bestille", AppRun.message(null));
	}

	@Test
	public void pickupOrderReachesTheStandIn() {
		Handlevogn cart = cart(true, "1000001,2", "1000003,100");
		int before = backend.BackEnd.orders().size();
		menu(cart, R.id.menu2);
		ListView methods = (ListView) AppRun.dialog().findViewById(R.id.gf);
		// Item 1 of the delivery list gr picks pickup, and item 1 of the warehouse chooser then
		// gives warehouse 20 in the sent order, as the assertion below checks.
		methods.performItemClick(null, 1, 1);
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		AppRun.waitUntil(() -> AppRun.child(cart) instanceof ProjectNoWithAddress);
		ProjectNoWithAddress projects = (ProjectNoWithAddress) AppRun.child(cart);
		// Project row 1 fills the comment dialog's reference with 1002.
		AppRun.clickRow((ListView) projects.findViewById(R.id.list), 1);
		assertTrue(AppRun.child(cart) == cart);
		Dialog comment = AppRun.dialog();
		assertEquals("1002", ((TextView) comment.findViewById(R.id.refrence)).getText().toString());
		((TextView) comment.findViewById(R.id.comment)).setText("Levering bakdør");
		comment.findViewById(R.id.submit).performClick();
		((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Bestillingen er sendt", AppRun.message(null));
		String order = backend.BackEnd.orders().get(before);
		assertTrue(order, order.startsWith("order ") && order.contains("user ola via PlacePickupOrderWithComment"
				+ " warehouse 20 comment Levering bakdør reference 1002")
				&& order.contains("1000001 x 2") && order.contains("1000003 x 100"));
		// A sent order empties the cart in the database, hides the badge and shows the empty-cart
		// text.
		assertEquals(0, new DatabaseHelper(cart).getOrder().getCount());
		assertEquals(View.GONE, Home.badgeOrder.getVisibility());
		assertEquals("Handlevognen er tom", ((TextView) cart.findViewById(R.id.textView1)).getText());
	}

	@Test
	public void offlineOrderIsKeptAsPending() {
		Handlevogn cart = cart(true, "1000001,2");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a network the order is not sent; the cart line moves to pending, where column 3
		// holds the product and column 4 the quantity.
		shadowOf(cm).setActiveNetworkInfo(null);
		menu(cart, R.id.menu2);
		assertEquals("Bestillingen er lagret og sendes ved neste oppstart", AppRun.message(null));
		DatabaseHelper db = new DatabaseHelper(cart);
		assertEquals(0, db.getOrder().getCount());
		android.database.Cursor pending = db.getPendingOrders();
		pending.moveToFirst();
		assertEquals(1, pending.getCount());
		assertEquals("1000001", pending.getString(3));
		assertEquals("2", pending.getString(4));
	}

	@Test
	public void refusedOrderIsKeptAsPending() {
		Handlevogn cart = cart(true, "1000001,2");
		menu(cart, R.id.menu2);
		((ListView) AppRun.dialog().findViewById(R.id.gf)).performItemClick(null, 0, 0);
		// Delivery item 0 and the first project row lead to the same comment dialog as pickup.
		AppRun.waitUntil(() -> AppRun.child(cart) instanceof ProjectNoWithAddress);
		AppRun.clickRow((ListView) AppRun.child(cart).findViewById(R.id.list), 0);
		Dialog comment = AppRun.dialog();
		// The session runs out before the order is sent: the stand-in refuses it.
		RuntimeEnvironment.getApplication().getSharedPreferences("torritorPreferences", 0).edit()
				.putString("strSessionKey", "utløpt").commit();
		comment.findViewById(R.id.submit).performClick();
		((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Bestillingen er lagret og sendes ved neste oppstart", AppRun.message(null));
		assertEquals(1, new DatabaseHelper(cart).getPendingOrders().getCount());
		assertEquals(0, new DatabaseHelper(cart).getOrder().getCount());
	}

	@Test
	public void customerPricesOnlyForUsersAllowedThem() {
		Handlevogn cart = cart(true, "1000001,2");
		menu(cart, R.id.menu3);
		ListView list = list(cart);
		// Customer prices arrive off the main thread; 2 × 1124,10 gives the awaited sum 2248,20,
		// and the row gains a customer-price line.
		AppRun.waitUntil(() -> sum(cart).equals("Sum: 2248,20"));
		assertEquals("PFSP 3G1,5 100m\nElnr: 10 000 01\n1 249,00  x 2\nKundepriser: 1124,10\n",
				AppRun.text(list.getAdapter().getView(0, null, list)));
		// With AllowCustomerPrices set to "false", menu3 shows a refusal instead of loading
		// prices.
		RuntimeEnvironment.getApplication().getSharedPreferences("torritorPreferences", 0).edit()
				.putString("AllowCustomerPrices", "false").commit();
		menu(cart, R.id.menu3);
		assertEquals("Du har ikke tilgang til kundepriser", AppRun.message(null));
	}
}
