/*
 * Shows the user's favourite products, read from the local database, as a list inside a tab, and
 * opens a product purchase screen for a tapped row. getFavList runs the database query on a worker
 * thread and fills the static favProdList. It then switches to the UI thread to update the
 * favourites badge on the Home tabs and either bind a CustomProductList adapter or show an
 * empty-list message. onResume redraws from the same static list without querying again.
 * deleteFlag and backPressed together hold the screen's mode, which drives the row delete buttons,
 * the Edit/Done menu label and the Back key. The login, warehouse, inventory and image loaders
 * each open the shared progress dialog, do their work on a new thread, and post what = 1 or 0 to
 * their own Handler, which dismisses that dialog on the UI thread and shows the outcome.
 */
package com.torritor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Implementing OnMenuItemClickListener lets the items added in onPrepareOptionsMenu call back into
 * onMenuItemClick(MenuItem). The OnTouchListener implementation never consumes a touch.
 */
public class Favoritter extends Activity implements OnTouchListener, OnMenuItemClickListener
{
	ListView favList;
	
	public boolean moveToRight = false;
	public int counter = 0;
	/**
	 * The one progress dialog opened by the most recent loader. Every handler dismisses this field
	 * rather than a dialog of its own, so a loader that replaces it leaves the earlier dialog
	 * without a reference.
	 */
	private ProgressDialog _progressDialog;
	DatabaseHelper helper;
	/**
	 * Static, so the list outlives this activity instance and onResume can redraw it without a
	 * query. getFavList assigns a new list object instead of changing this one, so an adapter
	 * built earlier keeps showing the old rows until a new adapter is set.
	 */
	static List<FavouritProductBean> favProdList = new ArrayList<FavouritProductBean>();
	TextView tv, totalSum;
	/**
	 * True while the list is in delete mode. getView reads it for every row, and each change here
	 * is followed by setting a new adapter so the rows are drawn again with the delete buttons
	 * shown or hidden.
	 */
	Boolean deleteFlag = false;
	Button btnLogin, btnCancel;
	LinearLayout browserView;
	
	RelativeLayout mainOrderView;
	
	/**
	 * Mode string read by onBackPressed. "order" is the plain list, "detail" means a product or
	 * browser panel is open, and "delete" means delete mode is on.
	 */
	public String backPressed = "order";
	
	ArrayList<String> arrayList = new ArrayList<String>();
	WebView wv;
	Button connectToPrinter;
	
	/**
	 * wareHouseList and wareHouseIdList are filled together by warehousePrograss, so index i holds
	 * the name and the id of the same warehouse. The selection dialog in _handle2 depends on that
	 * pairing.
	 */
	ArrayList<Object> wareHouseList = new ArrayList<Object>();
	ArrayList<Object> wareHouseIdList= new ArrayList<Object>();
	/**
	 * Filled together by LoginPrograss from the login response's ProjectNumbers, so index i of
	 * projectNumber and of projectName belong to the same project.
	 */
	ArrayList<Object> projectNumber = new ArrayList<Object>();
	ArrayList<Object> projectName = new ArrayList<Object>();
	/**
	 * Raw properties from the last login response. LoginPrograss sets them and _handle reads them
	 * on the UI thread.
	 */
	Object SessionKey;
	Object AllowShopping;
	Object AllowCustomerPrices;
	Object ErrorCode;
	/**
	 * Working copies of the login values kept in shared preferences. They are reloaded from the
	 * preferences before each web-service call, and the getString defaults apply when a key has
	 * never been saved.
	 */
	String custmerUserName;
	String custmerPassWord;
	String custmerPhoneNo;
	String custmerSessionKey;
	String custmerSpecificPrize,projectNumberWareHouse;
	String custmerErrorCode;
	String deleveryMethodCheck;
	Display display = null;
	
	private SdcardToBmImage sdcardToBm;
	private AssetToBmImage asstToBm;
	Bitmap imageBitmap;
	/**
	 * Written by the static getBitmapFromURL on a worker thread and shown by _handlee after the
	 * handler message arrives.
	 */
	private static Bitmap imageBitmap1;
	ImageView printerIcon;
	/**
	 * Views and preferences are bound here. torritorPreferences and relativeProductView must be
	 * assigned before getPurchaseView runs, because that method reads both of them.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoritter);
		Button menu = (Button) findViewById(R.id.menubutton);
		menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuoptn();
			}
		});
		asstToBm = new AssetToBmImage(this);
		sdcardToBm = new SdcardToBmImage(this);
		mainOrderView = (RelativeLayout) findViewById(R.id.mainOrder);
		favList = (ListView) findViewById(R.id.lstFavorite);
		totalSum = (TextView) findViewById(R.id.textView1);
		
		display = getWindowManager().getDefaultDisplay();
		// Integer arithmetic multiplies before it divides. A 480 x 800 display gives width 480*4/2
		// = 960 and height 800*3/2 = 1200.
		width = display.getWidth()*4/2;
		height = display.getHeight()*3/2;
		
		relativeProductView = (RelativeLayout) findViewById(R.id.productPurchaseView);
		torritorPreferences = getApplicationContext()
				.getSharedPreferences("torritorPreferences", Context.MODE_PRIVATE);
		getPurchaseView();
		
		/*
		 * Brovser section 
		 */
		browserView = (LinearLayout) findViewById(R.id.browserView);
		tv = (TextView) browserView.findViewById(R.id.tvHeading);
		wv = (WebView) browserView.findViewById(R.id.wv);
		connectToPrinter= (Button) browserView.findViewById(R.id.printpdf);
		printerIcon = (ImageView) browserView.findViewById(R.id.printericon);
		textView = (TextView) findViewById(R.id.text99);
		
