package com.torritor.android.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host set-up: an activity started by a LocalActivityManager knows its parent through the real
 * Activity.mParent, which Robolectric's own shadow does not read.
 */
@Implements(Activity.class)
public class RealActivityShadow extends ShadowActivity {

	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
	}

	/** As on a device, a child activity's finish goes to its parent. */
	@Implementation
	@Override
	protected void finish() {
		Activity parent = getParent();
		if (parent != null) {
			parent.finishFromChild(real);
		} else {
			super.finish();
		}
	}
}
