package com.torritor.android;

import android.content.Intent;
import android.os.Bundle;

public class KontoTabActivity extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  // This tab also opens Katalog as its first child, under id "Katalog".
		  startChildActivity("Katalog", new Intent(KontoTabActivity.this, Katalog.class),false);
	}

}
