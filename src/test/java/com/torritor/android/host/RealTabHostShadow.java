package com.torritor.android.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host set-up: the framework's own TabHost starts each tab's activity. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
