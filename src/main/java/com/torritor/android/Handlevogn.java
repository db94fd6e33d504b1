/*
 * Runs the cart screen inside a tab group. onResume reloads ZCART rows into the static katalogList
 * when flag is false, and showCart draws them with their total and a count badge on tab index 3.
 * The menu dialog toggles delete mode, starts a send or fetches customer prices. A send is a chain
 * of dialogs and worker threads: delivery method, a warehouse list for pickup, a login that
 * returns projects, a comment dialog with confirmation, and then the order call. Each worker
 * passes its result to a Handler, which updates the views on the main thread. An offline or failed
 * send files the lines as pending orders, and that path and a successful send both empty the cart.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * The cart: lists the cart lines with their sum, changes and deletes lines, shows customer
 * prices and sends the order, or keeps it as pending orders when it cannot be sent.
 */
public class Handlevogn extends Activity {

	/**
	 * loadCart and emptyCart replace this list with a new one rather than clearing it, so an
	 * adapter built earlier would keep the old lines; showCart therefore builds a new adapter on
	 * every call.
	 */
	static List<CartBean> katalogList = new ArrayList<CartBean>();
	/**
	 * False when ZCART changed elsewhere; the cart reloads its lines on the next resume.
	 */
	static boolean flag = false;
	/**
	 * Set by ProjectNoWithAddress when a project was picked.
	 */
	static boolean isInventryClicked = false;

