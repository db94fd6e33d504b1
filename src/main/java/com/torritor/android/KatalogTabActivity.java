/*
 * Tab host whose first child, started under the id "Katalog", is the Katalog screen.
 */
package com.torritor.android;

import android.content.Intent;
import android.os.Bundle;

public class KatalogTabActivity extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  startChildActivity("Katalog", new Intent(KatalogTabActivity.this, Katalog.class),false);
	}

}
