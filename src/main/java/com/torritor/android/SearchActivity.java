/*
 * Searches products by the text in a field and lists the hits, with category rows as headers and
 * product rows that open a purchase view. Every search runs on a worker thread that saves the text
 * under the preference key "SearchP", stores the results in bean_Product and posts a message whose
 * what is 1 on success or 0 after an exception. _handlev receives it on the UI thread, dismisses
 * the progress dialog and shows the list, a no-result text or an error dialog. Searches start in
 * onCreate from saved text, on key code 66 or the cancel button, and in onResume from a scanned
 * code.
 */
package com.torritor.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {

	SingletonSearchClass1 searchInstance;
	ListView getSearchList;
	List<ProductBean> bean_Product = new ArrayList<ProductBean>();

	Button btnCancel;
	EditText getSearchText;
	EditText editSearchText;
	TextView tvSearch;

	/**
	 * Static, so the last keyword outlives this activity instance; it is written on the worker
	 * thread just before each query.
	 */
	private static String searchedTextKeyWord;

	// --------- Progress Dialog to User
	private ProgressDialog _progressDialog;
	String product_id;
	String searchFrom;
	DatabaseHelper getValuesFromDB;
	InputMethodManager imm;
	private SharedPreferences torritorPreferences;
	private SdcardToBmImage sdcardToBm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		sdcardToBm=new SdcardToBmImage(SearchActivity.this);
		// The tab widget stays hidden until a search returns at least one product, when the
		// handler shows it again.
		Home.tabwig.setVisibility(View.GONE);

		torritorPreferences = this.getApplicationContext()
				.getSharedPreferences("torritorPreferences",
						MODE_PRIVATE);

		tvSearch = (TextView) findViewById(R.id.textnoresult);

		// Initialization
		getValuesFromDB = new DatabaseHelper(this);
		getSearchList = (ListView) findViewById(R.id.lstSearch);
		getSearchList.setSelector(R.drawable.border_button_blue);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		getSearchText = (EditText) findViewById(R.id.etSearch);

		Button menu = (Button) findViewById(R.id.menubutton);
		menu.setVisibility(View.VISIBLE);
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(SearchActivity.this,
						ZXingTestActivity.class);
				// The scanner's result is not read from the returned intent: onResume picks it up
				// from the static ZXingTestActivity.code.
				startActivityForResult(i, 1011);
			}

		});

		ImageView cross = (ImageView) findViewById(R.id.cross);
		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getSearchText.setText("");

			}
		});

		Bundle bundle = getIntent().getExtras();
		// Both values come from the launching intent's extras and are passed unchanged to every
		// productSearched call.
		searchFrom = bundle.getString("searchFrom");
		product_id = bundle.getString("productId");

		getSearchText.setFocusable(true);
		getSearchText.setFocusableInTouchMode(true);
		getSearchText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(getSearchText, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		getSearchText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the field re-arms the key listener so the next key code 66 can start
				// another search.
				stop=false;
				return false;
			}
		});
		
		getSearchText.setOnKeyListener((new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent k) {
				// onKey is called for both the press and the release of a key, so without the stop
				// flag one keystroke would start two searches and two progress dialogs; returning
				// false lets the EditText still handle the key.
				if (keyCode == 66) {
					if(!stop){
					searchingPrograss();
					stop=true;
					}
				}

				return false;

			}
		}));
		// Restores the previous search text, so reopening the screen reruns the last search; an
		// empty stored value starts nothing.
		getSearchText.setText(torritorPreferences.getString("SearchP", ""));
		if(!getSearchText.getText().toString().equalsIgnoreCase("")){
			searchingPrograss();
		}

		// Adding listener to button to do operations
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getSearchText.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
				// With an empty field the button only hides the keyboard.
				if(!getSearchText.getText().toString().equalsIgnoreCase("")){
				searchingPrograss();
				}

			}
		});

	}

	/**
	 * Shared by the touch and key listeners; true means a key-triggered search already ran since
	 * the field was last touched.
	 */
	Boolean stop = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		// The scanner leaves its result in a static field; clearing it after use stops a later
		// resume from searching the same code again.
		if (!ZXingTestActivity.code.equalsIgnoreCase("")) {
			String scannedCode = ZXingTestActivity.code;
			getSearchText.setText(scannedCode);
			scanPrograss(scannedCode);
			ZXingTestActivity.code = "";
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same worker-thread search as searchingPrograss, after first putting the scanned code into
	 * the field so the thread reads it as the keyword.
	 */
	private void scanPrograss(String scanned) {
		getSearchText.setText(scanned);
		searchInstance = SingletonSearchClass1.getInstance();
		// The dialog is shown on the parent activity, which hosts this screen as a child of a
		// TabGroupActivity.
		_progressDialog = ProgressDialog.show(this.getParent(), "",getApplicationContext().getString(R.string.Searching));

		// Creating thread to run the search
		Thread _thread = new Thread() {
			public void run() {
				int result = 0;
				try {
					SharedPreferences.Editor _rememberLoginEdit = torritorPreferences
							.edit();
					_rememberLoginEdit.putString("SearchP", getSearchText
							.getText().toString());
					// commit writes synchronously, which happens here on the worker thread rather
					// than on the UI thread.
					_rememberLoginEdit.commit();

					searchedTextKeyWord = getSearchText.getText().toString();
					// bean_Product is replaced on the worker thread; the handler reads it only
					// after the message below is posted.
					bean_Product = searchInstance.productSearched(
							searchedTextKeyWord, getApplicationContext(),
							searchFrom, product_id);
					// Reached only if productSearched returns normally; an exception leaves result
					// at 0, which the handler turns into the service-unavailable dialog.
					result = 1;
				} catch (Exception o) {
					o.printStackTrace();
					Log.e("Exception", o.toString());
				}
				Message _msg = new Message();
				_msg.what = result;
				_handlev.sendMessage(_msg);
			}
		};
		_thread.start();
	}

	private void searchingPrograss() {

		searchInstance = SingletonSearchClass1.getInstance();
		_progressDialog = ProgressDialog.show(this.getParent(), "",
				getApplicationContext().getString(R.string.Searching));

		// Creating thread to run the search
		Thread _thread = new Thread() {
			public void run() {
				int result = 0;
				try {
					SharedPreferences.Editor _rememberLoginEdit = torritorPreferences
							.edit();
					_rememberLoginEdit.putString("SearchP", getSearchText
							.getText().toString());
					_rememberLoginEdit.commit();

					searchedTextKeyWord = getSearchText.getText().toString();
					bean_Product = searchInstance.productSearched(
							searchedTextKeyWord, getApplicationContext(),
							searchFrom, product_id);
					result = 1;
				} catch (Exception o) {
					o.printStackTrace();
					Log.e("Exception", o.toString());
				}
				Message _msg = new Message();
				_msg.what = result;
				_handlev.sendMessage(_msg);
			}
		};
		_thread.start();
	}

	/**
	 * Created on the UI thread together with the activity, so handleMessage runs there and may
	 * update views.
	 */
	Handler _handlev = new Handler() {
		public void handleMessage(Message msg) {
			int result = msg.what;
			_progressDialog.dismiss();
			final LayoutInflater inflater;
			final View layout;
			final Dialog dialog;
			Button btOk;
			TextView showTitleStrTv;
			try {
				if (result == 1) {
					// A successful search with zero rows shows the no-result text instead of an
					// empty list.
					if (bean_Product.size() > 0) {
						Home.tabwig.setVisibility(View.VISIBLE);
						tvSearch.setVisibility(View.GONE);
						MyListAdapter customProductList = new MyListAdapter(
								SearchActivity.this,
								R.layout.list_complex, bean_Product);
						getSearchList.setAdapter(customProductList);
						getSearchList.setVisibility(View.VISIBLE);
					} else {
						getSearchList.setVisibility(View.GONE);
						tvSearch.setVisibility(View.VISIBLE);
						tvSearch.setText(getResources().getString(
								R.string.noSearchResult));

					}
				} else {
					inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Builds an information dialog from the customdilagview layout whose single
					// button closes it.
					layout = inflater.inflate(R.layout.customdilagview,
							(ViewGroup) findViewById(R.id.hdshlshljh));
					dialog = new Dialog(SearchActivity.this);
					dialog.setTitle(getApplicationContext().getString(R.string.Information));
					dialog.setContentView(layout);
					showTitleStrTv = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					btOk = (Button) layout.findViewById(R.id.ssdf);
					btOk.setText(getApplicationContext().getString(R.string.OK));
					showTitleStrTv
							.setText(getApplicationContext().getString(R.string.Theserviceiscurrentlynotavailable));
					btOk.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			} catch (Exception j) {
			}

		}
	};

	/**
	 * Renders bean_Product rows by their type: "C" rows as category headers and "P" rows as
	 * clickable products; a row of any other type returns convertView as it came in.
	 */
	public class MyListAdapter extends ArrayAdapter {

		List<ProductBean> data_Bean;
		LayoutInflater importLayout;

		public MyListAdapter(Context context, int textViewResourceId,
				List<ProductBean> objects) {
			super(context, textViewResourceId, objects);
			data_Bean = objects;
			importLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ImageView productImage;
			TextView productName;
			TextView productCode;
			TextView productPrice;
			TextView productHeader;
			LinearLayout parentLin;

			if (data_Bean.get(position).getType().equals("C")) {
				// A fresh view is inflated for each row and any recycled convertView is dropped,
				// so a header layout is never reused for a product row or the reverse.
				convertView = importLayout.inflate(
						R.layout.inflate_product_view_header, null);
				productHeader = (TextView) convertView
						.findViewById(R.id.textView1);
				productHeader.setText(data_Bean.get(position).getZcategoryname());

			} else if (data_Bean.get(position).getType().equals("P")) {
				convertView = importLayout.inflate(
						R.layout.inflate_product_view, null);
				parentLin = (LinearLayout) convertView
						.findViewById(R.id.linearLayout1);
				productName = (TextView) convertView
						.findViewById(R.id.textView1);
				productPrice = (TextView) convertView
						.findViewById(R.id.textView2);
				productCode = (TextView) convertView
						.findViewById(R.id.textView3);
				productImage = (ImageView) convertView
						.findViewById(R.id.imageView1);
				productImage.setFocusable(false);
				productImage.setFocusableInTouchMode(false);
				parentLin.setClickable(true);
				productName.setText(data_Bean.get(position).getZcategoryname());
				// Splits the product code into groups of 2, 3 and 2 characters, so "1234567" shows
				// as "Elno: 12 345 67"; the code needs at least seven characters for these
				// substrings.
				productPrice.setText("Elno: "
						+ data_Bean.get(position).getZproductcode()
								.substring(0, 2)
						+ " "
						+ data_Bean.get(position).getZproductcode()
								.substring(2, 5)
						+ " "
						+ data_Bean.get(position).getZproductcode()
								.substring(5, 7));
				// textView3 receives the price, while the formatted code above goes to textView2.
				productCode.setText(data_Bean.get(position).getZprice());
				try {
					// use the cached image if present, otherwise the bundled asset
					if(data_Bean.get(position).getZimage()!= null){
					boolean flag=sdcardToBm.isImageExist(data_Bean.get(position).getZimage(), productImage);
					// When isImageExist returns true it has already set the bitmap; otherwise the
					// asset image becomes the background, and a missing asset only prints a stack
					// trace.
					if(!flag)
					productImage.setBackgroundDrawable(showImage(data_Bean.get(position).getZimage()));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				parentLin.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The click goes to the TabGroupActivity hosting this screen, so the
						// purchase view opens inside the same tab under the id "ProductView1".
						TabGroupActivity parentActivity = (TabGroupActivity) getParent();
						Intent intent = new Intent(SearchActivity.this,
								ProductPurchaseView.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("from", false);
						bundle.putInt("ListNo", 1);
						// The clicked ProductBean travels as a parcelable under "Object", with
						// "from" false and "ListNo" 1.
						bundle.putParcelable("Object", bean_Product
								.get(position));
						intent.putExtras(bundle);
						parentActivity.startChildActivity("ProductView1",
								intent, false);
					}

				});
			}
			return convertView;
		}

	}

	/**
	 * Maps an image name to a PNG in the app assets: every ".JPG" or ".jpg" is removed and ".PNG"
	 * appended, so "shoe.jpg" becomes "shoe.PNG"; a missing asset makes open throw to the caller.
	 */
	private Drawable showImage(String img) throws Exception {
		img = img.replace(".JPG", "");
		img = img.replace(".jpg", "");
		img = img + ".PNG";
		Log.e("image ANME", "0000000000000000000000000000" + img);
		InputStream stream = getAssets().open(img, AssetManager.ACCESS_UNKNOWN);
		Drawable image = Drawable.createFromStream(stream, null);
		stream.close();

		return image;

	}



}
