/*
 * Opens the Favoritter activity inside this tab group as soon as the tab is created.
 */
package com.torritor.android;

import android.content.Intent;
import android.os.Bundle;

public class FavoritterTabActivity extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("Favoritter", new Intent(this, Favoritter.class),
				false);
	}

}