	private ListView cartList;
	private TextView emptyText, subtotal;
	private DatabaseHelper helper;
	private SoapWebServiceCalling serviceCalling;
	private SharedPreferences torritorPreferences;
	private SdcardToBmImage sdcardToBm;
	private AssetToBmImage asstToBm;
	private ProgressDialog _progressDialog;
	/**
	 * Delete mode: while true, every row shows its delete button, and Back leaves delete mode
	 * instead of switching tabs.
	 */
	private boolean deleteFlag = false;
	/**
	 * Customer prices by product number, filled by QueryPrices.
	 */
	private Map<String, String> customerPrices = new HashMap<String, String>();
	/**
	 * Filled by warehousePrograss in the same loop as wareHouseIdList, so the name at index i
	 * belongs to the id at index i.
	 */
	private ArrayList<Object> wareHouseList = new ArrayList<Object>();
	private ArrayList<Object> wareHouseIdList = new ArrayList<Object>();
	/**
	 * Parallel to projectName and filled in the same loop; onResume reads it at
	 * ProjectNoWithAddress.clickedPos.
	 */
	private ArrayList<String> projectNumber = new ArrayList<String>();
	private ArrayList<String> projectName = new ArrayList<String>();
	/**
	 * "delivery" or "pickup" while an order is being put together, null otherwise.
	 */
	String deleveryMethodCheck;
	/**
	 * Set only when a pickup warehouse is picked, and null for delivery and offline sends; it is
	 * copied into every OrderItems line and pending-order row.
	 */
	private String wareHouseId;
	/**
	 * Prefill for the reference field in commentDialog; it is empty unless a project was picked.
	 */
	private String projectNumberWareHouse = "";
	private Dialog menuDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		torritorPreferences = getApplicationContext().getSharedPreferences(
				"torritorPreferences", Context.MODE_PRIVATE);
		helper = new DatabaseHelper(this);
		serviceCalling = new SoapWebServiceCalling();
		sdcardToBm = new SdcardToBmImage(this);
		asstToBm = new AssetToBmImage(this);
		cartList = (ListView) findViewById(R.id.lstFavorite);
		emptyText = (TextView) findViewById(R.id.textView1);
		subtotal = (TextView) findViewById(R.id.text99);
		((Button) findViewById(R.id.menubutton))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						menuoptn();
					}
				});
		// A tap opens the line's product in the parent tab group; a long tap edits its quantity
		// instead.
		cartList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CartBean line = katalogList.get(position);
				// The cast needs this screen to run inside a TabGroupActivity, and throws
				// ClassCastException otherwise.
				TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				Intent intent = new Intent(Handlevogn.this,
						ProductPurchaseView.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("from", true);
				bundle.putBoolean("flag", true);
				bundle.putString("minorder",
						String.valueOf(line.getZMINORDERQTY()));
				bundle.putInt("categoryid", line.getZCATEGORY_ID());
				bundle.putString("image", line.getZIMAGE());
				bundle.putString("productcode", line.getZPRODUCTCODE());
				// The product code is parsed as an int, so it must be all digits within int range;
				// for example, "1012345" gives 1012345.
				bundle.putInt("productid",
						Integer.parseInt(line.getZPRODUCTCODE()));
				bundle.putString("zCatName", line.getZNAME());
				intent.putExtras(bundle);
				parentActivity.startChildActivity("ProductPurchaseView",
						intent, false);
			}
		});
		cartList.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				changeQuantity(katalogList.get(position));
				// Returning true consumes the long tap, so the item click does not also fire.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Home.tabwig.setVisibility(View.VISIBLE);
		// The rows are reread from the database only when flagged stale; otherwise the in-memory
		// list is just redrawn.
		if (!flag) {
			loadCart();
			flag = true;
		}
		// This runs on return from ProjectNoWithAddress during a send: the picked project's number
		// becomes the reference prefill. isInventryClicked is cleared first, so a later resume
		// does not open the comment dialog again.
		if (deleveryMethodCheck != null && isInventryClicked) {
			isInventryClicked = false;
			projectNumberWareHouse = projectNumber
					.get(ProjectNoWithAddress.clickedPos);
			commentDialog();
		}
		// Runs on every resume, so the badge and total follow changes made to katalogList
		// elsewhere.
		showCart();
	}

	@Override
	public void onBackPressed() {
		// In delete mode, Back only leaves that mode; otherwise it switches to the first tab
		// instead of closing the screen.
		if (deleteFlag) {
			deleteFlag = false;
			showCart();
		} else {
			Home.host.setCurrentTab(0);
		}
	}

	/**
	 * Reads the cart lines from ZCART into katalogList.
	 */
	private void loadCart() {
		// The indexes are positions in the cursor from getOrder, and index 2 is not read, so any
		// change to that query's column order must be mirrored here.
		katalogList = new ArrayList<CartBean>();
		Cursor c1 = helper.getOrder();
		while (c1.moveToNext()) {
			CartBean kata = new CartBean();
			kata.setZNAME(c1.getString(0));
			kata.setZLINK_WEB(c1.getString(1));
			kata.setZPRICE(c1.getString(3));
			kata.setZLINK_PDF(c1.getString(4));
			kata.setZDESCRIPT(c1.getString(5));
			kata.setZIMAGE(c1.getString(6));
			kata.setZMINORDERQTY(c1.getInt(7));
			kata.setZ_PK(c1.getInt(8));
			kata.setZPRODUCTCODE(c1.getString(9));
			kata.setZQUANTITY(c1.getInt(10));
			kata.setZPRODUCT(c1.getInt(11));
			kata.set_id(c1.getInt(12));
			kata.setZCATEGORY_ID(c1.getInt(13));
			katalogList.add(kata);
		}
		c1.close();
	}

	/**
	 * Shows the lines, the sum of price times quantity and the badge with the line count.
	 */
	private void showCart() {
		if (katalogList.size() > 0) {
			// isShown is false for a hidden badge, so after an empty cart has hidden it, a new
			// BadgeView is added to the tab rather than the old one being shown again.
			if (Home.badgeOrder == null || !Home.badgeOrder.isShown()) {
				Home.badgeOrder = new BadgeView(this, Home.tabs, 3);
				Home.badgeOrder.setBackgroundResource(R.drawable.red_circle);
				Home.badgeOrder.setBadgeMargin(2, -1);
				Home.badgeOrder.show();
			}
			Home.badgeOrder.setText(String.valueOf(katalogList.size()));
			cartList.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			subtotal.setVisibility(View.VISIBLE);
		} else {
			if (Home.badgeOrder != null)
				Home.badgeOrder.hide();
			cartList.setVisibility(View.GONE);
			subtotal.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(getString(R.string.noProductAtCart));
		}
		// The total uses the customer price where one was fetched; for example, 12,50 x 4 plus 1
		// 249,00 x 1 gives 50 + 1249 = 1299, shown as 1299,00.
		double sum = 0;
		for (CartBean line : katalogList) {
			sum += parsePrice(linePrice(line)) * line.getZQUANTITY();
		}
		subtotal.setText(getString(R.string.Subtotal) + ": " + formatPrice(sum));
		cartList.setAdapter(new CartList(this, katalogList));
	}

	/**
	 * The customer price where one was fetched, else the list price.
	 */
	private String linePrice(CartBean line) {
		// Customer prices are keyed by product code, the same key QueryPrices fills.
		String price = customerPrices.get(line.getZPRODUCTCODE());
		return price != null ? price : line.getZPRICE();
	}

	/**
	 * Reads a price as the catalogue writes it, e.g. "1 249,00"; text that is no number reads 0.
	 */
	static double parsePrice(String price) {
		// Spaces and no-break spaces are removed, then the comma becomes a decimal point: "1
		// 249,00" becomes "1249.00", which is 1249.0. A null price also lands in the catch and
		// counts as 0.
		try {
			return Double.parseDouble(price.replaceAll("[\\s\\u00a0]", "")
					.replace(',', '.'));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Locale.ROOT keeps the dot as the separator before it is swapped for a comma, so the device
	 * locale has no effect. No grouping is added: 1299.5 gives "1299,50".
	 */
	static String formatPrice(double price) {
		return String.format(Locale.ROOT, "%.2f", price).replace('.', ',');
	}

	/**
	 * Rows are reused through convertView, so getView sets every view that can change on each
	 * call, including hiding the customer price and the delete button.
	 */
	class CartList extends ArrayAdapter<CartBean> {

		CartList(Context context, List<CartBean> lines) {
			super(context, R.layout.list_complex, lines);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_complex, null);
			}
			final CartBean line = getItem(position);
			// Elnr splits the code into 2, 3 and 2 characters, so "1012345" shows as "10 123 45";
			// the code needs at least seven characters, and any after the seventh are not shown.
			String code = line.getZPRODUCTCODE();
			((TextView) convertView.findViewById(R.id.list_complex_title)).setText(line.getZNAME());
			((TextView) convertView.findViewById(R.id.textV1)).setText("Elnr: "
					+ code.substring(0, 2) + " " + code.substring(2, 5) + " "
					+ code.substring(5, 7));
			((TextView) convertView.findViewById(R.id.list_complex_caption))
					.setText(line.getZPRICE() + "  x " + line.getZQUANTITY());
			// The caption above keeps the list price; a fetched customer price shows on this
			// separate row.
			TextView customerPrice = (TextView) convertView.findViewById(R.id.csvprice);
			if (customerPrices.containsKey(code)) {
				customerPrice.setVisibility(View.VISIBLE);
				customerPrice.setText(getString(R.string.CustomerSpecificPrices)
						+ ": " + customerPrices.get(code));
			} else {
				customerPrice.setVisibility(View.GONE);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.imageProduct);
			// When isImageExist returns false, the bundled PNG with the same base name is used, so
			// "A1.jpg" loads "A1.PNG". Only .JPG and .jpg are stripped, and a missing asset gives
			// a null bitmap.
			if (line.getZIMAGE() != null && !sdcardToBm.isImageExist(line.getZIMAGE(), image)) {
				image.setImageBitmap(asstToBm.assetImage(line
						.getZIMAGE().replace(".JPG", "").replace(".jpg", "") + ".PNG"));
			}
			Button delete = (Button) convertView.findViewById(R.id.button1);
			delete.setVisibility(deleteFlag ? View.VISIBLE : View.GONE);
			delete.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Deletes by _id, then rereads ZCART and redraws, so the list, badge and total
					// match the database.
					helper.deleteOrder1(line.get_id());
					loadCart();
					showCart();
				}
			});
			return convertView;
		}
	}

	/**
	 * Asks for a new quantity of a line; it follows the ordering rules of the product screen.
	 */
	private void changeQuantity(final CartBean line) {
		// The tab group parent is the context for every dialog on this screen.
		final EditText quantity = new EditText(getParent());
		quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
		quantity.setText(String.valueOf(line.getZQUANTITY()));
		new AlertDialog.Builder(getParent()).setTitle(line.getZNAME())
				.setView(quantity)
				.setPositiveButton(getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// A refused quantity leaves the line unchanged and shows the
								// message. An accepted one is written by Z_PK, unlike delete,
								// which uses _id, and the list is then reread.
								String message = checkQuantity(
										quantity.getText().toString(),
										line.getZMINORDERQTY());
								if (message != null) {
									showMessage(getString(R.string.Alert), message);
								} else {
									helper.updateOrder(quantity.getText().toString(),
											String.valueOf(line.getZ_PK()));
									loadCart();
									showCart();
								}
							}
						})
				.setNegativeButton(getString(R.string.Cancel), null).show();
	}

	/**
	 * The message that refuses a quantity, or null when it can be ordered.
	 */
	private String checkQuantity(String text, int minQty) {
		if (text.equals("")) {
			return getString(R.string.Quantitycanonlybetween);
		}
		// parseInt throws NumberFormatException for digits beyond int range, and nothing here
		// catches it.
		int quantity = Integer.parseInt(text);
		if (quantity == 0) {
			return getString(R.string.cannotenter0itemincart);
		}
		// The checks run in order: empty, zero, above 100000, then the multiple rule, so 100000
		// passes this step and 100001 does not.
		if (quantity > 100000) {
			return getString(R.string.Quantitycanonlybetween);
		}
		// With minQty 5, 15 passes and 12 fails with remainder 2. minQty must be above zero,
		// because % by zero throws ArithmeticException.
		if (quantity % minQty != 0 || quantity < minQty) {
			return "Antallet er ugyldig. Minste bestillingsantall er " + minQty
					+ ", og antallet du bestiller m\u00e5 v\u00e6re delelig med " + minQty + ".";
		}
		return null;
	}

	private void showMessage(String title, String message) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.customdilagview,
				(ViewGroup) findViewById(R.id.hdshlshljh));
		final Dialog dialog = new Dialog(getParent());
		dialog.setTitle(title);
		dialog.setContentView(layout);
		((TextView) layout.findViewById(R.id.dsdsdsdsds)).setText(message);
		Button ok = (Button) layout.findViewById(R.id.ssdf);
		ok.setText(getString(R.string.OK));
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void menuoptn() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.menu,
				(ViewGroup) findViewById(R.id.loginpageatstart));
		menuDialog = new Dialog(getParent());
		menuDialog.setTitle(getString(R.string.Information));
		menuDialog.setContentView(layout);
		final Button menu1 = (Button) layout.findViewById(R.id.menu1);
		Button menu2 = (Button) layout.findViewById(R.id.menu2);
		Button menu3 = (Button) layout.findViewById(R.id.menu3);
		// The first button's label follows delete mode: Edit turns the mode on and Done turns it
		// off.
		menu1.setText(getString(deleteFlag ? R.string.Done : R.string.Edit));
		menu2.setText(getString(R.string.SendOrder));
		menu3.setText(getString(R.string.CustomerSpecificPrices));
		menu1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuDialog.dismiss();
				deleteFlag = !deleteFlag;
				showCart();
			}
		});
		menu2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuDialog.dismiss();
				sendOrder();
			}
		});
		menu3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menuDialog.dismiss();
				customerPrices();
			}
		});
		menuDialog.show();
	}

	private boolean loggedIn() {
		// Counts as logged in only when the stored ErrorCode is exactly ErrorLoginSucceeded; a
		// missing key reads as failed.
		return torritorPreferences.getString("ErrorCode", "ErrorLoginFailed")
				.equals("ErrorLoginSucceeded");
	}

	/************ SEND ORDER ************/

	private void sendOrder() {
		// An empty cart does nothing and shows no message.
		if (katalogList.size() == 0) {
			return;
		}
		// Login is checked before the network, so a logged-out user who is offline gets the login
		// message, and no pending orders are filed.
		if (!loggedIn()) {
			showMessage(getString(R.string.Alert),
					getString(R.string.Pleaselogintoplaceorder));
		} else if (!NetworkStatus.isOnline(this)) {
			// Offline, the lines become pending orders with no warehouse.
			wareHouseId = null;
			keepAsPending();
		} else {
			final Dialog dialog = new Dialog(getParent());
			View layout = getLayoutInflater().inflate(R.layout.deleverymethod, null);
			dialog.setTitle(getString(R.string.Checkout));
			dialog.setContentView(layout);
			ListView methods = (ListView) layout.findViewById(R.id.gf);
			methods.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, new String[] {
							"Levering", "Henting p\u00e5 lager" }));
			methods.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.dismiss();
					deleveryMethodCheck = position == 0 ? "delivery" : "pickup";
					// Reset so that a warehouse from an earlier pickup is not reused for a
					// delivery.
					wareHouseId = null;
					// Delivery goes straight to the project lookup; pickup first needs a warehouse
					// and then does the same lookup.
					if (position == 0) {
						projectPrograss();
					} else {
						warehousePrograss();
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * Calls GetWarehouses off the main thread; _handle2 gets 1 on success and 0 on any exception,
	 * including a failed cast of the answer.
	 */
	private void warehousePrograss() {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getString(R.string.Loading));
		new Thread() {
			public void run() {
				int result;
				try {
					SoapObject warehouse = (SoapObject) serviceCalling.wsWareHouse(
							"GetWarehouses", torritorPreferences.getString("strSessionKey", null));
					// New lists are built rather than cleared; _handle2 reads them only after the
					// message arrives.
					wareHouseList = new ArrayList<Object>();
					wareHouseIdList = new ArrayList<Object>();
					for (int i = 0; i < warehouse.getPropertyCount(); i++) {
						SoapObject tempSO = (SoapObject) warehouse.getProperty(i);
						wareHouseIdList.add(tempSO.getProperty("WarehouseID").toString());
						wareHouseList.add(tempSO.getProperty("Name").toString());
					}
					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
				}
				_handle2.sendEmptyMessage(result);
			}
		}.start();
	}

	/**
	 * Lets the user pick the warehouse; the last one picked is chosen beforehand.
	 */
	Handler _handle2 = new Handler() {
		public void handleMessage(Message msg) {
			_progressDialog.dismiss();
			// Clearing deleveryMethodCheck ends the send, because onResume checks it before
			// opening the comment dialog.
			if (msg.what != 1) {
				deleveryMethodCheck = null;
				showMessage(getString(R.string.Information),
						getString(R.string.Theserviceiscurrentlynotavailable));
				return;
			}
			final CharSequence[] items = new CharSequence[wareHouseList.size()];
			// The stored name is compared ignoring case, so a stored "lager a" preselects "Lager
			// A". With no match or no stored name, index 0 is preselected, and if several names
			// match, the last one wins.
			String selectedLast = torritorPreferences.getString("wareHouse", "");
			int pos = 0;
			for (int i = 0; i < items.length; i++) {
				items[i] = (CharSequence) wareHouseList.get(i);
				if (selectedLast.equalsIgnoreCase(String.valueOf(items[i]))) {
					pos = i;
				}
			}
			new AlertDialog.Builder(getParent())
					.setTitle(getString(R.string.SelectWarehouse))
					.setSingleChoiceItems(items, pos,
							new DialogInterface.OnClickListener() {
								// Tapping any item, including the preselected one, saves its name,
								// takes the id at the same index and moves on to the project
								// lookup.
								public void onClick(DialogInterface dialog, int item) {
									torritorPreferences.edit()
											.putString("wareHouse", String.valueOf(items[item]))
											.commit();
									wareHouseId = wareHouseIdList.get(item).toString();
									dialog.dismiss();
									projectPrograss();
								}
							}).show();
		}
	};

	/**
	 * Logs in again with the stored user to get the user's projects.
	 */
	private void projectPrograss() {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getString(R.string.Loading));
		new Thread() {
			public void run() {
				int result;
				try {
					SoapObject loginResult = (SoapObject) serviceCalling.wsLogin("Login",
							torritorPreferences.getString("UserName", "abc"),
							torritorPreferences.getString("Password", "def"),
							torritorPreferences.getString("PhoneNo", "ghi"));
					projectNumber = new ArrayList<String>();
					projectName = new ArrayList<String>();
					// ProjectNumbers has one entry per project: property 0 is its number and
					// property 1 its name.
					SoapObject projects = (SoapObject) loginResult.getProperty("ProjectNumbers");
					for (int i = 0; i < projects.getPropertyCount(); i++) {
						SoapObject tempSO = (SoapObject) projects.getProperty(i);
						projectNumber.add(tempSO.getProperty(0).toString());
						projectName.add(tempSO.getProperty(1).toString());
					}
					// Stored only after the project loop runs without error; an answer without
					// ProjectNumbers goes to the catch and keeps the old key, which the order and
					// price calls then read.
					torritorPreferences.edit()
							.putString("strSessionKey", String.valueOf(loginResult.getProperty("SessionKey")))
							.commit();
					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
				}
				_handle.sendEmptyMessage(result);
			}
		}.start();
	}

	Handler _handle = new Handler() {
		public void handleMessage(Message msg) {
			_progressDialog.dismiss();
			// Cleared first, so a reference from an earlier send is not prefilled.
			projectNumberWareHouse = "";
			// With projects, each is passed as "number#name", for example "1001#Hall", and
			// onResume continues when the picker returns. With no projects, or after a failure,
			// the comment dialog opens at once with an empty reference.
			if (msg.what == 1 && projectNumber.size() > 0) {
				String[] detail = new String[projectNumber.size()];
				for (int i = 0; i < detail.length; i++) {
					detail[i] = projectNumber.get(i) + "#" + projectName.get(i);
				}
				Intent intent = new Intent(Handlevogn.this, ProjectNoWithAddress.class);
				intent.putExtra("projectNoWithAddress", detail);
				((TabGroupActivity) getParent()).startChildActivity(
						"ProjectNoWithAddress", intent, false);
			} else {
				commentDialog();
			}
		}
	};

	/**
	 * Comment and reference for the order; the chosen project number is the reference to begin
	 * with. Sending asks for confirmation first.
	 */
	private void commentDialog() {
		final Dialog dialog = new Dialog(getParent());
		View layout = getLayoutInflater().inflate(R.layout.comment, null);
		dialog.setTitle(getString(R.string.SendOrder));
		dialog.setContentView(layout);
		final EditText comment = (EditText) layout.findViewById(R.id.comment);
		final EditText reference = (EditText) layout.findViewById(R.id.refrence);
		reference.setText(projectNumberWareHouse);
		layout.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cancel and the confirmation's negative button both clear deleveryMethodCheck,
				// which ends the send.
				deleveryMethodCheck = null;
				dialog.dismiss();
			}
		});
		layout.findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				new AlertDialog.Builder(getParent())
						.setTitle(getString(R.string.ConfermOrder))
						.setMessage(getString(R.string.Doyouwanttoproceed))
						.setPositiveButton(getString(R.string.OK),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface d, int which) {
										// deleveryMethodCheck stays set until emptyCart clears it
										// after the call, whether the call succeeds or fails.
										sendOrderPrograss(comment.getText().toString(),
												reference.getText().toString());
									}
								})
						.setNegativeButton(getString(R.string.Cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface d, int which) {
										deleveryMethodCheck = null;
									}
								}).show();
			}
		});
		dialog.show();
	}

	/**
	 * Builds one OrderItems per cart line, with the list price rather than any customer price and
	 * the current wareHouseId.
	 */
	private List<OrderItems> orderItems() {
		List<OrderItems> items = new ArrayList<OrderItems>();
		for (CartBean line : katalogList) {
			OrderItems item = new OrderItems();
			item.setProductNumber(line.getZPRODUCTCODE());
			item.setQuantity(String.valueOf(line.getZQUANTITY()));
			item.setPrice(line.getZPRICE());
			item.setWarehousId(wareHouseId);
			items.add(item);
		}
		return items;
	}

	private void sendOrderPrograss(final String comment, final String reference) {
		_progressDialog = ProgressDialog.show(getParent(), "",
				getString(R.string.Loading));
		// Read on the main thread before the worker starts, so a later change to
		// deleveryMethodCheck cannot switch which call is made.
		final boolean pickup = "pickup".equals(deleveryMethodCheck);
		new Thread() {
			public void run() {
				String session = torritorPreferences.getString("strSessionKey", null);
				if (pickup) {
					// Pickup sends wareHouseId both on each line and as the last argument;
					// delivery passes null there.
					serviceCalling.wsPlacePickupOrderWithComment("PlacePickupOrderWithComment",
							comment, reference, session, 0, orderItems(), wareHouseId);
				} else {
					serviceCalling.wsPlaceOrderWithComment("PlaceOrderWithComment", comment,
							reference, session, 0, orderItems(), null);
				}
				// The calls keep an answer only when the service accepted the order.
				_handle3.sendEmptyMessage(serviceCalling.response != null ? 1 : 0);
			}
		}.start();
	}

	Handler _handle3 = new Handler() {
		public void handleMessage(Message msg) {
			_progressDialog.dismiss();
			// Success deletes the lines and failure files them as pending orders, so the cart ends
			// empty either way.
			if (msg.what == 1) {
				emptyCart();
				showMessage(getString(R.string.Information), getString(R.string.ordersent));
			} else {
				keepAsPending();
			}
		}
	};

	/**
	 * Moves the cart lines to ZPENDINGORDERS, which Home sends at the next start.
	 */
	private void keepAsPending() {
		// Each line's code is parsed as an int and its quantity and list price are copied;
		// wareHouseId is null for delivery and offline sends.
		for (CartBean line : katalogList) {
			helper.insertPendingOrdersStandered(Integer.parseInt(line.getZPRODUCTCODE()),
					line.getZQUANTITY(), line.getZPRICE(), wareHouseId);
		}
		// Must come after the loop: emptyCart replaces katalogList, and after that there would be
		// no lines left to copy.
		emptyCart();
		showMessage(getString(R.string.Information), getString(R.string.orderprocessdone));
	}

	private void emptyCart() {
		// Ends the send, deletes each line's row by _id, drops fetched customer prices and
		// redraws, which hides the badge.
		deleveryMethodCheck = null;
		for (CartBean line : katalogList) {
			helper.deleteOrder1(line.get_id());
		}
		katalogList = new ArrayList<CartBean>();
		customerPrices.clear();
		showCart();
	}

	/************ CUSTOMER PRICES ************/

	private void customerPrices() {
		// Only the exact string "true" in AllowCustomerPrices allows the query; a missing key
		// counts as "false".
		if (!torritorPreferences.getString("AllowCustomerPrices", "false").equals("true")) {
			showMessage(getString(R.string.Alert),
					getString(R.string.arenotallowedtoseecustomerspecificprices));
			return;
		}
		_progressDialog = ProgressDialog.show(getParent(), "",
				getString(R.string.Loading));
		// The lines are built on the main thread before the worker starts, so QueryPrices gets
		// them with list prices.
		final List<OrderItems> items = orderItems();
		new Thread() {
			public void run() {
				// Results go into a local map that is handed over only in the message, so the
				// worker never touches the shown map. On failure the map, which may be partly
				// filled, is sent but ignored.
				Map<String, String> prices = new HashMap<String, String>();
				int result;
				try {
					SoapObject answer = (SoapObject) serviceCalling.wsCustmorSpecificPrice(
							"QueryPrices", torritorPreferences.getString("strSessionKey", null), 0, items);
					for (int i = 0; i < answer.getPropertyCount(); i++) {
						SoapObject item = (SoapObject) answer.getProperty(i);
						// Maps each product number to its price text, for example "1012345" to
						// "99,50".
						prices.put(item.getProperty("ProductNumber").toString(),
								item.getProperty("Price").toString());
					}
					result = 1;
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
				}
				Message message = _handle4.obtainMessage(result, prices);
				_handle4.sendMessage(message);
			}
		}.start();
	}

	Handler _handle4 = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			_progressDialog.dismiss();
			if (msg.what == 1) {
				// The answer replaces the whole map, so products missing from it fall back to
				// their list price in showCart.
				customerPrices = (Map<String, String>) msg.obj;
				showCart();
			} else {
				showMessage(getString(R.string.Information),
						getString(R.string.Theserviceiscurrentlynotavailable));
			}
		}
	};
}
