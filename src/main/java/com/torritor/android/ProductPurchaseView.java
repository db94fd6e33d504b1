/*
 * Shows one catalogue product inside a tab group and lets the user order it, save it as a
 * favourite, open its web page or PDF, zoom its picture, or check stock at a warehouse. The
 * product's name, price, links, features and descriptions are read from the local database on a
 * worker thread. The header, a two-column specification table and the buttons are then filled in
 * on the UI thread. Each network step works the same way: it shows the shared progress dialog,
 * runs a SOAP or HTTP call on a Thread, and posts 1 or 0 to a Handler, which dismisses the dialog
 * and updates the views. Login state is kept in the "torritorPreferences" SharedPreferences, and
 * the handlers read it back into the custmer fields before each use.
 */
package com.torritor.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Runs as a child of a TabGroupActivity. Dialogs are built on getParent(), and new screens start
 * through the parent's startChildActivity, so the casts in the click handlers rely on that
 * hosting.
 */
public class ProductPurchaseView extends Activity {

	/** Releases an order or favourite sound's player once it has played. */
	static final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	};

	/**
	 * A single field reused by the product load, login, warehouse, inventory and image flows. Each
	 * show() replaces the reference, and the matching Handler or UI runnable dismisses whichever
	 * dialog it holds at that moment.
	 */
	private ProgressDialog _progressDialog;
	AssetToBmImage assetToBm;
	private SdcardToBmImage sdcardToBm;
	private SoapWebServiceCalling calling;
	/**
	 * Launch extras, read once in onCreate to build productBean and to set flag, from and
	 * zCatName.
	 */
	private Bundle bundle;
	/**
	 * fvo opens the PDF link, efo the web link, store starts login or the warehouse list, order
	 * adds to the cart and faverate saves a favourite.
	 */
	private Button fvo, efo, store, order, faverate;
	/**
	 * Holds the specification rows. It is emptied and refilled on every product load.
	 */
	private LinearLayout productTypes;
	/**
	 * The arrow is shown only when there is description text to open, and it is always hidden when
	 * flag is set.
	 */
	private ImageView arrowtoDescription, productImageOn;
	private TextView showkatalogValueHeadre, showkatalogValue, showkatalogPrice,
			aveblity;
	private TextView productNumber;
	/**
	 * flag is true when the product came as separate extras rather than a parcelable ProductBean.
	 * After a successful order, from chooses between finishing this screen (true) and switching to
	 * tab 3 (false).
	 */
	private boolean flag, from;
	private SharedPreferences torritorPreferences;
	private RelativeLayout jumptodescription;
	Bitmap bitmap;
	/**
	 * The last picture downloaded for the zoom view. It is recycled before each new download and
	 * stays null when the download or decoding failed.
	 */
	private Bitmap imageBitmap1;
	LoginBean loginBean;
	/**
	 * minQty is parsed once in onCreate, and every ordered quantity must be a multiple of it.
	 * width and height are set on the UI thread after the product load and size the zoom image.
	 */
	private int minQty, width, height;
	/**
	 * Kept as a field so the login Handler can dismiss the login dialog once the server accepts
	 * the credentials.
	 */
	private Dialog loginAtStart;
	/**
	 * Filled by the product load worker. strProductCode is the key used for orders and favourites
	 * and is also sent to the inventory call.
	 */
	String strProductValue, strProductCode, strProductWebLink, strProductPrice,
			strProductPDF, productName, inventryStatus;
	/**
	 * Category description, optionally followed by the product description. It decides whether the
	 * description arrow shows and is passed to TopViewTapped.
	 */
	String text2ShowNewFeature = null;
	String titleDescription = null;
	private DatabaseHelper getValuesFromDB;
	/**
	 * Raw values from the last row of the product query, which callProductPurchasedData then
	 * copies into the str fields.
	 */
	String productValue = null;
	String productPrice = null;
	String productCode = null;
	String productWebLink = null;
	String productPDF = null;
	private ProductBean productBean;
	private LinearLayout container;
	/**
	 * In-memory copies of the login keys in torritorPreferences, refreshed before each use. The
	 * default "ErrorLoginFailed" sends the store button down the login path when nothing has been
	 * saved yet.
	 */
	private String custmerSessionKey = "", custmerSpecificPrize = "",
			custmerErrorCode = "", custmerUserName = "", custmerPassWord = "",
			custmerPhoneNo = "";
	/**
	 * Assigned only when the product picture is loaded from assets, and it gates the tap-to-zoom
	 * handler.
	 */
	private Bitmap b;
	private String prodDesc = null;
	/**
	 * Category name from the launch extras, used as the title when the database gives no category
	 * name.
	 */
	private String zCatName = "";

	/**
	 * Builds productBean from the extras, binds the views, pre-fills the quantity with minQty,
	 * starts the background product load and wires every button. The order, favourite and
	 * inventory handlers use strProductCode, which is filled in by that load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.productpurchasewindow);
		sdcardToBm = new SdcardToBmImage(this);
		getValuesFromDB = new DatabaseHelper(this);
		torritorPreferences = this.getApplicationContext()
				.getSharedPreferences("torritorPreferences", Context.MODE_PRIVATE);
		calling = new SoapWebServiceCalling();
		container = (LinearLayout) findViewById(R.id.linearLayout1);
		// Stays hidden until the product load's UI runnable makes it visible, so half-filled views
		// are never shown.
		container.setVisibility(View.GONE);
		bundle = getIntent().getExtras();
		flag = bundle.getBoolean("flag");
		from = bundle.getBoolean("from");
		try {
			// With flag set, the caller passed the minimum order quantity, category id, image,
			// product code and product id as separate extras.
			if (flag) {
				productBean = new ProductBean();
				productBean.setZMINORDERQTY(bundle.getString("minorder"));
				productBean.setZcategory_id(bundle.getInt("categoryid"));
				productBean.setZimage(bundle.getString("image"));
				productBean.setZproductcode(bundle.getString("productcode"));
				productBean.setProductid(bundle.getInt("productid"));

			} else {
				// Otherwise the caller passed a whole ProductBean under the key "Object".
				productBean = bundle.getParcelable("Object");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		zCatName = bundle.getString("zCatName");
		fvo = (Button) findViewById(R.id.button2);
		efo = (Button) findViewById(R.id.button3);
		faverate = (Button) findViewById(R.id.button5);
		store = (Button) findViewById(R.id.butsaasasas);
		order = (Button) findViewById(R.id.button1);
		jumptodescription = (RelativeLayout) findViewById(R.id.layout2);
		productTypes = (LinearLayout) findViewById(R.id.iteminserted);
		arrowtoDescription = (ImageView) findViewById(R.id.imagearrow);
		productImageOn = (ImageView) findViewById(R.id.imageproductkk);

		showkatalogValueHeadre = (TextView) findViewById(R.id.textView1);
		showkatalogValue = (TextView) findViewById(R.id.textView2);
		showkatalogPrice = (TextView) findViewById(R.id.textView4);
		aveblity = (TextView) findViewById(R.id.textVi323232);
		productNumber = (EditText) findViewById(R.id.editText1);
		// ZMINORDERQTY must be a numeric string. For example, "5" gives minQty 5, and the quantity
		// field starts at "5".
		minQty = Integer.parseInt(productBean.getZMINORDERQTY());
		productNumber.setText(new StringBuilder().append(minQty).toString());

		// Arguments are the category id, the image file name and the product code, in that order.
		// The product code becomes the method's third parameter.
		callProductPurchasedData(String.valueOf(productBean.getZcategory_id()),
				productBean.getZimage(),
				String.valueOf(productBean.getZproductcode()));

		productImageOn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// b is set only on the asset fallback path of the product load, so a tap opens the
				// zoom view only in that case.
				if (b != null) {
					ImageLoadingPrograss();
				}
			}
		});
		efo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// When online, the web link opens in WebViewKatalog as a child of the tab group.
				// When offline, an error dialog with a single OK button is shown instead.
				if (NetworkStatus.isOnline(ProductPurchaseView.this)) {
					TabGroupActivity parentActivity = (TabGroupActivity) ProductPurchaseView.this
							.getParent();
					Intent intent = new Intent(ProductPurchaseView.this,
							WebViewKatalog.class);
					Bundle b = new Bundle();
					b.putString("URL", strProductWebLink);
					// FROM is 1 here and 2 in the PDF handler, which tells WebViewKatalog the two
					// launches apart.
					b.putInt("FROM", 1);
					intent.putExtras(b);
					parentActivity.startChildActivity("WebViewKatalog", intent,
							false);
				} else {
					LayoutInflater inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater
							.inflate(R.layout.customdilagview,
									(ViewGroup) findViewById(R.id.hdshlshljh));
					// The dialog uses the parent activity as its context because this activity is
					// embedded in a tab group.
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.internetConnectionErrorTitle));
					dialog.setContentView(layout);
					TextView header = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button ok = (Button) layout.findViewById(R.id.ssdf);
					ok.setText(getApplicationContext().getString(R.string.OK));
					header.setText(getApplicationContext().getString(
							R.string.internetConnectionErrorMessage));
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}

			}
		});
		fvo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (NetworkStatus.isOnline(ProductPurchaseView.this)) {
					TabGroupActivity parentActivity = (TabGroupActivity) ProductPurchaseView.this
							.getParent();
					Intent intent = new Intent(ProductPurchaseView.this,
							WebViewKatalog.class);
					Bundle b = new Bundle();
					// Same flow as the web button, but it passes strProductPDF.
					b.putString("URL", strProductPDF);
					b.putInt("FROM", 2);
					intent.putExtras(b);
					parentActivity.startChildActivity("WebViewKatalog", intent,
							false);
				} else {
					LayoutInflater inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater
							.inflate(R.layout.customdilagview,
									(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.internetConnectionErrorTitle));
					dialog.setContentView(layout);
					TextView header = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button ok = (Button) layout.findViewById(R.id.ssdf);
					ok.setText(getApplicationContext().getString(R.string.OK));
					header.setText(getApplicationContext().getString(
							R.string.internetConnectionErrorMessage));
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		store.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the stored login state again on every tap, so a login completed since the
				// last tap is picked up.
				custmerSessionKey = torritorPreferences.getString(
						"strSessionKey", null);
				custmerSpecificPrize = torritorPreferences.getString(
						"AllowCustomerPrices", "false");
				custmerErrorCode = torritorPreferences.getString(
						"ErrorCode", "ErrorLoginFailed");
				custmerUserName = torritorPreferences.getString(
						"UserName", "abc");
				custmerPassWord = torritorPreferences.getString(
						"Password", "def");
				custmerPhoneNo = torritorPreferences.getString("PhoneNo",
						"ghi");

				if (NetworkStatus.isOnline(ProductPurchaseView.this)) {

					// "ErrorLoginSucceeded" is written by the login Handler after a successful
					// login. Only then is the warehouse list fetched. Otherwise a prompt leads to
					// the login dialog, and the user taps this button again after logging in.
					if (custmerErrorCode.toString().equals("ErrorLoginSucceeded")) {

						warehousePrograss();

					} else {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								getParent());
						builder.setTitle(getApplicationContext().getString(
								R.string.Alert));
						builder.setMessage("Vennligst log in");
						builder.setPositiveButton(getApplicationContext()
								.getString(R.string.OK),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										LayoutInflater inflater = (LayoutInflater) getApplicationContext()
												.getSystemService(
														LAYOUT_INFLATER_SERVICE);
										View layout = inflater
												.inflate(
														R.layout.loginpageforstart,
														(ViewGroup) findViewById(R.id.loginpageatstart));
										// The login dialog is built each time OK is pressed and
										// kept in loginAtStart for the login Handler to dismiss.
										loginAtStart = new Dialog(getParent());
										loginAtStart.setTitle(getApplicationContext()
												.getString(R.string.Login));
										loginAtStart.setContentView(layout);
										final EditText username = (EditText) layout
												.findViewById(R.id.usernameatstart);
										final EditText password = (EditText) layout
												.findViewById(R.id.passwordatstart);
										final EditText phoneno = (EditText) layout
												.findViewById(R.id.phoneatstart);
										try {

											// Makes the phone field a single-line phone keypad
											// with a Done action, so the editor listener below can
											// close the keyboard.
											phoneno.setSingleLine(true);

											phoneno.setInputType(InputType.TYPE_CLASS_PHONE);

											phoneno.setImeOptions(EditorInfo.IME_ACTION_DONE);

											phoneno.setOnEditorActionListener(new OnEditorActionListener() {

												@Override
												public boolean onEditorAction(
														TextView v,
														int actionId,
														KeyEvent event) {

													// && binds tighter than ||, so this reads as Done,
													// or a non-null Enter key-down event. Both are
													// handled the same way.
													if (actionId == EditorInfo.IME_ACTION_DONE || event != null
															&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
															&& event.getAction() == KeyEvent.ACTION_DOWN) {

														InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

														imm.hideSoftInputFromWindow(
																v.getWindowToken(),
																0);

														// Returning true consumes the action after the
														// keyboard is hidden. Any other action returns false
														// and keeps its default handling.
														return true;

													}

													return false;

												}

											});

										} catch (Exception e) {
											e.printStackTrace();
										}

										Button login = (Button) layout
												.findViewById(R.id.loginatstart);
										login.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// The typed values go into the custmer fields before
												// the call. The login Handler later saves these same
												// fields to preferences on success.
												custmerUserName = username
														.getText().toString();
												custmerPassWord = password
														.getText().toString();

												custmerPhoneNo = phoneno
														.getText().toString();
												LoginPrograss(custmerUserName,
														custmerPassWord,
														custmerPhoneNo);
											}
										});
										loginAtStart.show();
									}
								});
						builder.create();
						builder.show();

					}
				} else {
					LayoutInflater inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater
							.inflate(R.layout.customdilagview,
									(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.internetConnectionErrorTitle));
					dialog.setContentView(layout);
					TextView header = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button ok = (Button) layout.findViewById(R.id.ssdf);
					ok.setText(getApplicationContext().getString(R.string.OK));
					header.setText(getApplicationContext().getString(
							R.string.internetConnectionErrorMessage));
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}

			}

		});
		// Turns on touch focus on the first touch. Returning false lets the normal touch handling
		// place the cursor and raise the keyboard.
		productNumber.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				productNumber.setFocusableInTouchMode(true);
				productNumber.requestFocus();
				return false;
			}
		});
		order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// strProductCode must parse as an int here. It comes from the product load, so the
				// load has to have finished first.
				Cursor c2 = getValuesFromDB.getOrder(Integer
						.parseInt(strProductCode));
				ArrayList<String> orderList = new ArrayList<String>();
				ArrayList<String> orderListQuantity = new ArrayList<String>();
				ArrayList<String> orderListkey = new ArrayList<String>();
				// A row is kept only if columns 0, 3 and 4 are all non-null, so the three lists
				// stay the same length and index-aligned.
				if (c2 != null && c2.getCount() > 0)
					while (c2.moveToNext()) {
						if (c2.getString(3) != null && c2.getString(4) != null
								&& c2.getString(0) != null) {
							orderList.add(c2.getString(3));
							orderListQuantity.add(c2.getString(4));
							orderListkey.add(c2.getString(0));
						}
					}
				c2.close();

				boolean status = false;
				Handlevogn.flag = false;
				Double sum = 0.0;
				// sum takes the quantity of the last row whose column 3 equals strProductCode, and
				// does not add them up. For rows with code "1234567" and quantities 10 then 20,
				// sum is 20.0.
				if (orderListQuantity.size() > 0 && orderList.size() > 0) {
					for (int i = 0; i < orderListQuantity.size(); i++) {
						if (orderList.get(i).equals(strProductCode)) {
							sum = Double.valueOf(orderListQuantity.get(i));
						}
					}
				}

				// An empty field shows the quantity-range alert instead of trying to parse.
				if (!productNumber.getText().toString().equals("")) {
					int quantity = Integer.parseInt(String
							.valueOf(productNumber.getText()));
					// Requires a positive multiple of minQty, and minQty must be non-zero for the
					// modulo. With minQty 5, 15 passes, while 7 or 3 goes to checkMinQty.
					if (quantity % minQty == 0 && quantity >= minQty) {
						Double totalSum = 0.0;

						// The new quantity is added to the amount already in the cart when any
						// cart rows matched the query. Otherwise the entered amount stands alone.
						if (orderListQuantity.size() >= 1) {
							totalSum = sum
									+ Double.valueOf(productNumber.getText()
											.toString());

						} else {
							totalSum = Double.valueOf(productNumber.getText()
									.toString());
						}

						// The entered amount must be at least 1 and the combined total at most
						// 100000. For example, 20 in the cart plus 99985 entered gives 100005 and
						// shows the range alert.
						if (Double.valueOf(productNumber.getText().toString()) >= 1.0
								&& 100000.0 >= totalSum) {

							if (!status)
								getValuesFromDB.insertOrder(strProductCode,
										productNumber.getText().toString(),
										strProductValue);
							try {

								// Rebuilds the shared cart list from every order row, so the cart
								// tab shows the new entry.
								Handlevogn.katalogList.clear();
								Cursor c1 = getValuesFromDB.getOrder();
								while (c1.moveToNext()) {
									CartBean kata = new CartBean();
									kata.setZNAME(c1.getString(0));
									kata.setZLINK_WEB(c1.getString(1));
									kata.setZPRODUCTCODE(c1.getString(2));
									kata.setZPRICE(c1.getString(3));
									kata.setZLINK_PDF(c1.getString(4));
									kata.setZDESCRIPT(c1.getString(5));
									kata.setZIMAGE(c1.getString(6));
									kata.setZMINORDERQTY(c1.getInt(7));
									kata.setZ_PK(8);
									kata.setZ_PK(c1.getInt(8));
									kata.setZPRODUCTCODE(c1.getString(9));
									kata.setZPRODUCT(c1.getInt(11));
									kata.setZQUANTITY(c1.getInt(10));
									kata.set_id(c1.getInt(12));
									kata.setZCATEGORY_ID(c1.getInt(13));
									Handlevogn.katalogList.add(kata);
								}
								c1.close();
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Sound

							MediaPlayer mediaPlayer = new MediaPlayer();
							AssetFileDescriptor afd = null;
							try {
								afd = getAssets()
										.openFd("placeordersound.m4a");
							} catch (IOException e) {

								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								mediaPlayer.setDataSource(afd.getFileDescriptor(),
										afd.getStartOffset(), afd.getLength());
								afd.close();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								mediaPlayer.prepare();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							mediaPlayer.start();
							mediaPlayer.setOnCompletionListener(releaseWhenDone);

							// Finishes this screen when opened with from set. Otherwise it
							// switches the host to tab 3.
							if (from) {
								finish();
							} else {
								Home.host.setCurrentTab(3);
							}

						} else {

							// Reached when the amount is below 1 or the combined total exceeds
							// 100000.
							LayoutInflater inflater = (LayoutInflater) getApplicationContext()
									.getSystemService(LAYOUT_INFLATER_SERVICE);
							View layout = inflater
									.inflate(
											R.layout.customdilagview,
											(ViewGroup) findViewById(R.id.hdshlshljh));
							final Dialog dialog = new Dialog(getParent());
							dialog.setTitle(getApplicationContext().getString(
									R.string.Alert));
							dialog.setContentView(layout);
							TextView header = (TextView) layout
									.findViewById(R.id.dsdsdsdsds);
							Button ok = (Button) layout.findViewById(R.id.ssdf);
							ok.setText(getApplicationContext().getString(
									R.string.OK));
							header.setText(getApplicationContext().getString(
									R.string.Quantitycanonlybetween));
							ok.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					} else {
						checkMinQty();
					}
				} else {
					LayoutInflater inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater
							.inflate(R.layout.customdilagview,
									(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.Alert));
					dialog.setContentView(layout);
					TextView header = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button ok = (Button) layout.findViewById(R.id.ssdf);
					ok.setText(getApplicationContext().getString(R.string.OK));
					header.setText(getApplicationContext().getString(
							R.string.Quantitycanonlybetween));
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}

			}
		});
		faverate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the favourite, then replaces Favoritter.favProdList with a fresh list read
				// from the database, so the favourites tab reflects the addition.
				getValuesFromDB.insertfavirate(strProductCode, strProductValue);
				Favoritter.favProdList = new ArrayList<FavouritProductBean>();
				Favoritter.favProdList.clear();
				Cursor c = getValuesFromDB.getFavouriteProduct();
				while (c.moveToNext()) {
					FavouritProductBean favPro = new FavouritProductBean();
					favPro.setZPRODUCT_ID(c.getString(0));
					favPro.setZNAME(c.getString(1));
					favPro.setZPRODUCTCODE(c.getString(2));
					favPro.setZPRICE(c.getString(3));
					favPro.setZLINK_PDF(c.getString(4));
					favPro.setZLINK_WEB(c.getString(5));
					favPro.setZIMAGE(c.getString(6));
					favPro.setZMINORDERQTY(c.getInt(7));
					favPro.setZCATEGORY_ID(c.getInt(8));
					Favoritter.favProdList.add(favPro);
				}
				c.close();
				// Hidden at once so the same product cannot be added twice from this screen, then
				// the host switches to tab 2 after the sound starts.
				faverate.setVisibility(View.GONE);

				MediaPlayer mediaPlayer = new MediaPlayer();
				AssetFileDescriptor afd = null;
				try {
					afd = getAssets().openFd("placeordersound.m4a");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					mediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					afd.close();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					mediaPlayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(releaseWhenDone);

				Home.host.setCurrentTab(2);
			}
		});
	}

	/**
	 * Registers this screen at index 3 of Constants.mActivity, where callKatalogFront can finish
	 * it, and makes the host's tab widget visible again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Constants.mActivity[3] = this;
		Home.tabwig.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs every database read on a new Thread, storing the results in fields and local lists. It
	 * then posts one runnable to the UI thread that dismisses the progress dialog, shows the
	 * container, and fills the header, the specification table and the button states. productCode1
	 * is the category id and productId the product code, as passed by onCreate.
	 */
	public void callProductPurchasedData(final String productCode1,
			final String productImage, final String productId) {
		try {
			final ArrayList<String> productSpecification = new ArrayList<String>();
			final ArrayList<String> productType11 = new ArrayList<String>();
			final ArrayList<String> faverateProductId = new ArrayList<String>();
			// The dialog is cancelable, so the UI runnable checks isShowing before dismissing it.
			_progressDialog = ProgressDialog.show(getParent(), "",
					getApplicationContext().getString(R.string.Loading));
			_progressDialog.setCancelable(true);

			new Thread() {
				public void run() {

					// Temporary value: the features query below runs with this code before the
					// product row overwrites strProductCode.
					strProductCode = productId;
					getValuesFromDB.getDescription(productCode1);

					final Cursor cursor2 = getValuesFromDB
							.getVariousProductsbyProduct_id(productId);

					final Cursor cursor3 = getValuesFromDB
							.getProductFeaturesInPurchase(strProductCode);
					final Cursor cursor = getValuesFromDB.getFavouriteProduct();

					// If several rows come back, the last one wins. If none come back, the fields
					// keep their earlier values, which are null on the first load.
					while (cursor2.moveToNext()) {
						productName = cursor2.getString(1);
						productValue = cursor2.getString(7);
						productWebLink = cursor2.getString(12);
						productCode = cursor2.getString(6);
						productPrice = cursor2.getString(10);
						productPDF = cursor2.getString(11);
					}

					strProductValue = productValue;
					strProductWebLink = productWebLink;
					strProductCode = productCode;
					strProductPrice = productPrice;
					strProductPDF = productPDF;
					// The product's own description, looked up by category id and product id from
					// productBean.
					Cursor cc1 = getValuesFromDB
							.getDescriptionQuery("select ZDESCRIPT from ZPRODUCT where ZCATEGORY_ID = '"
									+ productBean.getZcategory_id()
									+ "' and ZPRODUCT_ID = '"
									+ productBean.getProductid() + "'");

					// The category's description and name. Only the first row of each result is
					// used.
					Cursor cc2 = getValuesFromDB
							.getDescriptionQuery("select ZDESCRIPT,ZCATEGORYNAME from ZCATEGORYONN where ZCATEGORY_ID = '"
									+ productBean.getZcategory_id() + "'");

					if (cc1 != null && cc1.getCount() > 0) {
						cc1.moveToFirst();

						prodDesc = cc1.getString(cc1
								.getColumnIndexOrThrow("ZDESCRIPT"));

					}

					if (cc2 != null && cc2.getCount() > 0) {
						cc2.moveToFirst();
						text2ShowNewFeature = cc2.getString(cc2
								.getColumnIndexOrThrow("ZDESCRIPT"));
						titleDescription = cc2.getString(cc2
								.getColumnIndexOrThrow("ZCATEGORYNAME"));

					}

					// Falls back to the category name from the launch extras when the database
					// gives none or an empty one.
					if (titleDescription == null
							|| String.valueOf(titleDescription)
									.equalsIgnoreCase("")) {
						titleDescription = zCatName;

					}
					// If the category description was null, the concatenation yields "null"
					// followed by a newline and the product text. The replace removes it: null
					// plus "Steel" ends as a newline then "Steel". Any other "null" in the text is
					// removed as well.
					if (prodDesc != null
							&& !String.valueOf(prodDesc).equalsIgnoreCase("")) {
						text2ShowNewFeature += "\n" + prodDesc;
						text2ShowNewFeature = text2ShowNewFeature.replace(
								"null", "");
					}

					// Each feature row adds a value and a label at the same index, which the table
					// loops rely on.
					while (cursor3.moveToNext()) {
						productSpecification.add(cursor3.getString(0));
						productType11.add(cursor3.getString(1));
					}

					while (cursor.moveToNext()) {
						faverateProductId.add(cursor.getString(0));
					}
					cursor.close();
					cursor2.close();
					cursor3.close();
					cc1.close();
					cc2.close();

					// All view changes below happen on the UI thread, after the worker has filled
					// every field they read.
					runOnUiThread(new Runnable() {

						@SuppressWarnings("deprecation")
						@Override
						public void run() {

							if (_progressDialog.isShowing()) {
								_progressDialog.dismiss();
							}

							container.setVisibility(View.VISIBLE);
							// A description that is null or only whitespace hides the arrow.
							// Otherwise the arrow shows, and tapping the row opens TopViewTapped.
							if (text2ShowNewFeature == null
									|| String.valueOf(
											text2ShowNewFeature.trim())
											.equalsIgnoreCase("")) {
								arrowtoDescription.setVisibility(View.GONE);
							} else {

								arrowtoDescription
										.setVisibility(View.VISIBLE);
								jumptodescription
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												TabGroupActivity parentActivity = (TabGroupActivity) getParent();
												Intent intent = new Intent(
														ProductPurchaseView.this,
														TopViewTapped.class);
												Bundle bundle = new Bundle();
												// Passes the product code, the currently shown
												// product value as the title, and the combined
												// description text.
												bundle.putString(
														"strProductCode",
														strProductCode);
												bundle.putString(
														"titleDescription",
														String.valueOf(showkatalogValue
																.getText()));
												bundle.putString(
														"text2ShowNewFeature",
														text2ShowNewFeature);
												intent.putExtras(bundle);
												parentActivity
														.startChildActivity(
																"TopViewTapped",
																intent, false);
											}
										});
							}

							// Products opened through separate extras never show the arrow,
							// although the row's click listener may still be set.
							if (flag) {
								arrowtoDescription.setVisibility(View.GONE);
							}

							try {
								// This local flag holds whether the sdcard helper found the image,
								// not the launch flag field.
								boolean flag = sdcardToBm.isImageExist(
										productImage, productImageOn);
								if (!flag) {
									assetToBm = new AssetToBmImage(
											ProductPurchaseView.this);
									// Drops a .JPG or .jpg suffix and adds .PNG, so "A100.jpg"
									// becomes "A100.PNG". The result is kept in b, which enables
									// tap-to-zoom.
									b = assetToBm.assetImage(productImage
											.replace(".JPG", "").replace(".jpg",
													"")
											+ ".PNG");
									productImageOn.setImageBitmap(b);

								}
							} catch (Exception e) {
								Log.e("ProductPurchaseView", "Image missing");
							}

							// Splits the code into 2, 3 and 2 characters and needs at least seven.
							// For example, "1234567" shows as "Elnr: 12 345 67".
							showkatalogValueHeadre.setText("Elnr: "
									+ strProductCode.substring(0, 2) + " "
									+ strProductCode.substring(2, 5) + " "
									+ strProductCode.substring(5, 7));

							showkatalogValue.setText(strProductValue);
							showkatalogPrice.setText(strProductPrice);
							// The Elnummer label and its formatted value are appended last, so the
							// indexes of the feature rows read earlier stay the same.
							productType11.add("Elnummer");
							productSpecification.add(strProductCode.substring(
									0, 2)
									+ " "
									+ strProductCode.substring(2, 5)
									+ " "
									+ strProductCode.substring(5, 7));

							// Clears rows from any earlier load before the table is rebuilt.
							productTypes.removeAllViewsInLayout();
							Display display = getWindowManager()
									.getDefaultDisplay();
							width = display.getWidth();
							height = display.getHeight();

							// The label column is half the screen width minus 70 pixels, so a
							// 480-pixel-wide display gives labels 170 pixels wide.
							LinearLayout.LayoutParams productVal = new LinearLayout.LayoutParams(
									width / 2 - 70,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							LinearLayout.LayoutParams productType = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);

							try {
								// The Elnummer row comes first, followed by the minimum order quantity row
								for (int i = 0; i < productType11.size(); i++) {
									if (String.valueOf(productType11.get(i))
											.contains("Elnummer")) {
										LinearLayout relativeLayout = new LinearLayout(
												getApplicationContext());
										relativeLayout.setBackgroundColor(Color
												.parseColor("#FFFFFF"));
										relativeLayout
												.setOrientation(LinearLayout.HORIZONTAL);

										TextView productValueBlue1 = new TextView(
												ProductPurchaseView.this);
										productValueBlue1
												.setPadding(5, 5, 5, 5);
										productValueBlue1
												.setLayoutParams(productVal);
										productValueBlue1
												.setTextColor(Color.BLACK);
										productValueBlue1.setTextSize(12);
										productValueBlue1.setText(productType11
												.get(i) + ":");
										relativeLayout
												.addView(productValueBlue1);

										productType
												.setMargins(1, 0, 0, 0);
										TextView productTypeWite = new TextView(
												ProductPurchaseView.this);
										productTypeWite.setPadding(5, 5, 5, 5);
										productTypeWite
												.setLayoutParams(productType);
										productTypeWite
												.setTextColor(Color.BLACK);
										productTypeWite.setTextSize(12);
										productTypeWite
												.setText(productSpecification
														.get(i));
										relativeLayout.addView(productTypeWite);
										productTypes.addView(relativeLayout);

										LinearLayout relativeLayout1 = new LinearLayout(
												getApplicationContext());
										relativeLayout1
												.setBackgroundColor(Color
														.parseColor("#E6E6E6"));
										relativeLayout1
												.setOrientation(LinearLayout.HORIZONTAL);

										TextView productValueBlue3 = new TextView(
												ProductPurchaseView.this);
										productValueBlue3
												.setPadding(5, 5, 5, 5);
										productValueBlue3
												.setLayoutParams(productVal);
										productValueBlue3
												.setTextColor(Color.BLACK);
										productValueBlue3.setTextSize(12);
										productValueBlue3
												.setText("Minste best. ant:");
										relativeLayout1
												.addView(productValueBlue3);

										productType
												.setMargins(1, 0, 0, 0);
										TextView productTypeWite3 = new TextView(
												ProductPurchaseView.this);
										productTypeWite3.setPadding(5, 5, 5, 5);
										productTypeWite3
												.setLayoutParams(productType);
										productTypeWite3
												.setTextColor(Color.BLACK);
										productTypeWite3.setTextSize(12);
										productTypeWite3
												.setText(new StringBuilder()
														.append(minQty)
														.toString());
										relativeLayout1
												.addView(productTypeWite3);
										productTypes.addView(relativeLayout1);

									}

								}
								// Feature rows alternate by their list index: odd indexes get the
								// grey E6E6E6 background and even ones white.
								for (int i = 0; i < productType11.size(); i++) {
									if (!String.valueOf(productType11.get(i))
											.contains("Elnummer")) {
										LinearLayout relativeLayout = new LinearLayout(
												getApplicationContext());
										if (i % 2 != 0) {
											relativeLayout
													.setBackgroundColor(Color
															.parseColor("#E6E6E6"));
										} else {
											relativeLayout
													.setBackgroundColor(Color
															.parseColor("#FFFFFF"));
										}

										relativeLayout
												.setOrientation(LinearLayout.HORIZONTAL);

										TextView productValueBlue1 = new TextView(
												ProductPurchaseView.this);
										productValueBlue1
												.setPadding(5, 5, 5, 5);
										productValueBlue1
												.setLayoutParams(productVal);
										productValueBlue1
												.setTextColor(Color.BLACK);
										productValueBlue1.setTextSize(12);
										productValueBlue1.setText(productType11
												.get(i) + ":");
										relativeLayout
												.addView(productValueBlue1);

										productType
												.setMargins(1, 0, 0, 0);
										TextView productTypeWite = new TextView(
												ProductPurchaseView.this);
										productTypeWite.setPadding(5, 5, 5, 5);
										productTypeWite
												.setLayoutParams(productType);
										productTypeWite
												.setTextColor(Color.BLACK);
										productTypeWite.setTextSize(12);
										productTypeWite
												.setText(productSpecification
														.get(i));
										relativeLayout.addView(productTypeWite);
										productTypes.addView(relativeLayout);

									}
								}

								// Resets strProductCode to the code from the product row before
								// the favourite check below compares against it.
								strProductCode = productCode;

							} catch (Exception e) {

							}
							// A missing web link removes its button with GONE. A missing PDF link
							// only makes its button INVISIBLE, so that button still takes up its
							// space.
							if (strProductWebLink != null) {
								efo.setClickable(true);
								efo.setVisibility(View.VISIBLE);
							} else {
								efo.setVisibility(View.GONE);
							}
							if (strProductPDF != null) {
								fvo.setClickable(true);
								fvo.setVisibility(View.VISIBLE);
							} else {
								fvo.setClickable(false);
								fvo.setVisibility(View.INVISIBLE);
							}

							// The button is hidden and the loop stops at the first favourite id
							// equal to the code. Each earlier mismatch sets it visible, and with
							// no favourites the loop never runs, leaving the layout's visibility
							// unchanged.
							for (int i = 0; i < faverateProductId.size(); i++) {
								if (faverateProductId.get(i).equals(
										strProductCode)) {
									Log.i("I am in If", "I am in If");
									faverate.setVisibility(View.GONE);
									break;
								} else {
									Log.i("I am in else", "I am in else");
									faverate.setVisibility(View.VISIBLE);
								}
							}
						}
					});

				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls the SOAP login on a worker thread, fills loginBean from the reply, and sends 1 to
	 * _handle when parsing completes or 0 on any exception.
	 */
	@SuppressWarnings("deprecation")
	private void LoginPrograss(final String usernameSend,
			final String passwordSend, final String phoneSend) {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getApplicationContext().getString(R.string.Loading));
		Thread _thread = new Thread() {
			public void run() {
				int result;
				try {
					Log.e("usernameSend", usernameSend);
					Log.e("phoneSend", phoneSend);
					loginBean = new LoginBean();
					// A cast, missing property or number-parse failure anywhere in this parsing
					// lands in the catch and reports 0.
					SoapObject LoginResult = (SoapObject) calling.wsLogin(
							"Login", usernameSend, passwordSend, phoneSend);
					loginBean.setSessionKey(String.valueOf(LoginResult
							.getProperty("SessionKey")));

					loginBean.setAllowShopping(Boolean.valueOf(LoginResult
							.getProperty("AllowShopping").toString()));
					loginBean.setAllowCustomerPrices(Boolean
							.valueOf(LoginResult.getProperty(
									"AllowCustomerPrices").toString()));
					// Each ProjectNumbers child holds the project number at index 0, which is
					// parsed as an int, and the name at index 1.
					SoapObject ProjectNumbers = (SoapObject) LoginResult
							.getProperty("ProjectNumbers");
					int ProjectNumbersCount = ProjectNumbers.getPropertyCount();
					ArrayList<Object> arrayList = new ArrayList<Object>();
					for (int intProjectNumbers = 0; intProjectNumbers < ProjectNumbersCount; intProjectNumbers++) {
						arrayList.add(ProjectNumbers
								.getProperty(intProjectNumbers));
					}
					for (int counttt = 0; counttt < arrayList.size(); counttt++) {
						SoapObject tempSO = (SoapObject) arrayList
								.get(counttt);
						ProjectRes prjRes = new ProjectRes();
						prjRes.setProjectName(tempSO.getProperty(1).toString());
						prjRes.setProjectNumber(Integer.parseInt(tempSO
								.getProperty(0).toString()));
						loginBean.setProjectRes(prjRes);
					}

					// String.valueOf turns a missing ErrorCode into the text "null", which matches
					// none of the codes the Handler checks.
					loginBean.setErrorCode(String.valueOf(LoginResult
							.getProperty("ErrorCode")));

					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
				}
				// The result crosses to the UI thread through a Message whose what field carries 1
				// or 0.
				Message _msg = new Message();
				_msg.what = result;
				_handle.sendMessage(_msg);
			}

		};
		_thread.start();
	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch dialogs and views.
	 */
	@SuppressLint("HandlerLeak")
	Handler _handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int result = msg.what;
			_progressDialog.dismiss();
			try {
				// On 1, one dialog is chosen by the server's error code. Any other code only
				// dismisses the progress dialog.
				if (result == 1) {
					if (loginBean.getErrorCode().equals("ErrorLoginSucceeded")) {
						loginAtStart.setCancelable(true);

						// On success, saves the session key, the customer price flag, the error
						// code and the entered credentials, which later store-button taps read
						// back.
						SharedPreferences.Editor _rememberLoginEdit = torritorPreferences
								.edit();
						// Remember the user for next time
						_rememberLoginEdit.putString("strSessionKey",
								loginBean.getSessionKey());
						_rememberLoginEdit.putString("AllowCustomerPrices",
								String.valueOf(loginBean
										.isAllowCustomerPrices()));

						_rememberLoginEdit.putString("ErrorCode",
								loginBean.getErrorCode());
						_rememberLoginEdit.putString("UserName",
								custmerUserName);
						_rememberLoginEdit.putString("Password",
								custmerPassWord);
						_rememberLoginEdit.putString("PhoneNo", custmerPhoneNo);
						_rememberLoginEdit.commit();

						LayoutInflater inflater = (LayoutInflater) getApplicationContext()
								.getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater
								.inflate(R.layout.customdilagview,
										(ViewGroup) findViewById(R.id.hdshlshljh));
						final Dialog dialog = new Dialog(getParent());
						dialog.setTitle(getApplicationContext().getString(
								R.string.Alert));
						dialog.setContentView(layout);
						TextView header = (TextView) layout
								.findViewById(R.id.dsdsdsdsds);
						Button ok = (Button) layout.findViewById(R.id.ssdf);
						ok.setText(getApplicationContext().getString(
								R.string.OK));
						header.setText(getApplicationContext().getString(
								R.string.Youhavesuccesfullyloggedin));
						ok.setOnClickListener(new OnClickListener() {
							@SuppressLint("UseValueOf")
							@Override
							public void onClick(View v) {

								// Reloads every custmer field from what was just committed before
								// closing both the message dialog and the login dialog.
								custmerSessionKey = torritorPreferences
										.getString("strSessionKey", null);
								custmerSpecificPrize = torritorPreferences
										.getString("AllowCustomerPrices",
												"false");
								custmerErrorCode = torritorPreferences
										.getString("ErrorCode",
												"ErrorLoginFailed");
								custmerUserName = torritorPreferences
										.getString("UserName", "abc");
								custmerPassWord = torritorPreferences
										.getString("Password", "def");
								custmerPhoneNo = torritorPreferences
										.getString("PhoneNo", "ghi");

								loginAtStart.dismiss();
								dialog.dismiss();
							}
						});
						dialog.show();
					} else if (loginBean.getErrorCode().equals(
							"ErrorLoginFailed")) {

						LayoutInflater inflater = (LayoutInflater) getApplicationContext()
								.getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater
								.inflate(R.layout.customdilagview,
										(ViewGroup) findViewById(R.id.hdshlshljh));
						final Dialog dialog = new Dialog(getParent());
						dialog.setTitle(getApplicationContext().getString(
								R.string.Alert));
						dialog.setContentView(layout);
						TextView header = (TextView) layout
								.findViewById(R.id.dsdsdsdsds);
						Button ok = (Button) layout.findViewById(R.id.ssdf);
						ok.setText(getApplicationContext().getString(
								R.string.OK));
						header.setText(getApplicationContext().getString(
								R.string.InvalidUsernameandPassword));
						ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();

					} else if (loginBean.getErrorCode().equals(
							"ErrorLoginDenied")) {

						LayoutInflater inflater = (LayoutInflater) getApplicationContext()
								.getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater
								.inflate(R.layout.customdilagview,
										(ViewGroup) findViewById(R.id.hdshlshljh));
						final Dialog dialog = new Dialog(getParent());

						dialog.setTitle(getApplicationContext().getString(
								R.string.Alert));
						dialog.setContentView(layout);
						TextView header = (TextView) layout
								.findViewById(R.id.dsdsdsdsds);
						Button ok = (Button) layout.findViewById(R.id.ssdf);
						ok.setText(getApplicationContext().getString(
								R.string.OK));
						header.setText(getApplicationContext().getString(
								R.string.LoginhasbeenclosedbyTorritor));
						ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();

					} else if (loginBean.getErrorCode().equals(
							"ErrorLoginException")) {

						LayoutInflater inflater = (LayoutInflater) getApplicationContext()
								.getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater
								.inflate(R.layout.customdilagview,
										(ViewGroup) findViewById(R.id.hdshlshljh));
						final Dialog dialog = new Dialog(getParent());
						dialog.setTitle(getApplicationContext().getString(
								R.string.Alert));
						dialog.setContentView(layout);
						TextView header = (TextView) layout
								.findViewById(R.id.dsdsdsdsds);
						Button ok = (Button) layout.findViewById(R.id.ssdf);
						ok.setText(getApplicationContext().getString(
								R.string.OK));
						header.setText(getApplicationContext().getString(
								R.string.InvalidUser));
						ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();

					} else if (loginBean.getErrorCode().equals(
							"ErrorInvalidPhoneNumber")) {

						LayoutInflater inflater = (LayoutInflater) getApplicationContext()
								.getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater
								.inflate(R.layout.customdilagview,
										(ViewGroup) findViewById(R.id.hdshlshljh));
						final Dialog dialog = new Dialog(getParent());
						dialog.setTitle(getApplicationContext().getString(
								R.string.Alert));
						dialog.setContentView(layout);
						TextView header = (TextView) layout
								.findViewById(R.id.dsdsdsdsds);
						Button ok = (Button) layout.findViewById(R.id.ssdf);
						ok.setText(getApplicationContext().getString(
								R.string.OK));
						header.setText(getApplicationContext().getString(
								R.string.Phonenumbernotrecognized));
						ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				} else {
					LayoutInflater inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater
							.inflate(R.layout.customdilagview,
									(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.Information));
					dialog.setContentView(layout);
					TextView header = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button ok = (Button) layout.findViewById(R.id.ssdf);
					ok.setText(getApplicationContext().getString(R.string.OK));
					header.setText(getApplicationContext().getString(
							R.string.Theserviceiscurrentlynotavailable));
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Parallel lists: the name at an index belongs to the warehouse ID at the same index. Both are
	 * replaced on each fetch.
	 */
	ArrayList<Object> wareHouseList = new ArrayList<Object>();
	ArrayList<Object> wareHouseIdList = new ArrayList<Object>();

	/**
	 * Calls GetWarehouses on a worker thread with the stored session key and sends 1 or 0 to
	 * _handle2.
	 */
	private void warehousePrograss() {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getApplicationContext().getString(R.string.Loading));
		Thread _thread = new Thread() {
			public void run() {
				int result;
				try {

					custmerSessionKey = torritorPreferences.getString(
							"strSessionKey", null);
					custmerSpecificPrize = torritorPreferences.getString(
							"AllowCustomerPrices", "false");
					custmerErrorCode = torritorPreferences.getString(
							"ErrorCode", "ErrorLoginFailed");
					custmerUserName = torritorPreferences.getString(
							"UserName", "abc");
					custmerPassWord = torritorPreferences.getString(
							"Password", "def");
					custmerPhoneNo = torritorPreferences.getString(
							"PhoneNo", "ghi");

					// Each property of the reply is a warehouse with "WarehouseID" and "Name"
					// children, and both are stored as strings.
					SoapObject Warehouse = (SoapObject) calling.wsWareHouse(
							"GetWarehouses", custmerSessionKey);

					wareHouseList = new ArrayList<Object>();
					wareHouseIdList = new ArrayList<Object>();
					ArrayList<Object> arrayList = new ArrayList<Object>();
					for (int i = 0; i < Warehouse.getPropertyCount(); i++) {
						arrayList.add(Warehouse.getProperty(i));
					}

					for (int counttt = 0; counttt < arrayList.size(); counttt++) {
						SoapObject tempSO = (SoapObject) arrayList
								.get(counttt);
						wareHouseIdList.add(tempSO.getProperty("WarehouseID")
								.toString());
						wareHouseList
								.add(tempSO.getProperty("Name").toString());
					}

					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Exception", e.toString());
					result = 0;
				}
				Message _msg = new Message();
				_msg.what = result;
				_handle2.sendMessage(_msg);
			}

		};
		_thread.start();
	}

	/**
	 * Names shown in the warehouse picker, indexed like wareHouseIdList.
	 */
	private CharSequence[] items1 = null;

	/**
	 * Shows the warehouse names as a single-choice list, or a service-unavailable dialog when the
	 * fetch failed.
	 */
	@SuppressLint("HandlerLeak")
	Handler _handle2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int result = msg.what;
			_progressDialog.dismiss();
			try {
				if (result == 1) {
					items1 = null;
					items1 = new CharSequence[wareHouseList.size()];
					// Preselects the last saved warehouse, ignoring case. With a saved "North" and
					// names A, north, C, pos is 1. No saved name or no match leaves pos at 0.
					String selectedLast = getSelectedWarehouse();
					int pos = 0;
					for (int i = 0; i < wareHouseList.size(); i++) {
						items1[i] = (CharSequence) wareHouseList.get(i);
						if (!selectedLast.equalsIgnoreCase("")
								&& selectedLast.equalsIgnoreCase(String
										.valueOf(items1[i]))) {
							pos = i;
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getParent());
					builder.setTitle(getApplicationContext().getString(
							R.string.SelectWarehouse));
					builder.setSingleChoiceItems(items1, pos,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									setSelectedWareHouse(String
											.valueOf(items1[item]));

									dialog.dismiss();
									// The chosen index picks the ID from the parallel list, and
									// the name is saved first so it is preselected next time.
									inventryStatusPrograss(wareHouseIdList
											.get(item).toString());
								}
							});
					builder.create();
					builder.show();
				} else {

					LayoutInflater inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater
							.inflate(R.layout.customdilagview,
									(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.Information));
					dialog.setContentView(layout);
					TextView header = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button ok = (Button) layout.findViewById(R.id.ssdf);
					ok.setText(getApplicationContext().getString(R.string.OK));
					header.setText(getApplicationContext().getString(
							R.string.Theserviceiscurrentlynotavailable));
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Calls GetInventoryStatusWithAddress on a worker thread with the session key, the chosen
	 * warehouse ID and strProductCode, and stores the reply as text for _handle3.
	 */
	private void inventryStatusPrograss(final String WarehouseID) {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getApplicationContext().getString(R.string.Loading));
		Thread _thread = new Thread() {
			public void run() {
				int result;
				try {

					custmerSessionKey = torritorPreferences.getString(
							"strSessionKey", null);
					custmerSpecificPrize = torritorPreferences.getString(
							"AllowCustomerPrices", "false");
					custmerErrorCode = torritorPreferences.getString(
							"ErrorCode", "ErrorLoginFailed");
					custmerUserName = torritorPreferences.getString(
							"UserName", "abc");
					custmerPassWord = torritorPreferences.getString(
							"Password", "def");
					custmerPhoneNo = torritorPreferences.getString(
							"PhoneNo", "ghi");

					inventryStatus = calling.wsInvntryStatus(
							"GetInventoryStatusWithAddress", custmerSessionKey,
							WarehouseID, strProductCode).toString();

					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
				}
				Message _msg = new Message();
				_msg.what = result;
				_handle3.sendMessage(_msg);
			}

		};
		_thread.start();
	}

	/**
	 * On 1, the stock text goes into the availability label. On 0, a service-unavailable dialog is
	 * shown.
	 */
	@SuppressLint("HandlerLeak")
	Handler _handle3 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int result = msg.what;
			_progressDialog.dismiss();
			try {
				if (result == 1) {

					aveblity.setText(inventryStatus);

				} else {

					LayoutInflater inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater
							.inflate(R.layout.customdilagview,
									(ViewGroup) findViewById(R.id.hdshlshljh));
					final Dialog dialog = new Dialog(getParent());
					dialog.setTitle(getApplicationContext().getString(
							R.string.Information));
					dialog.setContentView(layout);
					TextView header = (TextView) layout
							.findViewById(R.id.dsdsdsdsds);
					Button ok = (Button) layout.findViewById(R.id.ssdf);
					ok.setText(getApplicationContext().getString(R.string.OK));
					header.setText(getApplicationContext().getString(
							R.string.Theserviceiscurrentlynotavailable));
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Downloads the product picture on a worker thread, keyed by the product code, then hands over
	 * to _handlee to show it full screen.
	 */
	private void ImageLoadingPrograss() {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getApplicationContext().getString(R.string.Loading));
		Thread _thread = new Thread() {
			public void run() {
				int result;
				String code = String.valueOf(productBean.getZproductcode());
				try {

					// The return value is ignored, so a download that failed with an IOException
					// still reports 1. _handlee then finds imageBitmap1 null and uses the local
					// picture instead.
					getBitmapFromURL("http://images.catalog.example/map.aspx?pic="
							+ code);

					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("Exception", e.toString());
					result = 0;
				}
				Message _msg = new Message();
				_msg.what = result;
				_handlee.sendMessage(_msg);
			}

		};
		_thread.start();
	}

	/**
	 * Shows the picture in a title-less dialog that closes on any touch. It falls back to the
	 * sdcard or asset copy when no download is available.
	 */
	@SuppressLint("HandlerLeak")
	Handler _handlee = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int result = msg.what;
			_progressDialog.dismiss();
			try {
				if (result == 1) {
					final Dialog dialog = new Dialog(getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					ImageView zoomimage = new ImageView(ProductPurchaseView.this);

					if (imageBitmap1 == null) {
						// The minimum size is twice the screen width and 1.5 times its height. For
						// a 480 by 800 display that is 960 by 1200.
						zoomimage.setMinimumWidth(width * 4 / 2);
						zoomimage.setMinimumHeight(height * 3 / 2);
						String code = String.valueOf(productBean
								.getZproductcode());
						boolean flag = sdcardToBm.isImageExist(code, zoomimage);
						if (!flag) {

							AssetToBmImage assetToBm = new AssetToBmImage(
									ProductPurchaseView.this);
							zoomimage.setImageBitmap(assetToBm
									.assetImage(code.replace(".JPG", "")
											.replace(".jpg", "")
											+ ".PNG"));
						}
					} else {
						zoomimage.setMinimumWidth(width * 4 / 2);
						zoomimage.setMinimumHeight(height * 3 / 2);
						zoomimage.setImageBitmap(imageBitmap1);
					}

					dialog.setContentView(zoomimage);

					zoomimage.setOnTouchListener(new OnTouchListener() {

						@SuppressWarnings("deprecation")
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							dialog.dismiss();
							return false;
						}
					});
					dialog.show();
				}
			} catch (Exception e) {
				// If building the dialog throws, a second attempt is made with the local picture
				// only, using the same sizing and dismiss-on-touch behaviour.
				final Dialog dialog = new Dialog(getParent());

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				ImageView zoomimage = new ImageView(ProductPurchaseView.this
						.getParent());

				zoomimage.setMinimumWidth(width * 4 / 2);
				zoomimage.setMinimumHeight(height * 3 / 2);
				String code = String
						.valueOf(productBean.getZproductcode());

				AssetToBmImage assetToBm = new AssetToBmImage(
						ProductPurchaseView.this);
				boolean flag = sdcardToBm
						.isImageExist(code, zoomimage);
				if (!flag) {

					zoomimage.setImageBitmap(assetToBm.assetImage(code
							.replace(".JPG", "").replace(".jpg", "")
							+ ".PNG"));
				}

				dialog.setContentView(zoomimage);

				zoomimage.setOnTouchListener(new OnTouchListener() {

					@SuppressWarnings("deprecation")
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						dialog.dismiss();
						return false;
					}
				});

				dialog.show();

			}
		}
	};

	/**
	 * Fetches src over HTTP and decodes it into imageBitmap1. It returns true once the stream is
	 * read, and false on an IOException.
	 */
	public Boolean getBitmapFromURL(String src) {
		try {
			try {
				if (imageBitmap1 != null) {
					// Frees the previous download before a new one replaces it. Any error while
					// recycling is logged and ignored.
					imageBitmap1.recycle();
					imageBitmap1 = null;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();

			// decodeStream returns null for data it cannot decode, so imageBitmap1 can be null
			// even when the method returns true.
			imageBitmap1 = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Saves the chosen warehouse name under "wareHouse" in the same preferences as the login.
	 */
	private void setSelectedWareHouse(String wareHouse) {
		SharedPreferences.Editor _rememberLoginEdit = torritorPreferences
				.edit();
		_rememberLoginEdit.putString("wareHouse", wareHouse);
		_rememberLoginEdit.commit();

	}

	/**
	 * Returns an empty string when no warehouse has been chosen yet, which the picker treats as no
	 * preselection.
	 */
	private String getSelectedWarehouse() {
		return torritorPreferences.getString("wareHouse", "");
	}

	/**
	 * Finishes the registered screens from index 1 upward, then switches the host to tab 0.
	 */
	private void callKatalogFront() {
		try {
			// Index 0 is skipped. One try covers the whole loop, so the first entry that throws
			// stops the remaining finish calls.
			for (int i = 1; i < Constants.mActivity.length; i++) {
				Constants.mActivity[i].finish();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		Home.host.setCurrentTab(0);
	}

	/**
	 * Non-cancelable message dialog whose OK button returns to the first tab through
	 * callKatalogFront.
	 */
	private void orderDone() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.customdilagview,
				(ViewGroup) findViewById(R.id.hdshlshljh));
		final Dialog dialog = new Dialog(getParent());
		dialog.setTitle(getApplicationContext().getString(R.string.Information));
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		TextView header = (TextView) layout.findViewById(R.id.dsdsdsdsds);
		Button ok = (Button) layout.findViewById(R.id.ssdf);
		ok.setText(getApplicationContext().getString(R.string.OK));
		header.setText(getApplicationContext().getString(
				R.string.Theserviceiscurrentlynotavailable));
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callKatalogFront();
			}
		});
		dialog.show();
	}

	/**
	 * Non-cancelable dialog shown when a quantity is below minQty or not a multiple of it.
	 */
	private void checkMinQty() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.customdilagview,
				(ViewGroup) findViewById(R.id.hdshlshljh));
		final Dialog dialog = new Dialog(getParent());
		dialog.setTitle(getApplicationContext().getString(R.string.Information));
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		TextView header = (TextView) layout.findViewById(R.id.dsdsdsdsds);
		Button ok = (Button) layout.findViewById(R.id.ssdf);
		ok.setText(getApplicationContext().getString(R.string.OK));
		// The message includes minQty twice: once as the minimum order quantity and once as the
		// required divisor.
		header.setText("Antallet er ugyldig."
				+ " Minste bestillingsantall er " + minQty + ", og antallet du bestiller m\u00e5 v\u00e6re delelig med "
				+ minQty + ".");
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
