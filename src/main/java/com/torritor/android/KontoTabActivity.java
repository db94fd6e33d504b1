package com.torritor.android;

import android.content.Intent;
import android.os.Bundle;

public class KontoTabActivity extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  // Starts the account screen, Settings, as this tab's first child, under id "Settings".
		  startChildActivity("Settings", new Intent(KontoTabActivity.this, Settings.class),false);
	}

}
