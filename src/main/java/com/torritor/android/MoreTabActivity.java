/*
 * Tab host that starts the More screen as its first child under the id "More".
 */
package com.torritor.android;

import android.content.Intent;
import android.os.Bundle;

public class MoreTabActivity extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  startChildActivity("More", new Intent(MoreTabActivity.this, More.class),false);
	}
}
