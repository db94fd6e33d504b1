/*
 * Shows one product's code, title and description, all taken from the extras of the intent that
 * started the screen.
 */
package com.torritor.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class TopViewTapped extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productheadingdescription);

		TextView descNewFeatureHeading = (TextView) findViewById(R.id.idshfhsdhfdshf);
		TextView titledescNewFeature = (TextView) findViewById(R.id.desctitle);
		TextView descNewFeature = (TextView) findViewById(R.id.ksjddskjds);

		// The screen must be started with extras; without them bundle is null and the reads below
		// throw.
		Bundle bundle = getIntent().getExtras();

		final String strProductCode = bundle.getString("strProductCode");
		final String titleDescription = bundle.getString("titleDescription");
		final String text2ShowNewFeature = bundle
				.getString("text2ShowNewFeature");
		// Formats the product code as "XX XXX XX"; missing or short codes leave the heading unchanged.
		try {
		// A seven-digit code "1234567" shows as "Elnr: 12 345 67"; any characters after the
		// seventh are dropped.
		descNewFeatureHeading.setText("Elnr: "
				+ strProductCode.substring(0, 2)
				+ " "
				+ strProductCode.substring(2, 5)
				+ " "
				+ strProductCode.substring(5, 7));
		} catch (Exception e) {

		}
		
		titledescNewFeature.setText(titleDescription);
		// A missing description falls back to the nodescription string resource.
		if (text2ShowNewFeature != null) {
			descNewFeature.setText(text2ShowNewFeature);
		}

		else {
			descNewFeature.setText(getApplicationContext().getString(R.string.nodescription));
		}
	}

}
