/*
 * Robolectric tests that launch the app through AppRun and check what Home shows: the tab bar's
 * five tabs with their labels, the catalogue's four top-level categories, and the favourite and
 * order counts on Home's badges after rows are written through DatabaseHelper.
 */
package com.torritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomeWithTabsAndTopCategories() {
		Home home = AppRun.start();
		TabWidget tabs = home.getTabWidget();
		assertEquals(5, tabs.getTabCount());
		String labels = AppRun.text(tabs);
		assertTrue(labels, labels.contains("Katalog") && labels.contains("Favoritter")
				&& labels.contains("Handlevogn") && labels.contains("Konto"));
		Katalog katalog = (Katalog) AppRun.tab(home, 0);
		ListView list = (ListView) katalog.findViewById(R.id.katalogListView);
		// The list gets its adapter some time after start, so reading it right away could find
		// null; this waits for it before counting rows.
		AppRun.waitUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		String first = ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.textView1)).getText().toString();
		assertEquals("Kabler og ledninger", first);
	}

	@Test
	public void startShowsFavouriteAndCartCountsOnBadges() {
		AppRun.start();
		DatabaseHelper db = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
		db.insertfavirate("1000001", "PFSP 3G1,5 100m");
		db.insertfavirate("2000001", "Downlight LED 8W");
		db.insertOrder("1000003", "100", "PR 1,5 blå");
		// Starting again after the inserts lets the checks see the counts Home reads on this
		// second start. Two favourites and one order line give the badge texts "2" and "1".
		AppRun.start();
		assertEquals(View.VISIBLE, Home.badgeFav.getVisibility());
		assertEquals("2", Home.badgeFav.getText().toString());
		assertEquals("1", Home.badgeOrder.getText().toString());
	}
}
