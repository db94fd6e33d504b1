/*
 * Lists the products of one catalog category. The products are read from the database on a
 * background thread and shown as category header rows and product rows. onCreate reads the
 * category id, name and description from the intent extras, wires the search box and the
 * description panel, then calls callProductView. callProductView shows a progress dialog, fills
 * product_Bean off the UI thread and hands ProductViewList to the UI thread to build the adapter.
 * Tapping a product saves the list's first visible position to shared preferences and opens the
 * purchase screen through the parent tab group; that position is restored the next time a list is
 * built.
 */
package com.torritor.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the products of a catalog category.
 */
@SuppressWarnings("all")
public class ProductView extends Activity {

	private TextView headerTv2;
	/**
	 * Filled by the loader thread and given to the adapter only after loading ends, on the UI
	 * thread; the product click handler reads the same list by row position.
	 */
	private List<ProductBean> product_Bean = new ArrayList<ProductBean>();
	/**
	 * Created by onCreateDialog when showDialog(PROGRESS_DIALOG) runs, and checked by
	 * ProductViewList before dismissing.
	 */
	ProgressDialog prgDialog;
	private ImageView arraow;
	private String zCztDesc;
	private SdcardToBmImage sdcardToBm;
	/**
	 * Id passed to showDialog, dismissDialog and removeDialog; onCreateDialog matches it as the
	 * literal 101.
	 */
	private final int PROGRESS_DIALOG = 101;
	private String zCatName;
	private DatabaseHelper getValuesFromDB;
	private Cursor cursor;
	private ListView productListView;
	/**
	 * Static, so every instance shares it; true while the description panel covers the list, set
	 * by the header click and cleared by onBacky.
	 */
	private static boolean flag = false;
	private RelativeLayout bottm;

