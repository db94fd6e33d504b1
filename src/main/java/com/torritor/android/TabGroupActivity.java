package com.torritor.android;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;

import java.util.ArrayList;

/**
 * Holds the stack of one tab's child screens. Each child runs in this group's
 * LocalActivityManager and its window is shown as the group's content; Back closes the top child
 * and shows the one below it.
 */
public class TabGroupActivity extends ActivityGroup {

	private ArrayList<String> mIdList = new ArrayList<String>();

	/**
	 * Starts the child under id and shows it on top of the stack. Every caller passes false for
	 * the last argument.
	 */
	public void startChildActivity(String id, Intent intent, boolean flag) {
		Window window = getLocalActivityManager().startActivity(id, intent);
		if (window != null) {
			mIdList.remove(id);
			mIdList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * A child that finishes is taken off the stack and the child below it is shown again. When
	 * the first child finishes, the group finishes too.
	 */
	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = mIdList.size() - 1;
		if (index < 1) {
			finish();
			return;
		}
		manager.destroyActivity(mIdList.remove(index), true);
		String lastId = mIdList.get(index - 1);
		Intent lastIntent = manager.getActivity(lastId).getIntent();
		Window window = manager.startActivity(lastId, lastIntent);
		setContentView(window.getDecorView());
	}

	/**
	 * The Back key comes to this group before the child's window, and goes to onBackPressed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			onBackPressed();
		}
		return true;
	}

	/**
	 * Back closes the current child; a ProductView first closes its open description. On the
	 * first child, Back is the child's own.
	 */
	@Override
	public void onBackPressed() {
		Activity current = getLocalActivityManager().getCurrentActivity();
		if (current == null) {
			super.onBackPressed();
		} else if (mIdList.size() < 2) {
			current.onBackPressed();
		} else if (current instanceof ProductView) {
			((ProductView) current).onBacky();
		} else {
			current.finish();
		}
	}
}
