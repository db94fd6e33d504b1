/*
 * Tab host that starts the Katalog screen as its first child under the id "Katalog".
 */
package com.torritor.android;

import android.content.Intent;
import android.os.Bundle;

public class MoreTabActivtiy extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  startChildActivity("Katalog", new Intent(MoreTabActivtiy.this, Katalog.class),false);
	}

}
