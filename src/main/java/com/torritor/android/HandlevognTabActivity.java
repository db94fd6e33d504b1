/*
 * Starts the Handlevogn screen as the first child of this tab group when the group is created.
 */
package com.torritor.android;

import android.content.Intent;
import android.os.Bundle;

public class HandlevognTabActivity extends TabGroupActivity {
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("Handlevogn", new Intent(this,Handlevogn.class), false);
    }

}
