/*
 * Builds the main five-tab screen, locks its orientation and shows red count badges on the tabs.
 * Once the tabs exist, it sends the pending orders stored in the database and asks the service for
 * an update ID, each on its own worker thread. Each worker passes its outcome to a Handler that
 * was created with the activity. The handlers then delete the sent rows, or show an update badge
 * and store the new ID. The tab host, the tab widget and the badges are kept in static fields,
 * alongside static lists whose sizes drive the badges.
 */
package com.torritor.android;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class Home extends TabActivity {

	/**
	 * Static and shared across screens; its size sets the badge on tab index 2, read only when
	 * this activity is created.
	 */
	public static ArrayList<String> getFav = new ArrayList<String>();
	/**
	 * Its size sets the badge on tab index 3, read the same way.
	 */
	public static ArrayList<String> getOrder = new ArrayList<String>();
	public static boolean dialogOpen=false;
	private DatabaseHelper databaseHelper;
	/**
	 * Refilled on each upload with the pending items that have no warehouse.
	 */
	List<OrderItems> itemsList1;
	/**
	 * Refilled on each upload with the pending items that have a warehouse.
	 */
	List<OrderItems> itemsList2;
	private SoapWebServiceCalling serviceCalling;
	/**
	 * Supplies the session key and the stored update IDs that the worker threads and the handler
	 * read.
	 */
	private SharedPreferences torritorPreferences;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		dialogOpen = true;
		Handlevogn.flag = false;
		
		
		torritorPreferences = getApplicationContext()
				.getSharedPreferences("torritorPreferences", MODE_PRIVATE);
		serviceCalling=new SoapWebServiceCalling();

		// A false flag locks the screen to portrait and a true flag locks it to landscape.
		if (!TorritorSplash.oriantation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	
		databaseHelper = new DatabaseHelper(this);
		// below code set and initialize our tabs

		host = getTabHost();

		tabwig = host.getTabWidget();
       
		host.getTabWidget().setStripEnabled(false);
		
		spec1 = host.newTabSpec("tag1");
		in1 = new Intent(this, KatalogTabActivity.class);
		
		spec1.setIndicator("Katalog", getResources().getDrawable(
				R.drawable.hover_tab_kat));
		spec1.setContent(in1);
		TabHost.TabSpec spec2 = host.newTabSpec("tag2");
		Intent in2 = new Intent(this, More.class);
		spec2.setIndicator(getResources().getString(R.string.Search), getResources()
				.getDrawable(R.drawable.hover_magnify));

		spec2.setContent(in2);
		
		TabHost.TabSpec spec31 = host.newTabSpec("tag3");
		Intent in3 = new Intent(this, FavoritterTabActivity.class);
		spec31.setIndicator("Favoritter", getResources().getDrawable(
				R.drawable.hover_tab_fav));
		spec31.setContent(in3);
		TabHost.TabSpec spec41 = host.newTabSpec("tag4");
		Intent in4 = new Intent(this, HandlevognTabActivity.class);
		spec41.setIndicator("Handlevogn", getResources().getDrawable(
				R.drawable.hover_tab_cart));
		spec41.setContent(in4);
		TabHost.TabSpec spec51 = host.newTabSpec("tag5");
		Intent in5 = new Intent(this, Settings.class);
		spec51.setIndicator("Konto", getResources().getDrawable(
				R.drawable.hover_setting));
		spec51.setContent(in5);
		// The order of adding fixes the tab indices: Katalog 0, Search 1, Favoritter 2, Handlevogn
		// 3, Konto 4, and the badge code depends on these indices.
		host.addTab(spec1);
		host.addTab(spec2);
		host.addTab(spec31);
		host.addTab(spec41);
		host.addTab(spec51);
		
		// Every tab gets the plain background first, then the current tab gets the hover
		// background; setTabColor repeats this on each tab change.
		for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
			host.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.tab);
		}
		host.getTabWidget().getChildAt(host.getCurrentTab())
				.setBackgroundResource(R.drawable.tab_hover);

		// The badges attach to this widget, so it must be set before any badge is created.
		tabs = (TabWidget) findViewById(android.R.id.tabs);

		host.getTabWidget().setBackgroundColor(Color.BLACK);
		
		host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				setTabColor(host);
				
				
			}
		});
		// A badge is created only when the list is non-empty at creation; with 3 favourites, tab 2
		// shows "3".
		if (Home.getFav.size() > 0) {
			badgeFav = new BadgeView(Home.this, tabs, 2);
	        badgeFav.setBackgroundResource(R.drawable.red_circle);
	        badgeFav.setBadgeMargin(2, -1);
	        badgeFav.setText(""+Home.getFav.size());
			badgeFav.show();
		}
		
		if (Home.getOrder.size() > 0) {
			badgeOrder = new BadgeView(Home.this, tabs, 3);
			badgeOrder.setBackgroundResource(R.drawable.red_circle);
			badgeOrder.setBadgeMargin(2, -1);
			badgeOrder.setText(""+Home.getOrder.size());
			badgeOrder.show();	
		}
		
		
		// The cast assumes that each tab indicator holds a TextView title.
		for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) host.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //for Tab Title
		    tv.setTextSize(11);
		}
		// Both methods return at once; their results come back later through the handlers.
		uploadPendingOrder();
		checkForUpdate();
	}
	
	private void uploadPendingOrder() {
		Cursor cInfo = databaseHelper.getPendingOrders();
		
		itemsList1 = new ArrayList<OrderItems>();
		itemsList2 = new ArrayList<OrderItems>();
		// A null or empty cursor sends nothing, but a non-null cursor is still closed below.
		if (cInfo != null && cInfo.getCount() > 0) {
			cInfo.moveToFirst();
			for (int index = 0; index < cInfo.getCount(); index++) {
				
				OrderItems productItem = new OrderItems();
				productItem.setProductNumber(cInfo.getString(3));
				productItem.setQuantity(cInfo.getString(4));
				productItem.setPrice(cInfo.getString(5));
				productItem.setWarehousId(cInfo.getString(7));
				// items without a warehouse are sent apart from those with one, which go as a
				// pickup order from the first one's warehouse
				if(cInfo.getString(7) == null){
					itemsList1.add(productItem);
				}else{
					itemsList2.add(productItem);
				}
				cInfo.moveToNext();
			}
			
			if(itemsList1.size() > 0){
				sendOrderPrograss(itemsList1);
			}
			// For example, pending rows with warehouses null, A and B give two calls: one with
			// [null], and one with [A, B] sent under A.
			if(itemsList2.size() > 0){
				sendOrderPrograss(itemsList2);
			}
			
		}
		if (cInfo != null) {
			cInfo.close();
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so the delete runs there. A
	 * success message clears the pending rows of the batch sent: arg1 is 1 for the rows with a
	 * warehouse. Delete errors are ignored, so the rows stay.
	 */
	Handler _handle3 = new Handler() {

		public void handleMessage(Message msg) {
			int result = msg.what;
			// Only a success deletes; after a failure the rows stay and are sent again the next
			// time this activity is created.
			if (result == 1) {
				try {
					databaseHelper.deletePendingOrders(msg.arg1 == 1);

				} catch (Exception exception) {

				}
			}
		}
	};
	
	Intent in1;
	TabHost.TabSpec spec1;
	/*Function sendOrderPrograss() places the given pending order items on a background thread*/
	private void sendOrderPrograss(final List<OrderItems> itemList) {
		// The network call runs off the main thread; the outcome goes back through _handle3.
		Thread _thread = new Thread() {
			@Override
			public void run() {
				String strSessionKey="";
				String ErrorCode="";
				String userName="";
				String Password="";
				String PhoneNo="";
				String AutoAccess="";
				int result = 0;
				try {
					strSessionKey = torritorPreferences.getString("strSessionKey", null);
					AutoAccess = torritorPreferences.getString("AllowCustomerPrices", "false");
					ErrorCode = torritorPreferences.getString("ErrorCode", "ErrorLoginFailed");
					userName = torritorPreferences.getString("UserName", "abc");
					Password = torritorPreferences.getString("Password", "def");
					PhoneNo = torritorPreferences.getString("PhoneNo", "ghi");
					
					// The result counts as success only if the call returns an object; a null
					// result throws on toString and is treated as a failure.
					SoapObject detailOfSampleResult = (SoapObject) serviceCalling.wsPlaceOrder("PlaceOrder", strSessionKey, 0, itemList, itemList.get(0).getWarehousId());
					Log.i("object", ""+ detailOfSampleResult.toString());
					 result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Exception", e.toString());
					 result = 0;
				}
				// The message is built after the try block, so the handler is told the outcome on
				// failure too.
				Message _msg = new Message();
				_msg.what = result;
				// The first item stands for the whole list, since the lists were split by null
				// warehouse; get(0) is valid only because empty lists are never sent.
				_msg.arg1 = itemList.get(0).getWarehousId() != null ? 1 : 0;
				_handle3.sendMessage(_msg);
			}
		};
		_thread.start();

	}
	
	
	/**
	 * Static, so the tab change listener can call it with the shared host.
	 */
	public static void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {

			tabhost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.tab);
		}
		tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab())
				.setBackgroundResource(R.drawable.tab_hover);
	}
	
	/**
	 * Parses the update ID that checkForUpdate sent. If it differs from the stored fromID (default
	 * 1), a badge reading 1 is shown on tab 4, fromID is kept and toID is set to the new value.
	 * For example, with fromID 5 and a reply of 7, the badge appears and toID becomes 7. This
	 * handler never changes fromID, so the badge returns on each launch while the two differ. A
	 * reply that is not a number, such as "" or "null", fails to parse and is ignored.
	 */
	Handler _handle4 = new Handler() {

		public void handleMessage(Message msg) {

				try {
					int result = Integer.parseInt(String.valueOf(msg.obj));
					int fromVal ;
					int toValue;
					if (result != torritorPreferences.getInt("fromID", 1)) {
						badgeMore = new BadgeView(Home.this, tabs, 4);
						badgeMore.setBackgroundResource(R.drawable.red_circle);
						badgeMore.setBadgeMargin(2, -1);
						badgeMore.setText(""+1);
						badgeMore.show();
						
						fromVal = torritorPreferences.getInt("fromID", 1);
						toValue = torritorPreferences.getInt("toID", 1);

						SharedPreferences.Editor _rememberLoginEdit = torritorPreferences
								.edit();
						_rememberLoginEdit.putInt("fromID", fromVal);
						_rememberLoginEdit.putInt("toID", result);
						_rememberLoginEdit.commit();
						
						Log.e("xxxxxxxxxx", "xxxxxxxxxxxx");

					}

				} catch (Exception exception) {

				}
		 }

	};
	
	/**
	 * Written by the worker thread and starts as "", so a failed call sends a value that fails to
	 * parse.
	 */
	String object = "";

	/**
	 * Runs the update check off the main thread and always posts a message, even after an
	 * exception.
	 */
	private void checkForUpdate() {
		Thread _thread = new Thread() {
			@Override
			public void run() {
				String strSessionKey;
				try {
					strSessionKey = torritorPreferences.getString(
							"strSessionKey", null);

					object = serviceCalling.wsCheckForUpdate(strSessionKey);
					Log.i("object", object + " *");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Exception", e.toString());
				}
				Message _msg = new Message();
				_msg.obj = object;
				_handle4.sendMessage(_msg);

			}
		};
		_thread.start();
	}

	/**
	 * These statics hold the views of the most recently created Home.
	 */
	static TabHost host;
	static BadgeView badgeFav;
	static BadgeView badgeOrder;
	static BadgeView badgeMore;
	static TabWidget tabwig;
	static TabWidget tabs;
	
	/**
	 * Finishes the activities in Constants.mActivity from index 1 upward and clears their slots,
	 * leaving index 0; any Throwable is only printed.
	 */
	private void callKatalogFront() {
		try {
			for (int i = 1; i < Constants.mActivity.length; i++) { // finish
				if (Constants.mActivity[i] != null) {
					Constants.mActivity[i].finish();
					Constants.mActivity[i] = null;
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	
	}
}
