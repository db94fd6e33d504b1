/*
 * Shared static values: a four-slot activity array that any class can read or replace, and string
 * keys each spelled the same as its constant name.
 */
package com.torritor.android;

import android.app.Activity;

public class Constants {

	/**
	 * Indexes 0 to 3 only; a larger index throws ArrayIndexOutOfBoundsException.
	 */
	public static Activity mActivity[] = new Activity[4];
	public static final String VIEW = "VIEW";
	public static final String ZDESCRIPT = "ZDESCRIPT";
	public static final String ZICON = "ZICON";
	public static final String ZPARENT_ID = "ZPARENT_ID";
	public static final String ZPOSITION = "ZPOSITION";
	public static final String ZCATEGORYNAME = "ZCATEGORYNAME";
	public static final String ZCATEGORY_ID = "ZCATEGORY_ID";
	public static final String Z_OPT = "Z_OPT";
	public static final String Z_PK = "Z_PK";
	public static final String Z_ENT = "Z_ENT";

}
