package com.torritor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The scan screen: asks the device's barcode scanner app for a code and hands the code back,
 * kept in {@link #code} and as the result extra "content".
 */
public class ZXingTestActivity extends Activity {

	public static String code = "";

	private static final int SCAN = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SCAN && resultCode == RESULT_OK) {
			code = data.getStringExtra("SCAN_RESULT");
			setResult(RESULT_OK, new Intent().putExtra("content", code));
		}
		finish();
	}
}
