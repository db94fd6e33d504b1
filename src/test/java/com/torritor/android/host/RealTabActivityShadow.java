package com.torritor.android.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host set-up: the framework's own TabActivity runs, not Robolectric's stand-in. */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends RealActivityShadow {
}
