package com.torritor.android.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host set-up: the framework's own TabSpec keeps its indicator and content. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