		helper = new DatabaseHelper(this);
		
		/*
		 * Web service calling class instance.
		 */
		serviceCalling = new SoapWebServiceCalling();
		
		// A tapped row opens ProductPurchaseView as a child activity of the hosting tab group. The
		// bundle is filled from the favProdList entry at the same position.
		favList.setOnItemClickListener(new OnItemClickListener() {

			
			
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast requires this activity to be hosted inside a TabGroupActivity. Any
				// other parent makes the cast throw.
				TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				Intent intent = new Intent(Favoritter.this,
						ProductPurchaseView.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("from", false);
				bundle.putInt("ListNo", 1);
				bundle.putBoolean("flag", true);
				bundle.putString("minorder", String.valueOf(favProdList
						.get(position).getZMINORDERQTY()));
				bundle.putInt("categoryid", favProdList.get(position)
						.getZCATEGORY_ID());
				bundle.putString("image", favProdList.get(position).getZIMAGE());
				bundle.putString("productcode", favProdList.get(position)
						.getZPRODUCTCODE());
				// productid is parsed from the product code string, so a code that is not a plain
				// integer throws NumberFormatException here and the screen is not opened.
				bundle.putInt("productid",
						Integer.parseInt(favProdList.get(position)
								.getZPRODUCTCODE()));
				bundle.putString("zCatName", favProdList.get(position)
						.getZNAME());
				intent.putExtras(bundle);
				
				parentActivity.startChildActivity("Handlevogn", intent, false);
			}
		});
	}
	LinearLayout productTypes;
	
	TextView aveblity;
	Button efo;
	EditText productNumber;
	Button delete;
	Button fvo;
	Button faverate;
	TextView showKatalogValue;
	TextView showkatalogValue;
	TextView showkatalogPrice;
	String strSessionKey;
	Button order;
	ImageView productImageOn;
	TextView showkatalogValueHeadre;
	TextView headingPage;
	RelativeLayout relativeProductView;
	int width;
	int height;
	String code;
	TextView textView;
	TextView showProductCountTitle,showProductCountDescription;
	Button store;
	private SharedPreferences torritorPreferences;
	/**
	 * Binds the widgets of the product purchase panel inside relativeProductView and loads the
	 * cached login values from preferences. It must run after torritorPreferences is set.
	 */
	public void getPurchaseView() {
		showkatalogValueHeadre = (TextView) relativeProductView
				.findViewById(R.id.textView1);
		showkatalogValue = (TextView) relativeProductView
				.findViewById(R.id.textView2);
		showkatalogPrice = (TextView) relativeProductView
				.findViewById(R.id.textView4);
		fvo = (Button) relativeProductView.findViewById(R.id.button2);
		efo = (Button) relativeProductView.findViewById(R.id.button3);
		faverate = (Button) relativeProductView.findViewById(R.id.button5);
		order = (Button) relativeProductView.findViewById(R.id.button1);
		productImageOn = (ImageView) relativeProductView
				.findViewById(R.id.imageproductkk);
		productNumber = (EditText) relativeProductView
				.findViewById(R.id.editText1);
		store = (Button) relativeProductView.findViewById(R.id.butsaasasas);

		aveblity = (TextView) relativeProductView
				.findViewById(R.id.textVi323232);
		productTypes = (LinearLayout) relativeProductView
				.findViewById(R.id.iteminserted);
		custmerSessionKey = torritorPreferences.getString(
				"strSessionKey", null);
		custmerSpecificPrize = torritorPreferences.getString(
				"AllowCustomerPrices", "false");
		custmerErrorCode = torritorPreferences.getString("ErrorCode",
				"ErrorLoginFailed");
		custmerUserName = torritorPreferences.getString("UserName", "abc");
		custmerPassWord = torritorPreferences
				.getString("Password", "def");
		custmerPhoneNo = torritorPreferences.getString("PhoneNo", "ghi");
		
		// The number field cannot take focus until the user touches it. The first touch enables
		// focus in touch mode and requests focus. Returning false lets the EditText handle that
		// same touch normally.
		productNumber.setFocusable(false);
		productNumber.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				productNumber.setFocusableInTouchMode(true);
				productNumber.requestFocus();
				return false;
			}
		});
	}

	/**
	 * Reloads favourites from the database off the UI thread, then rebuilds the badge and the list
	 * on the UI thread. The delete button in each row calls it after removing an entry.
	 */
	public void getFavList() {
		helper = new DatabaseHelper(this);
		_progressDialog = ProgressDialog.show(getParent(), "",
				getApplicationContext().getString(R.string.Loading));
		new Thread() {
			public void run() {
				final Cursor c = helper.getFavouriteProduct();
				// A fresh list is assigned, so adapters that still hold the previous list are not
				// changed under them.
				favProdList = new ArrayList<FavouritProductBean>();
				favProdList.clear();
				while (c.moveToNext()) {
					FavouritProductBean favPro = new FavouritProductBean();
					// Columns are read by position, so the cursor from getFavouriteProduct must
					// supply id, name, code, price, PDF link, web link, image, minimum order
					// quantity and category id, in that order.
					favPro.setZPRODUCT_ID(c.getString(0));
					favPro.setZNAME(c.getString(1));
					favPro.setZPRODUCTCODE(c.getString(2));
					favPro.setZPRICE(c.getString(3));
					favPro.setZLINK_PDF(c.getString(4));
					favPro.setZLINK_WEB(c.getString(5));
					favPro.setZIMAGE(c.getString(6));
					favPro.setZMINORDERQTY(c.getInt(7));
					favPro.setZCATEGORY_ID(c.getInt(8));
					favProdList.add(favPro);
				}
				
				// Views and dialogs may only be touched on the UI thread, so every step that
				// changes the screen is posted here.
				runOnUiThread(new Runnable() {
					public void run() {
						// Any exception from dismissing the dialog is printed and ignored, so the
						// badge and the list are still updated.
						try {
							if (_progressDialog.isShowing())
								_progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// moveToFirst returns true only when the cursor has at least one row, so
						// it serves as the non-empty test. With 3 favourites the badge reads "3".
						// An existing visible badge is reused; otherwise a new one is attached to
						// Home.tabs at index 2.
						if (c != null && c.moveToFirst()) {
							if (Home.badgeFav != null
									&& Home.badgeFav.isShown()) {
								Home.badgeFav.setText(new StringBuilder()
										.append(c.getCount()).toString());
							} else {
								Home.badgeFav = new BadgeView(
										Favoritter.this,
										Home.tabs, 2);
								Home.badgeFav.setBackgroundResource(R.drawable.red_circle);
								Home.badgeFav.setBadgeMargin(2, -1);
								Home.badgeFav.setText(new StringBuilder()
										.append(c.getCount()).toString());
								Home.badgeFav.show();
							}
						} else {
							if (Home.badgeFav != null)
								Home.badgeFav.hide();
						}
						if (c != null && c.moveToFirst()) {
							favList.setVisibility(View.VISIBLE);
							CustomProductList customProductList = new CustomProductList(
									Favoritter.this,
									R.layout.list_complex, favProdList);
							favList.setAdapter(customProductList);
							totalSum.setVisibility(View.GONE);
						} else {
							favList.setVisibility(View.GONE);
							totalSum.setVisibility(View.VISIBLE);
							totalSum.setText(getResources().getString(
									R.string.noProductAtFavorites));
						}
						// The cursor is closed only after both getCount checks have run, since it
						// must still be open for them.
						c.close();
					}
				});
			};
		}.start();
	}


	/**
	 * Redraws the badge and the list from the static favProdList that is already in memory, using
	 * its size for the badge count, without a database query.
	 */
	public void onResume() {
		super.onResume();

		Home.tabwig.setVisibility(View.VISIBLE);

		if (favProdList != null && favProdList.size() > 0) {
			if (Home.badgeFav != null && Home.badgeFav.isShown()) {
				Home.badgeFav.setText(new StringBuilder().append(
						favProdList.size()).toString());
			} else {
				Home.badgeFav = new BadgeView(this, Home.tabs,
						2);
				Home.badgeFav.setBackgroundResource(R.drawable.red_circle);
				Home.badgeFav.setBadgeMargin(2, -1);
				Home.badgeFav.setText(new StringBuilder().append(
						favProdList.size()).toString());
				Home.badgeFav.show();
			}
		} else {
			if (Home.badgeFav != null)
				Home.badgeFav.hide();
		}
		if (favProdList != null && favProdList.size() > 0) {
			favList.setVisibility(View.VISIBLE);
			CustomProductList customProductList = new CustomProductList(
					Favoritter.this, R.layout.list_complex,
					favProdList);
			favList.setAdapter(customProductList);
			totalSum.setVisibility(View.GONE);
		} else {
			favList.setVisibility(View.GONE);
			totalSum.setVisibility(View.VISIBLE);
			totalSum.setText(getResources().getString(
					R.string.noProductAtFavorites));
		}
		// Always leaves delete mode on resume. The adapter is set again here even when the list is
		// empty, in which case the list is hidden and the empty message shows.
		deleteFlag = false;
		CustomProductList customProductList = new CustomProductList(
				Favoritter.this, R.layout.list_complex,
				favProdList);
		favList.setAdapter(customProductList);
		
	}

	/**
	 * With the default mode "order", or any value it does not recognise, Back switches to tab 0
	 * instead of closing the activity. "detail" restores the main list and hides the panels.
	 * "delete" leaves delete mode. Both of those reset the mode to "order", so a second Back press
	 * changes tabs.
	 */
	public void onBackPressed() {

		if (backPressed.equals("order")) {
			Home.host.setCurrentTab(0);
		} else if (backPressed.equals("detail")) {
			mainOrderView.setVisibility(View.VISIBLE);
			relativeProductView.setVisibility(View.GONE);
			browserView.setVisibility(View.GONE);
			connectToPrinter.setVisibility(View.GONE);
			printerIcon.setVisibility(View.GONE);
			backPressed = "order";
		} else if (backPressed.equals("delete")) {
			deleteFlag = false;
			CustomProductList customProductList = new CustomProductList(
					Favoritter.this, R.layout.list_complex,
					favProdList);
			favList.setAdapter(customProductList);
			backPressed = "order";
		} else {
			Home.host.setCurrentTab(0);
		}
	}

	/**
	 * Returns false when there is no active network. Otherwise it returns true while the active
	 * network is connected or still connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}


	/**
	 * List adapter that uses a ViewHolder cached in each row's tag, so findViewById runs only when
	 * a row is first inflated. favi is the same list object that is handed to the ArrayAdapter
	 * superclass.
	 */
	class CustomProductList extends ArrayAdapter {

		Context _context;
		List<FavouritProductBean> favi;

		public CustomProductList(Context ctx, int layoutID,
				List<FavouritProductBean> data) {
			super(ctx, layoutID, data);
			this._context = ctx;
			favi = data;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = null;

			// A recycled convertView already carries its holder in its tag. Only a new view is
			// inflated and tagged.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.list_complex, null);

				viewHolder = new ViewHolder();
				viewHolder.prodImage = (ImageView) convertView
						.findViewById(R.id.imageProduct);
				viewHolder.prodName = (TextView) convertView
						.findViewById(R.id.list_complex_title);
				viewHolder.prodCode = (TextView) convertView
						.findViewById(R.id.list_complex_caption);
				viewHolder.prodPrice = (TextView) convertView
						.findViewById(R.id.textV1);

				view = convertView;
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			// Looked up on every call and stored in the activity field delete, so that field
			// always points at the button of the row bound last.
			delete = (Button) convertView.findViewById(R.id.button1);
			try {
				viewHolder.prodName.setText(favi.get(position).getZNAME()
						.toString());
				// The product id is shown in groups of 2, 3 and 2 characters: "1234567" becomes
				// "Elnr: 12 345 67". Characters after the seventh are dropped. An id shorter than
				// seven characters throws, and the catch below leaves the rest of the row unset.
				viewHolder.prodPrice.setText("Elnr: "+
						favi.get(position).getZPRODUCT_ID().toString().substring(0, 2)+" "+
						favi.get(position).getZPRODUCT_ID().toString().substring(2, 5)+" "+
						favi.get(position).getZPRODUCT_ID().toString().substring(5, 7)); 

				// The view held in prodCode shows the price, and the one held in prodPrice shows
				// the formatted id above.
				viewHolder.prodCode.setText(favi.get(position).getZPRICE()
						.toString());

				// When isImageExist returns false, the image comes from assets instead. Its name
				// is the stored name with ".JPG" or ".jpg" removed and ".PNG" added, so "4711.jpg"
				// becomes "4711.PNG".
				boolean flag = sdcardToBm.isImageExist(favi.get(position)
						.getZIMAGE(), viewHolder.prodImage);
				if (!flag)
					viewHolder.prodImage
							.setImageBitmap(asstToBm
									.assetImage(favi
											.get(position)
											.getZIMAGE()
											.replace(".JPG", "")
											.replace(".jpg", "").toString()
											+ ".PNG"));

				// Rows only show their delete button in delete mode.
				if (deleteFlag) {
					delete.setVisibility(View.VISIBLE);
				} else {
					delete.setVisibility(View.GONE);
				}

				// The click handler captures this row's position. It deletes the favourite by its
				// product id and then reloads the whole list, which also sets a new adapter and
				// badge count.
				delete.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						helper.deleteFav(favi.get(position).getZPRODUCT_ID());
						getFavList();
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		class ViewHolder {
			TextView prodName;
			TextView prodCode;
			ImageView prodImage;
			TextView prodPrice;
		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		// Returns false so the touch is not consumed and other handlers still receive it.
		return false;
	}

	/*
	 * WebService Method Calling
	 */
	SoapWebServiceCalling serviceCalling;
	/**
	 * Product code passed to the inventory lookup in inventryStatusPrograss.
	 */
	String strProductCode1;

	/**
	 * Receives warehousePrograss's result. For 1 it offers the warehouses as a single-choice list;
	 * for anything else it shows a "service not available" dialog.
	 */
	Handler _handle2 = new Handler() {
		public void handleMessage(Message msg) {
			int result = msg.what;
			_progressDialog.dismiss();
				try{
				if (result == 1) {
					items1=null;
					// The saved warehouse name preselects its entry, compared without regard to
					// case. With a saved "Oslo" and names ["Bergen", "Oslo"], selectIndex becomes
					// 1. When nothing is saved or nothing matches, the first entry is preselected,
					// and when names repeat the last match wins.
					String textInsertdInShared = getSelectedWarehouse();
					int selectIndex =0;
					items1 = new CharSequence[wareHouseList.size()];
					for (int i = 0; i < wareHouseList.size(); i++) {
						items1[i] = (CharSequence) wareHouseList.get(i);
						if(!textInsertdInShared.equalsIgnoreCase("") && textInsertdInShared.equalsIgnoreCase(String.valueOf(items1[i]))){
							selectIndex=i;
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getParent());
					builder.setTitle(getApplicationContext().getString(
							R.string.SelectWarehouse));
					
					
					builder.setSingleChoiceItems(items1, selectIndex,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int item) {
							
							// The chosen name is saved, and the id at the same index starts the
							// inventory lookup. This relies on the two warehouse lists being
							// filled in parallel.
							setSelectedWareHouse(String.valueOf(items1[item]));
							dialog.dismiss();
							inventryStatusPrograss(wareHouseIdList.get(item).toString());
							
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				} else {
					LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = layoutInflater.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.Information));
					dialog.setContentView(layout);
					TextView tt = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button btnOk = (Button) layout.findViewById(R.id.ssdf);
					btnOk.setText(getApplicationContext().getString(R.string.OK));
					tt.setText(getApplicationContext().getString(
							R.string.Theserviceiscurrentlynotavailable));
					btnOk.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				}catch(Exception e){
					
				}
		}
	};
	/**
	 * Receives inventryStatusPrograss's result. For 1 the status text goes into the availability
	 * label; for anything else a "service not available" dialog is shown.
	 */
	Handler _handle6 = new Handler() {
		public void handleMessage(Message msg) {
			int result = msg.what;
			_progressDialog.dismiss();
			try{
			if (result == 1) {
				aveblity.setText(inventryStatus);	
			} else {
				LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = layoutInflater.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
				final Dialog dialog = new Dialog(getParent());
				dialog.setTitle(getApplicationContext().getString(
						R.string.Information));
				dialog.setContentView(layout);
				TextView tt = (TextView) layout
						.findViewById(R.id.dsdsdsdsds);
				Button btnOk = (Button) layout.findViewById(R.id.ssdf);
				btnOk.setText(getApplicationContext().getString(R.string.OK));
				tt.setText(getApplicationContext().getString(
						R.string.Theserviceiscurrentlynotavailable));
				btnOk.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			}catch(Exception e){
				
			}
		}
	};
	/**
	 * Receives LoginPrograss's result. For 1 it picks a message by the exact ErrorCode string. A
	 * code that matches none of the five shows nothing, and a null ErrorCode throws into the empty
	 * catch, which also shows nothing.
	 */
	Handler _handle = new Handler() {
		public void handleMessage(Message msg) {
			int result = msg.what;
			_progressDialog.dismiss();
			try{
			if (result == 1) {
				if (ErrorCode.toString().equals(("ErrorLoginSucceeded"))){
					LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = layoutInflater.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(R.string.Alert));
					dialog.setContentView(layout);
					TextView tt = (TextView) layout.findViewById(R.id.dsdsdsdsds);
					Button btnOk = (Button) layout.findViewById(R.id.ssdf);
					btnOk.setText(getApplicationContext().getString(R.string.OK));
					tt.setText(getApplicationContext().getString(R.string.Youhavesuccesfullyloggedin));
					btnOk.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// The login values are written to preferences only when the user
							// presses OK on the success dialog. commit writes them synchronously,
							// and the working copies are then read back from the preferences.
							SharedPreferences.Editor _rememberLoginEdit = torritorPreferences.edit();
							_rememberLoginEdit.putString("strSessionKey",SessionKey.toString());
							_rememberLoginEdit.putString("AllowCustomerPrices", AllowCustomerPrices.toString());
							_rememberLoginEdit.putString("ErrorCode", ErrorCode.toString());
							
							_rememberLoginEdit.putString("UserName", custmerUserName);
							_rememberLoginEdit.putString("Password", custmerPassWord);
							_rememberLoginEdit.putString("PhoneNo", custmerPhoneNo);
							_rememberLoginEdit.commit();
							
							custmerSessionKey = torritorPreferences.getString("strSessionKey", null);
							custmerSpecificPrize = torritorPreferences.getString("AllowCustomerPrices", "false");
							custmerErrorCode = torritorPreferences.getString("ErrorCode", "ErrorLoginFailed");
							custmerUserName = torritorPreferences.getString("UserName", "abc");
							custmerPassWord = torritorPreferences.getString("Password", "def");
							custmerPhoneNo = torritorPreferences.getString("PhoneNo", "ghi");
							dialog.dismiss();	
						}
					});
					dialog.show();
				} else if (ErrorCode.toString().equals(("ErrorLoginFailed"))) {
					LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = layoutInflater.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.Alert));
					dialog.setContentView(layout);
					TextView tt = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button btnOk = (Button) layout.findViewById(R.id.ssdf);
					btnOk.setText(getApplicationContext().getString(R.string.OK));
					tt.setText(getApplicationContext().getString(
							R.string.InvalidUsernameandPassword));
					btnOk.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (ErrorCode.toString().equals(("ErrorLoginDenied"))) {
					LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = layoutInflater.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.Alert));
					dialog.setContentView(layout);
					TextView tt = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button btnOk = (Button) layout.findViewById(R.id.ssdf);
					btnOk.setText(getApplicationContext().getString(R.string.OK));
					tt.setText(getApplicationContext().getString(
							R.string.LoginhasbeenclosedbyTorritor));
					btnOk.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (ErrorCode.toString().equals(
						"ErrorLoginException")) {
					LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = layoutInflater.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.Alert));
					dialog.setContentView(layout);
					TextView tt = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button btnOk = (Button) layout.findViewById(R.id.ssdf);
					btnOk.setText(getApplicationContext().getString(R.string.OK));
					tt.setText(getApplicationContext().getString(
							R.string.InvalidUser));
					btnOk.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (ErrorCode.toString().equals(
						"ErrorInvalidPhoneNumber")) {
					LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = layoutInflater.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.Alert));
					dialog.setContentView(layout);
					TextView tt = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button btnOk = (Button) layout.findViewById(R.id.ssdf);
					btnOk.setText(getApplicationContext().getString(R.string.OK));
					tt.setText(getApplicationContext().getString(
							R.string.Phonenumbernotrecognized));
					btnOk.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			} else {
				LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = layoutInflater.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
				final Dialog dialog = new Dialog(getParent());
				dialog.setTitle(getApplicationContext().getString(R.string.Information));
				dialog.setContentView(layout);
				TextView tt = (TextView) layout.findViewById(R.id.dsdsdsdsds);
				Button btnOk = (Button) layout.findViewById(R.id.ssdf);
				btnOk.setText(getApplicationContext().getString(R.string.OK));
				tt.setText(getApplicationContext().getString(R.string.Theserviceiscurrentlynotavailable));
				btnOk.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			}catch(Exception e){
				
			}
		}
	};
	String inventryStatus;
	CharSequence[] items1 = null;
	/**
	 * Refreshes the cached login values, calls GetWarehouses with the session key and flattens the
	 * response. Each child's WarehouseID and Name are read by property name into the two parallel
	 * lists. If anything throws, the partly filled lists stay and result 0 is posted to _handle2.
	 */
	private void warehousePrograss() {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getApplicationContext().getString(R.string.Loading));
		Thread _thread = new Thread() {
			public void run() {
				int result;
				try {
					custmerSessionKey = torritorPreferences
							.getString("strSessionKey", null);
					custmerSpecificPrize = torritorPreferences
							.getString("AllowCustomerPrices", "false");
					custmerErrorCode = torritorPreferences.getString(
							"ErrorCode", "ErrorLoginFailed");
					custmerUserName = torritorPreferences.getString(
							"UserName", "abc");
					custmerPassWord = torritorPreferences.getString(
							"Password", "def");
					custmerPhoneNo = torritorPreferences.getString(
							"PhoneNo", "ghi");
					SoapObject Warehouse = (SoapObject) serviceCalling
							.wsWareHouse("GetWarehouses", custmerSessionKey);

					// New lists are assigned before filling, so results from an earlier call never
					// mix with this one.
					wareHouseList = new ArrayList<Object>();
					wareHouseIdList = new ArrayList<Object>();

					ArrayList<Object> arrayList = new ArrayList<Object>();
					for (int i = 0; i < Warehouse.getPropertyCount(); i++) {
						arrayList.add(Warehouse.getProperty(i));
					}

					for (int i = 0; i < arrayList.size(); i++) {
						SoapObject tempSO = (SoapObject) arrayList.get(i);
						wareHouseIdList.add(tempSO.getProperty(
								"WarehouseID").toString());
						wareHouseList.add(tempSO.getProperty(
								"Name").toString());
					}

					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
					Log.e("Exception", e.toString());
				}
				Message _msg = new Message();
				_msg.what = result;
				_handle2.sendMessage(_msg);
			}
		};
		_thread.start();
	}
	/**
	 * Calls GetInventoryStatusWithAddress with the session key, the chosen warehouse id and
	 * strProductCode1. The response is kept in inventryStatus as text, and the outcome is posted
	 * to _handle6.
	 */
	private void inventryStatusPrograss(final String WarehouseID) {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getApplicationContext().getString(R.string.Loading));
		Thread _thread = new Thread() {
			public void run() {
				int result;
				try {
					custmerSessionKey = torritorPreferences
							.getString("strSessionKey", null);
					custmerSpecificPrize = torritorPreferences
							.getString("AllowCustomerPrices", "false");
					custmerErrorCode = torritorPreferences.getString(
							"ErrorCode", "ErrorLoginFailed");
					custmerUserName = torritorPreferences.getString(
							"UserName", "abc");
					custmerPassWord = torritorPreferences.getString(
							"Password", "def");
					custmerPhoneNo = torritorPreferences.getString(
							"PhoneNo", "ghi");
					inventryStatus=serviceCalling.wsInvntryStatus("GetInventoryStatusWithAddress", custmerSessionKey, WarehouseID, strProductCode1).toString();
					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
					Log.e("Exception", e.toString());
				}
				Message _msg = new Message();
				_msg.what = result;
				_handle6.sendMessage(_msg);
			}
		};
		_thread.start();
	}

	/**
	 * Sends the given username, password and phone number to the Login service and keeps the
	 * response properties in fields for _handle. The outcome is posted to _handle as 1 or 0.
	 */
	private void LoginPrograss(final String usernamsend,
			final String passwordSned, final String phoneSend) {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getApplicationContext().getString(R.string.Loading));
		Thread _thread = new Thread() {
			public void run() {
				int result;
				try {
					projectNumber = new ArrayList<Object>();
					projectName=new ArrayList<Object>();
					SoapObject LoginResult = (SoapObject) serviceCalling
							.wsLogin("Login", usernamsend, passwordSned, phoneSend);

					SessionKey = LoginResult.getProperty("SessionKey");
					AllowShopping = LoginResult
							.getProperty("AllowShopping");
					AllowCustomerPrices = LoginResult
							.getProperty("AllowCustomerPrices");
					 // ProjectNumbers must be a SoapObject whose children each hold the number at
					 // property 0 and the name at property 1. Anything else throws and makes the
					 // result 0.
					 Object ProjectNumbers = LoginResult.getProperty("ProjectNumbers");
					 SoapObject object = (SoapObject) ProjectNumbers;
						ArrayList<Object> arrayList = new ArrayList<Object>();
				        
				        for(int i = 0; i < object.getPropertyCount(); i++)
				            arrayList.add(object.getProperty(i));
				        
				        for(int i = 0 ; i < arrayList.size(); i++){
				            SoapObject tempSO = (SoapObject)arrayList.get(i); 
				            projectNumber.add(tempSO.getProperty(0).toString());
				            projectName.add(tempSO.getProperty(1).toString());	            
				        }

					// ErrorCode is read last. If an earlier step throws, the field keeps its value
					// from the previous login, but the result is 0 then, so _handle does not read
					// it.
					ErrorCode = LoginResult
							.getProperty("ErrorCode");
					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
				}
				Message _msg = new Message();
				_msg.what = result;
				_handle.sendMessage(_msg);
			}
		};
		_thread.start();
	}

	/**
	 * Downloads src and decodes it into the static imageBitmap1. It returns false only on an
	 * IOException. A response that does not decode leaves imageBitmap1 null, because decodeStream
	 * returns null for data it cannot decode, and still returns true.
	 */
	public static Boolean getBitmapFromURL(String src) {
		boolean isImage = true;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			imageBitmap1 = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			isImage = true;
			return isImage;
		} catch (IOException e) {
			e.printStackTrace();
			isImage = false;
			return isImage;
		}
	}

	/**
	 * The menu is rebuilt every time it is about to be shown. It gets one item, Edit or Done
	 * depending on deleteFlag, and only while the main list is visible.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		try {
			menu.clear();
			if (mainOrderView.isShown()) {
				if (!deleteFlag)
					menu.add(
							getApplicationContext().getString(R.string.Edit))
							.setOnMenuItemClickListener(this);
				else if (deleteFlag)
					menu.add(
							getApplicationContext().getString(R.string.Done))
							.setOnMenuItemClickListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	
	/**
	 * Called by the custom menu button with its label text, which must equal the Edit or Done
	 * string exactly. Edit turns on delete mode and sets backPressed to "delete". Done turns
	 * delete mode off but leaves backPressed unchanged. A label matching neither string changes
	 * nothing.
	 */
	public boolean onMenuItemClick(String item1) {
		if (item1
				.toString()
				.equals(getApplicationContext().getString(R.string.Edit))) {
			deleteFlag = true;
			CustomProductList customProductList = new CustomProductList(
					Favoritter.this, R.layout.list_complex,
					favProdList);
			favList.setAdapter(customProductList);
			backPressed = "delete";
		} else if (item1.toString().equals(
				getApplicationContext().getString(R.string.Done))) {
			deleteFlag = false;
			CustomProductList customProductList = new CustomProductList(
					Favoritter.this, R.layout.list_complex,
					favProdList);
			favList.setAdapter(customProductList);
		}
		return false;
	}

	/**
	 * Same switch as the String overload, but it compares the item's title case-insensitively.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		
		if (item.toString().equalsIgnoreCase(
				(getApplicationContext().getString(R.string.Edit)))) {
			deleteFlag = true;
			CustomProductList customProductList = new CustomProductList(
					Favoritter.this, R.layout.list_complex,
					favProdList);
			favList.setAdapter(customProductList);
			backPressed = "delete";
		} else if (item.toString().equalsIgnoreCase(
				getApplicationContext().getString(R.string.Done))) {
			deleteFlag = false;
			CustomProductList customProductList = new CustomProductList(
					Favoritter.this, R.layout.list_complex,
					favProdList);
			favList.setAdapter(customProductList);
		}
		return false;
	}
	/**
	 * Downloads the picture for code on a worker thread. getBitmapFromURL catches IOException
	 * itself, so result is 1 unless some other exception escapes, and its boolean return value is
	 * not used.
	 */
	private void ImageLoadingPrograss() {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getApplicationContext().getString(R.string.Loading));
		Thread _thread = new Thread() {
			public void run() {
				int result;
				try {
					getBitmapFromURL("http://product.catalog-host.example/map.aspx?pic="
							+ code);
					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
					Log.e("Exception", e.toString());
				}
				Message _msg = new Message();
				_msg.what = result;
				_handlee.sendMessage(_msg);
			}
		};
		_thread.start();
	}
	/**
	 * For result 1 it shows the downloaded bitmap in an untitled dialog whose minimum size is the
	 * same 2x width and 1.5x height as in onCreate, and any touch on the image closes the dialog.
	 * If building that dialog throws, it shows imageBitmap in the same way instead. Result 0 only
	 * dismisses the progress dialog.
	 */
	Handler _handlee = new Handler() {
		public void handleMessage(Message msg) {
			int result = msg.what;
			_progressDialog.dismiss();
			if (result == 1) {
				try {
					final Dialog newDialog = new Dialog(getParent());
					newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					ImageView imageView = new ImageView(Favoritter.this);
				
					imageView.setMinimumWidth(display.getWidth()*4/2);
					imageView.setMinimumHeight(display.getHeight()*3/2);
					imageView.setImageBitmap(imageBitmap1);
					newDialog.setContentView(imageView);
					imageView.setOnTouchListener(new OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							newDialog.dismiss();
							return false;
						}
					});
					newDialog.show();
				} catch (Exception e) {
					final Dialog newDialog = new Dialog(getParent());
					newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					ImageView imageView = new ImageView(Favoritter.this);
					
					imageView.setMinimumWidth(display.getWidth()*4/2);
					imageView.setMinimumHeight(display.getHeight()*3/2);
					imageView.setImageBitmap(imageBitmap);
					newDialog.setContentView(imageView);
					imageView.setOnTouchListener(new OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							newDialog.dismiss();
							return false;
						}
					});
					newDialog.show();
				}
			}

		}
	};

	/**
	 * Stores the warehouse by its display name, not its id. _handle2 matches that name against the
	 * list to preselect an entry.
	 */
	private void setSelectedWareHouse(String wareHouse) {
		SharedPreferences.Editor _rememberLoginEdit = torritorPreferences
				.edit();
		_rememberLoginEdit.putString("wareHouse", wareHouse);
		_rememberLoginEdit.commit();
	}

	/**
	 * Returns "" when no warehouse has been saved, which _handle2 treats as no previous choice.
	 */
	private String getSelectedWarehouse() {
		String wareHouse;
		wareHouse = torritorPreferences.getString("wareHouse", "");
		return wareHouse;
	}
	/**
	 * Finishes every activity in Constants.mActivity from index 1 onward, keeping index 0, then
	 * switches to tab 0. The first throwable, such as a null entry, ends the loop early, and the
	 * tab still switches.
	 */
	private void callKatalogFront() {
		try {
			for (int i = 1; i < Constants.mActivity.length; i++) {
				Constants.mActivity[i].finish();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		Home.host.setCurrentTab(0);
	}
	/**
	 * Minimum order quantity shown in the checkMinQty message.
	 */
	int minQty=0;
	/**
	 * Shows a dialog that cannot be cancelled, so OK is the only way out, and OK then returns to
	 * the catalogue front tab.
	 */
	private void orderDone() {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
		final Dialog dialog = new Dialog(getParent());
		dialog.setTitle(getApplicationContext().getString(R.string.Information));
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		TextView tt = (TextView) layout.findViewById(R.id.dsdsdsdsds);
		Button btnOk = (Button) layout.findViewById(R.id.ssdf);
		btnOk.setText(getApplicationContext().getString(R.string.OK));
		tt.setText(getApplicationContext().getString(
				R.string.Theserviceiscurrentlynotavailable));
		btnOk.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				dialog.dismiss();
				callKatalogFront();
			} 	
		});
		dialog.show();
	
	}
	/**
	 * Dialog that cannot be cancelled and states that the entered quantity is invalid, with minQty
	 * inserted twice: once as the minimum and once as the value the quantity must be divisible by.
	 */
	private void checkMinQty() {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
		final Dialog dialog = new Dialog(getParent());
		dialog.setTitle(getApplicationContext().getString(R.string.Information));
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		TextView tt = (TextView) layout.findViewById(R.id.dsdsdsdsds);
		Button btnOk = (Button) layout.findViewById(R.id.ssdf);
		btnOk.setText(getApplicationContext().getString(R.string.OK));
		tt.setText("Antallet er ugyldig. Minste bestillingsantall er "+minQty+", og antallet du bestiller må være delelig med "+minQty+".");
		btnOk.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				dialog.dismiss();
				
			} 	
		});
		dialog.show();
	
	}
	Dialog loginAtStart;
	
	/**
	 * Opens the custom menu dialog in place of the options menu. Only the first button is shown,
	 * and it carries the Edit or Done label while the main list is visible.
	 */
	private void menuoptn() {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.menu,(ViewGroup) findViewById(R.id.loginpageatstart));
		loginAtStart = new Dialog(getParent());
		loginAtStart.setTitle(getApplicationContext().getString(R.string.Information));
		loginAtStart.setCancelable(true);
		// The dialog window resizes when the soft keyboard opens instead of being covered by it.
		loginAtStart.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		loginAtStart.setContentView(layout);
		
		// Declared final so the click listener can read the label it finally shows.
		final Button menu1 = (Button) layout.findViewById(R.id.menu1);
		Button menu2 = (Button) layout.findViewById(R.id.menu2);
		Button menu3 = (Button) layout.findViewById(R.id.menu3);
		
		menu2.setVisibility(View.GONE);
		menu3.setVisibility(View.GONE);
		
		try {
			if (mainOrderView.isShown()) {
				if (!deleteFlag)
					menu1.setText(
									getString(R.string.Edit));
				else if (deleteFlag)
					menu1.setText(
									getString(R.string.Done));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The label text is handed to onMenuItemClick(String), so the label set above decides
		// whether the click turns delete mode on or off.
		menu1.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				onMenuItemClick(String.valueOf(menu1.getText()));
				loginAtStart.dismiss();
			}
		});
		loginAtStart.show();
	}
 }