	private RelativeLayout searchBox;
	private LinearLayout listLin;
	private SharedPreferences torritorPreferences;
	/**
	 * First visible list position, saved on a product click and restored after the list is filled.
	 */
	private int focusPro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_view);
		sdcardToBm = new SdcardToBmImage(this);
		Katalog.searchLevel = "ltwo";// seraching level 2
		torritorPreferences = getApplicationContext()
				.getSharedPreferences("torritorPreferences", Context.MODE_PRIVATE);

		Bundle bundle = this.getIntent().getExtras();
		// A new screen starts with its description closed.
		flag = false;
		// The extras must hold ZCATEGORY_ID, ZCATEGORYNAME and ZDESCRIPT; the name and description
		// are compared as strings below, so neither may be null.
		final int categoryId = bundle.getInt("ZCATEGORY_ID");
		zCatName = bundle.getString("ZCATEGORYNAME");
		zCztDesc = bundle.getString("ZDESCRIPT");

		searchBox = (RelativeLayout) findViewById(R.id.searchBox);
		searchBox.setVisibility(View.VISIBLE);
		searchBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The search screen opens inside the parent tab group, so this activity must be
				// hosted by a TabGroupActivity; the category id goes as a string under productId.
				TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				Intent i = new Intent(ProductView.this, SearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("searchFrom", "thirdLevel");
				bundle.putString("productId", categoryId + "");
				i.putExtras(bundle);
				parentActivity.startChildActivity("SearchActivity", i, false);

			}
		});

		LinearLayout layout = (LinearLayout) findViewById(R.id.header);
		TextView headerTv = (TextView) findViewById(R.id.textView1);
		TextView headerTv1 = (TextView) findViewById(R.id.tv1);
		headerTv2 = (TextView) findViewById(R.id.tv2);

		arraow = (ImageView) findViewById(R.id.arrow);
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.rel);
		bottm = (RelativeLayout) findViewById(R.id.bottomView);
		listLin = (LinearLayout) findViewById(R.id.listViewLayout);
		final TextView bottomTv = (TextView) findViewById(R.id.bottomTv);
		// The literal text "null" marks a missing name; the headers then keep their layout text.
		if (!zCatName.equalsIgnoreCase("null")) {
			headerTv.setText(zCatName);
			headerTv1.setText(zCatName);
		}
		// The panel is wired only for a description that is neither "null" nor blank; otherwise
		// the arrow hint is hidden and the header does nothing when clicked.
		if (!zCztDesc.equalsIgnoreCase("null")
				&& !String.valueOf(zCztDesc.trim()).equalsIgnoreCase("")) {
			headerTv2.setText(zCztDesc);
			rel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Swaps the list, description line, arrow and search box for the full-text
					// panel; onBacky reverses exactly these visibility changes and clears flag.
					flag = true;
					bottm.setVisibility(View.VISIBLE);
					listLin.setVisibility(View.GONE);
					headerTv2.setVisibility(View.GONE);
					arraow.setVisibility(View.GONE);
					searchBox.setVisibility(View.GONE);
					if (!zCztDesc.equalsIgnoreCase("null")) {
						bottomTv.setText(zCztDesc);
					}
				}
			});
		} else {
			arraow.setVisibility(View.GONE);
		}

		productListView = (ListView) findViewById(R.id.katalogListView);
		getValuesFromDB = new DatabaseHelper(this);
		// Called last, after productListView and getValuesFromDB exist, because the loader thread
		// and ProductViewList use both.
		callProductView(categoryId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen in slot 2 of Constants.mActivity and shows Home.tabwig each time
		// the screen returns to the foreground.
		Constants.mActivity[2] = this;
		Home.tabwig.setVisibility(View.VISIBLE);
	}

	/**
	 * This method is used to load the contents into the Productview
	 * 
	 * @param categoryId
	 */
	public void callProductView(final int categoryId) {
		// Shown before the thread starts; ProductViewList dismisses it once the rows are ready.
		showDialog(PROGRESS_DIALOG);
		new Thread() {
			public void run() {
				// The query runs on this worker thread; a null cursor leaves the list empty, but
				// the adapter is still set.
				cursor = getValuesFromDB.getVariousProducts(categoryId + "");
				if (cursor != null) {
					cursor.moveToFirst();

					// Copies each row in cursor order into a ProductBean; getColumnIndexOrThrow
					// throws if the query lacks any of these columns.
					for (int i = 0; i < cursor.getCount(); i++) {
						ProductBean productBean = new ProductBean();
						productBean
								.setZproductcode(cursor.getString(cursor
										.getColumnIndexOrThrow("zproductcode")));
						productBean.setZimage(cursor.getString(cursor
								.getColumnIndexOrThrow("zimage")));
						productBean.setZprice(cursor.getString(cursor
								.getColumnIndexOrThrow("zprice")));
						productBean.setType(cursor.getString(cursor
								.getColumnIndexOrThrow("Type")));
						productBean.setZdescript(cursor.getString(cursor
								.getColumnIndexOrThrow("zdescript")));
						productBean
								.setZcategoryname(cursor.getString(cursor
										.getColumnIndexOrThrow("zcategoryname")));
						productBean
								.setZMINORDERQTY(cursor.getString(cursor
										.getColumnIndexOrThrow("ZMINORDERQTY")));
						productBean
								.setZcategory_id(cursor.getInt(cursor
										.getColumnIndexOrThrow("zcategory_id")));
						productBean.setProductid(cursor.getInt(cursor
								.getColumnIndexOrThrow("Productid")));
						product_Bean.add(productBean);
						cursor.moveToNext();
					}
					cursor.close();
				}
				// Closed whether or not a cursor came back.
				getValuesFromDB.close();
				// Views may only be changed on the UI thread, so the adapter is built there.
				runOnUiThread(new ProductViewList());
			}
		}.start();
	}

	/**
	 * Fills the product list once the products are loaded.
	 */
	class ProductViewList implements Runnable {

		@Override
		public void run() {
			try {
				// Errors while dismissing are caught and printed so that the list is still filled.
				if (prgDialog.isShowing()) {
					dismissDialog(PROGRESS_DIALOG);
					removeDialog(PROGRESS_DIALOG);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			MyListAdapter myAdapter = new MyListAdapter(ProductView.this,
					1, product_Bean);

			productListView.setAdapter(myAdapter);
			// Runs at once, since this is already the UI thread; it restores the saved first
			// visible position, or 0 when none was saved.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					getCurrentPos();
					productListView.setSelection(focusPro);
				}
			});

		}

		/**
		 * This class is used to load data into the inflaterLayout which is used
		 * for assigning the values into the views present inside the listview
		 * 
		 */

		public class MyListAdapter extends ArrayAdapter {
			/**
			 * Refers to the same list object as product_Bean.
			 */
			List<ProductBean> data_Bean;
			LayoutInflater importLayout;

			@SuppressWarnings("unchecked")
			public MyListAdapter(Context context, int textViewResourceId,
					List<ProductBean> objects) {
				super(context, textViewResourceId, objects);
				data_Bean = objects;
				importLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				// Type C rows are category headers showing zcategoryname, and type P rows are
				// products; the type must not be null. A new view is inflated on every call
				// instead of reusing convertView, and a row of any other type returns convertView
				// as given.
				if (data_Bean.get(position).getType().equals("C")) {
					convertView = importLayout.inflate(
							R.layout.inflate_product_view_header, null);

					TextView productHeader = (TextView) convertView
							.findViewById(R.id.textView1);
					productHeader.setText(data_Bean.get(position)
							.getZcategoryname());

				} else if (data_Bean.get(position).getType().equals("P")) {
					convertView = importLayout.inflate(
							R.layout.inflate_product_view, null);
					LinearLayout parentLin = (LinearLayout) convertView
							.findViewById(R.id.linearLayout1);
					TextView productName = (TextView) convertView
							.findViewById(R.id.textView1);
					TextView productPrice = (TextView) convertView
							.findViewById(R.id.textView2);
					TextView productCode = (TextView) convertView
							.findViewById(R.id.textView3);

					final ImageView productImage = (ImageView) convertView
							.findViewById(R.id.imageView1);
					productImage.setFocusable(false);
					productImage.setFocusableInTouchMode(false);

					parentLin.setClickable(true);
					// Product rows also show zcategoryname as their name.
					productName.setText(data_Bean.get(position)
							.getZcategoryname());

					// Expects a product code of at least seven characters and groups it 2-3-2; for
					// example, 1234567 shows as Elnr: 12 345 67.
					productPrice.setText("Elnr: "
							+ data_Bean.get(position).getZproductcode()
									.substring(0, 2)
							+ " "
							+ data_Bean.get(position).getZproductcode()
									.substring(2, 5)
							+ " "
							+ data_Bean.get(position).getZproductcode()
									.substring(5, 7));

					productCode.setText(data_Bean.get(position).getZprice());
					try {
						// sdcardToBm.isImageExist is tried first with the image view; only when it
						// returns false is the same name loaded as a bundled PNG asset. A missing
						// asset throws, and the error is printed, so the row is left without an
						// image.
						if (data_Bean.get(position).getZimage() != null) {

							boolean flag = sdcardToBm
									.isImageExist(data_Bean.get(position)
											.getZimage(), productImage);
							if (!flag) {
								productImage.setBackgroundDrawable(showImage(data_Bean
										.get(position).getZimage()));

							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					parentLin.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Stores the first visible row, not the tapped one; getCurrentPos
							// reads it back the next time a list is built.
							focusPro = productListView
									.getFirstVisiblePosition();
							setCurrentFocus();
							TabGroupActivity parentActivity = (TabGroupActivity) getParent();
							Intent i = new Intent(ProductView.this,
									ProductPurchaseView.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("from", false);
							bundle.putInt("ListNo", 1);
							bundle.putBoolean("flag", false);
							// The cast relies on ProductBean being Parcelable; the bean is taken
							// from product_Bean by the row position.
							bundle.putParcelable("Object",
									(Parcelable) product_Bean.get(position));
							bundle.putString("zCatName", zCatName);
							i.putExtras(bundle);
							parentActivity.startChildActivity("ProductView", i,
									false);
						}
					});
				}
				return convertView;
			}
		}
	}

	/**
	 * Strips a .JPG or .jpg suffix and adds .PNG, so photo.jpg opens the asset photo.PNG; a
	 * missing asset throws to the caller.
	 */
	private Drawable showImage(String img) throws Exception {

		/*
		 * loads the PNG asset with the same name as the given image
		 */
		String newname = (img.replace(".JPG", "")
				.replace(".jpg", "") + ".PNG");
		InputStream stream = getAssets().open(newname, AssetManager.ACCESS_UNKNOWN);
		Drawable image = Drawable.createFromStream(stream, null);
		stream.close();
		return image;
	}

	/**
	 * Creates the loading dialog shown while the products are read.
	 */

	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {

		case 101:
			// Built on the parent activity, the tab group hosting this screen, and can be
			// cancelled by the user.
			prgDialog = new ProgressDialog(this.getParent());
			prgDialog.setMessage(getApplicationContext().getString(
					R.string.Loading));
			prgDialog.setIndeterminate(true);
			prgDialog.setCancelable(true);
			return prgDialog;

		}
		return null;
	}

	/**
	 * Hides the category description if it is shown, otherwise closes the
	 * activity.
	 */
	public void onBacky() {
		if (flag) {
			flag = false;
			bottm.setVisibility(View.GONE);
			listLin.setVisibility(View.VISIBLE);
			headerTv2.setVisibility(View.VISIBLE);
			arraow.setVisibility(View.VISIBLE);
			searchBox.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	private void setCurrentFocus() {
		SharedPreferences.Editor _rememberLoginEdit = torritorPreferences
				.edit();
		// Every category uses the one key focusPro, so the last saved position applies to
		// whichever product list loads next.
		_rememberLoginEdit.putInt("focusPro", focusPro);
		_rememberLoginEdit.commit();
	}

	private void getCurrentPos() {
		// Falls back to 0, the top of the list, when nothing has been saved.
		focusPro = torritorPreferences.getInt("focusPro", 0);
	}

}
