package com.torritor.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A small count label placed on one tab of a TabWidget. It starts hidden; show() makes it
 * visible.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, TabWidget tabs, int index) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setTextSize(10);
		setVisibility(View.GONE);
		ViewGroup tab = (ViewGroup) tabs.getChildTabViewAt(index);
		tab.addView(this, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
	}

	/**
	 * Moves the badge in from the tab's right edge and top by the given pixels.
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		params.setMargins(0, vertical, horizontal, 0);
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
