package com.torritor.android.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host set-up: the framework's own ActivityGroup runs, not Robolectric's stand-in. */
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends RealActivityShadow {
}
