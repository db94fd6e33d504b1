/*
 * Checks SearchActivity as started from the three levels of the catalogue tab at index 0 of Home:
 * the top level, a group, and a group's products. Each search is scoped to its level, so the same
 * query "00000" gives 8, 4 and then 3 hits. The search helper clicks the screen's search box,
 * takes the child activity it opens and runs the query, and results waits for a list adapter or
 * the no-result text and returns the hit count, 0 when there is none. The last test runs a scan
 * through ZXingTestActivity and pauses and resumes the tab group so that the search screen takes
 * up the scanned code.
 */
package com.torritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SearchActivity, opened from each level of the Katalog tab, and scanning into it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Opens the search box of the screen and searches for text; returns the search screen. */
	private static SearchActivity search(Activity screen, String text) {
		// The search box opens the search screen as a child of the given screen, in the same tab
		// group.
		screen.findViewById(R.id.searchBox).performClick();
		SearchActivity search = (SearchActivity) AppRun.child(screen);
		if (((TextView) search.findViewById(R.id.etSearch)).length() > 0) {
			// The last query is searched again first; its answer is let through.
			results(search);
			((ListView) search.findViewById(R.id.lstSearch)).setAdapter(null);
			// Clearing the adapter and hiding the no-result text lets results wait for the new
			// query's answer instead of returning the old one at once.
			search.findViewById(R.id.textnoresult).setVisibility(View.GONE);
		}
		((TextView) search.findViewById(R.id.etSearch)).setText(text);
		// The button with id btnCancel runs the search.
		search.findViewById(R.id.btnCancel).performClick();
		return search;
	}

	private static int results(SearchActivity search) {
		ListView list = (ListView) search.findViewById(R.id.lstSearch);
		TextView none = (TextView) search.findViewById(R.id.textnoresult);
		AppRun.waitUntil(() -> list.getAdapter() != null || none.getVisibility() == View.VISIBLE);
		// The no-result text is checked first, since the adapter can still be null when it shows.
		return none.getVisibility() == View.VISIBLE ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void eachLevelSearchesItsOwnPartOfTheCatalogue() {
		Home home = AppRun.start();
		Activity katalog = AppRun.tab(home, 0);
		SearchActivity search = search(katalog, "00000");
		// 8 hits at the top level, then 4 in the first group, then 3 among its first subgroup's
		// products.
		assertEquals(8, results(search));
		// Back closes the search screen and returns to the level it was opened from, so the next
		// row click goes to that level's list.
		AppRun.back(home);
		AppRun.clickRow((ListView) katalog.findViewById(R.id.katalogListView), 0);
		Activity sub = AppRun.child(katalog);
		search = search(sub, "00000");
		assertEquals(4, results(search));
		AppRun.back(home);
		AppRun.clickRow((ListView) sub.findViewById(R.id.katalogListView), 0);
		Activity products = AppRun.child(sub);
		search = search(products, "00000");
		assertEquals(3, results(search));
		ListView list = (ListView) search.findViewById(R.id.lstSearch);
		// The third hit, at row 2, shows its number with the label "Elno".
		assertEquals("PR 1,5 blå\nElno: 10 000 03\n3,90\n",
				AppRun.text(list.getAdapter().getView(2, null, list)));
		AppRun.back(home);
		search = search(products, "Downlight");
		// The downlight products lie outside this product level, so the query finds nothing there.
		assertEquals(0, results(search));
		assertEquals("Ingen treff", ((TextView) search.findViewById(R.id.textnoresult)).getText());
	}

	@Test
	public void resultOpensProductAndQueryComesBack() {
		Home home = AppRun.start();
		Activity katalog = AppRun.tab(home, 0);
		SearchActivity search = search(katalog, "Skrutrekker");
		assertEquals(1, results(search));
		ListView list = (ListView) search.findViewById(R.id.lstSearch);
		// The click goes to the row's inner layout, which opens the product screen as a child of
		// the search screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.linearLayout1).performClick();
		ProductPurchaseView product = (ProductPurchaseView) AppRun.child(search);
		TextView name = (TextView) product.findViewById(R.id.textView2);
		AppRun.waitUntil(() -> name.getText().length() > 0);
		assertEquals("Skrutrekker PZ2", name.getText().toString());
		// Two Backs close the product and the search screens; opening the search box again shows
		// the last query and searches it again.
		AppRun.back(home);
		AppRun.back(home);
		katalog.findViewById(R.id.searchBox).performClick();
		search = (SearchActivity) AppRun.child(katalog);
		assertEquals("Skrutrekker", ((TextView) search.findViewById(R.id.etSearch)).getText().toString());
		assertEquals(1, results(search));
	}

	@Test
	public void scannedCodeIsSearched() {
		Home home = AppRun.start();
		Activity katalog = AppRun.tab(home, 0);
		katalog.findViewById(R.id.searchBox).performClick();
		SearchActivity search = (SearchActivity) AppRun.child(katalog);
		search.findViewById(R.id.menubutton).performClick();
		// The scanning screen is started through the application, so its intent is read from the
		// application's shadow.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ZXingTestActivity.class.getName(), scan.getComponent().getClassName());
		// The device's scanner app answers the scan screen's request.
		ZXingTestActivity scanner = Robolectric.buildActivity(ZXingTestActivity.class, scan).setup().get();
		// ZXingTestActivity asks for the SCAN action for a result and, on RESULT_OK, finishes with
		// the code in the content extra.
		Intent asked = shadowOf(scanner).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", asked.getAction());
		shadowOf(scanner).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "1000004"));
		assertTrue(scanner.isFinishing());
		assertEquals("1000004", shadowOf(scanner).getResultIntent().getStringExtra("content"));
		// Pausing and resuming the children of the tab group runs the search screen's resume,
		// which reads the code and searches it.
		LocalActivityManager manager = ((TabGroupActivity) katalog.getParent()).getLocalActivityManager();
		manager.dispatchPause(false);
		manager.dispatchResume();
		assertEquals(1, results(search));
		assertEquals("1000004", ((TextView) search.findViewById(R.id.etSearch)).getText().toString());
		// The static code is empty again after it is used.
		assertEquals("", ZXingTestActivity.code);
	}
}
