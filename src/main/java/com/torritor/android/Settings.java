/*
 * Runs a settings screen with two actions: pulling an incremental catalogue update into the local
 * database, and logging in or out against a SOAP service. Login state and the fromID/toID update
 * cursor live in the "torritorPreferences" shared preferences. onCreate and onResume read them,
 * and login, logout and update completion write them. An update runs on a worker thread:
 * networkHit posts to the update URL, Parser turns the reply into an UpdateBean, DatabaseHelper
 * upserts and deletes rows, and the UI thread then either downloads product images through
 * DownloadFiles and reqServr or shows the success dialog. Login runs through LoginPrograss on a
 * thread and hands off to _handle on the UI thread, so fields such as addPrduct, _progressDialog
 * and the login result objects carry state between threads.
 */
package com.torritor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.ksoap2.serialization.SoapObject;

public class Settings extends Activity {

	/**
	 * Starts the update; onResume and the end of an update switch its text and clickability
	 * between UpdateProducts and NoUpdateAvailable.
	 */
	Button productUpdate;

	/**
	 * Serves as both login and logout; the click handler picks the action by comparing the
	 * button's current text with the Login string, so the label itself holds the state.
	 */
	Button userLogin;

	SoapWebServiceCalling serviceCalling;

	/**
	 * Recreated each time the login dialog opens; LoginPrograss reads whichever instances the
	 * latest dialog created.
	 */
	EditText userName, password,phoneno;

	/**
	 * Raw properties of the last SOAP login reply, written on the login thread and read by _handle
	 * on the UI thread once the message arrives.
	 */
	Object SessionKey, ErrorCode, AllowCustomerPrices, AllowShopping;

	/**
	 * Backing store for login state and the update cursor; every read and write in this class uses
	 * the same preference file name.
	 */
	private SharedPreferences torritorPreferences;

	/**
	 * Cached copies of stored values; "abc", "def" and "ghi" are the defaults used when the keys
	 * are absent.
	 */
	String custmerSessionKey, custmerSpecificPrize, custmerErrorCode,
			custmerUserName, custmerPassWord, custmerPhoneNo;

	/**
	 * Products added by the last parsed update; written on the update thread and read by the UI
	 * runnable and DownloadFiles.doInBackground, and null until an update has been parsed.
	 */
	private List<ProductBN> addPrduct;

	DatabaseHelper databaseHelper;

	/**
	 * Loading dialog shared by the update and login flows; each flow assigns a fresh one before
	 * starting work and dismisses it on the UI thread.
	 */
	private ProgressDialog _progressDialog;

	/**
	 * Extension appended to each hashed image file name in reqServr.
	 */
	static String FILE_Ext = ".PNG";

	ProgressDialog pDialog;

	/**
	 * Image directory ending in a slash, set in onCreate; it is static, and reqServr prepends it
	 * to file names, so onCreate must run before any download.
	 */
	public static String CONFIGURATIONFILE_PATH = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		productUpdate = (Button) findViewById(R.id.kldhfoisjf);
		userLogin = (Button) findViewById(R.id.btnLogin);

		File file = new File(Environment.getExternalStorageDirectory(),
				"elektros");

		// The trailing slash lets reqServr join the directory and file name by plain
		// concatenation.
		CONFIGURATIONFILE_PATH = file.getAbsolutePath() + "/";

		torritorPreferences = getApplicationContext()
				.getSharedPreferences("torritorPreferences",
						Context.MODE_PRIVATE);

		serviceCalling = new SoapWebServiceCalling();

		custmerSessionKey = torritorPreferences.getString(
				"strSessionKey", null);
		custmerSpecificPrize = torritorPreferences.getString(
				"AllowCustomerPrices", "false");
		custmerErrorCode = torritorPreferences.getString("ErrorCode",
				"ErrorLoginFailed");
		custmerUserName = torritorPreferences.getString("UserName", "abc");
		custmerPassWord = torritorPreferences.getString("Password", "def");
		custmerPhoneNo = torritorPreferences.getString("PhoneNo", "ghi");

		// Only the exact stored code "ErrorLoginSucceeded" counts as logged in; the default
		// "ErrorLoginFailed" and the "ErrorLoginException" written at logout both show Login.
		if (custmerErrorCode.equals("ErrorLoginSucceeded")) {

			userLogin.setText(getApplicationContext().getString(R.string.Loggout));

		} else {
			userLogin.setText(getApplicationContext().getString(R.string.Login));

		}

		productUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callUpdate();

			}
		});

		userLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userLogin.getText().toString()
						.equals(getApplicationContext().getString(R.string.Login))) {
					// The login dialog is built only when a network is active; otherwise a custom
					// dialog reports the connection error.
					if (isOnline()) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								Settings.this);
						alert.setTitle(getApplicationContext().getString(R.string.Login));
						LinearLayout layout = new LinearLayout(Settings.this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						params.setMargins(10, 10, 10, 10);
						layout.setOrientation(LinearLayout.VERTICAL);
						// New EditTexts replace the references from any earlier dialog, so
						// LoginPrograss reads the fields of the dialog just shown.
						userName = new EditText(Settings.this);
						userName.setHint(getApplicationContext().getString(R.string.Username));
						userName.setSingleLine();
						password = new EditText(Settings.this);
						password.setHint(getApplicationContext().getString(R.string.Password));
						password.setSingleLine();

						phoneno = new EditText(Settings.this);
						phoneno.setHint(getApplicationContext().getString(R.string.Phonenumber));
						try {
							phoneno.setSingleLine(true);
							phoneno.setInputType(InputType.TYPE_CLASS_PHONE);
							phoneno.setImeOptions(EditorInfo.IME_ACTION_DONE);
							phoneno.setOnEditorActionListener(new TextView.OnEditorActionListener() {

								@Override
								public boolean onEditorAction(TextView v,
										int actionId, KeyEvent event) {
									boolean handled = false;
									// && binds tighter than ||, so this means Done, or else a
									// non-null Enter key-down; event may be null for IME actions,
									// hence the null check before reading it.
									if (actionId == EditorInfo.IME_ACTION_DONE
											|| event != null
											&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
											&& event.getAction() == KeyEvent.ACTION_DOWN) {
										InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(
												v.getWindowToken(), 0);
										// Returns true only for Done or Enter, so other keys keep
										// their normal handling.
										handled = true;
									}
									return handled;
								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}

						layout.setLayoutParams(params);
						layout.addView(userName);
						layout.addView(password);
						layout.addView(phoneno);

						alert.setView(layout);

						alert.setPositiveButton(getApplicationContext().getString(R.string.Submit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Submit starts the login thread; the Cancel button has a
										// null listener, so it only closes the dialog.
										LoginPrograss();
									}
								});

						alert.setNegativeButton(getApplicationContext().getString(R.string.Cancel),
								null);
						alert.create();
						alert.show();
					} else {

						// Uses the shared customdilagview layout, with text in R.id.dsdsdsdsds and
						// the button in R.id.ssdf; _handle and pebbleUpdatedSuccessfully build
						// their dialogs in the same way.
						LayoutInflater li = (LayoutInflater) getApplicationContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View v11 = li.inflate(R.layout.customdilagview,
								(ViewGroup) findViewById(R.id.hdshlshljh));

						final Dialog d = new Dialog(Settings.this);
						d.setTitle(getApplicationContext().getString(R.string.internetConnectionErrorTitle));
						d.setContentView(v11);
						TextView userName = (TextView) v11
								.findViewById(R.id.dsdsdsdsds);
						Button btn = (Button) v11.findViewById(R.id.ssdf);

						btn.setText(getApplicationContext().getString(R.string.OK));

						userName.setText(getApplicationContext().getString(R.string.internetConnectionErrorMessage));

						btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								d.dismiss();

							}
						});

						d.show();
					}

				} else {

					// Logout first finishes the stacked activities, then overwrites the stored
					// login state with placeholder values.
					callKatalogFront();

					SharedPreferences.Editor _rememberLoginEdit = torritorPreferences
							.edit();

					_rememberLoginEdit.putString("strSessionKey", "fckldsklids");

					_rememberLoginEdit.putString("AllowCustomerPrices", "false");

					// "ErrorLoginException" differs from "ErrorLoginSucceeded", so the next
					// onCreate labels the button Login.
					_rememberLoginEdit.putString("ErrorCode",
							"ErrorLoginException");

					_rememberLoginEdit.putString("UserName", "false");

					_rememberLoginEdit.putString("Password", "false");

					_rememberLoginEdit.putString("PhoneNo", "false");

					// commit writes synchronously, so the cleared values are stored before the tab
					// switch.
					_rememberLoginEdit.commit();

					userLogin.setText(getApplicationContext().getString(R.string.Login));

					// Katalog.isLogouut is set to true and tab 0 of Home.host is selected; what
					// they trigger lies in those classes.
					Katalog.isLogouut = true;

					Home.host.setCurrentTab(0);

				}

			}
		});

	}

	/**
	 * Finishes and clears every non-null entry of Constants.mActivity from index 1 upward and
	 * leaves index 0 alone; with a length of 4, entries 1 to 3 are finished. A Throwable stops the
	 * loop but is caught, so logout continues.
	 */
	private void callKatalogFront() {

		try {
			for (int i = 1; i < Constants.mActivity.length; i++) {
				if (Constants.mActivity[i] != null) {

					Constants.mActivity[i].finish();
					Constants.mActivity[i] = null;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/************ UPDATE ************/

	private void callUpdate() {

		// The dialog is shown on getParent(), so this activity expects to be hosted by a parent
		// activity; all network and database work then runs on a plain thread.
		this._progressDialog = ProgressDialog.show(getParent(), "", getApplicationContext().getString(R.string.Loading));

		Thread thread = new Thread() {

			@Override
			public void run() {

				// Both IDs default to 1; they and the stored session key go into the query string,
				// for example fromID=3&toID=5, and the request is an empty-bodied POST.
				int fromID = torritorPreferences.getInt("fromID", 1);
				int toID = torritorPreferences.getInt("toID", 1);
				String sessionID = torritorPreferences.getString(
						"strSessionKey", null);
				String url = "http://app.catalog.example/getUpdateXml.aspx?"
						+ "fromID="
						+ fromID
						+ "&toID="
						+ toID
						+ "&sessionID="
						+ sessionID + "&json=1";
				String response = networkHit(new ArrayList<NameValuePair>(), url);

				// A null response means networkHit failed; database work is skipped and the UI
				// runnable shows the connection error.
				if (response != null) {

					Parser updateParser = new Parser();

					UpdateBean updateBn = updateParser.parseResponse(response);

					if (updateBn != null) {

						updateBn.getVersionFrom();
						updateBn.getVersionTo();

						SharedPreferences.Editor _rememberLoginEdit = torritorPreferences
								.edit();

						// Copies the stored toID into fromID and writes toID back unchanged, so a
						// 3/5 cursor becomes 5/5 and onResume then reports no update; this is
						// committed before any rows change.
						_rememberLoginEdit.putInt("fromID", torritorPreferences
								.getInt("toID", 1));

						_rememberLoginEdit.putInt("toID", torritorPreferences
								.getInt("toID", 1));

						_rememberLoginEdit.commit();

						// The database is opened only when an update was parsed, which is why the
						// close below checks for null.
						databaseHelper = new DatabaseHelper(Settings.this);

						databaseHelper.openDataBase();

						List<GroupBean> addGrp = updateBn.getAddGroups();
						addPrduct = updateBn.getAddProducts();
						List<RemoveGroupsBean> removeGrp = updateBn
								.getRemoveGroups();
						List<RemoveProductsBean> removePrdct = updateBn
								.getRemoveProducts();

						if (addGrp != null) {

							for (int i = 0; i < addGrp.size(); i++) {

								// Upsert: when updateGroup returns false, addGroup inserts a group
								// with the same five values.
								boolean b = databaseHelper.updateGroup(
										addGrp.get(i).getParent(), addGrp.get(i)
												.getPosition(), addGrp.get(i)
												.getGroupDescription(),
										addGrp.get(i).getId(), addGrp.get(i)
												.getGroupName());

								if (!b)

									databaseHelper.addGroup(addGrp.get(i)
											.getParent(), addGrp.get(i)
											.getPosition(), addGrp.get(i)
											.getGroupDescription(), addGrp
											.get(i).getId(), addGrp.get(i)
											.getGroupName());

							}

						}

						if (addPrduct != null) {

							for (int i = 0; i < addPrduct.size(); i++) {

								// Same upsert for products, passing eleven fields to updateProduct
								// and, when it returns false, to addProduct.
								boolean b = databaseHelper.updateProduct(
										addPrduct.get(i).getFdvLink(),
										addPrduct.get(i).getEfoLink(), addPrduct
												.get(i).getImage(), addPrduct
												.get(i).getPrice(), addPrduct
												.get(i).getMinOrderQuentity(),
										addPrduct.get(i)
												.getProductDescription(),
										addPrduct.get(i).getProductName(),
										addPrduct.get(i).getId(), addPrduct
												.get(i).getBrand(), addPrduct
												.get(i).getGroup());

								if (!b)

									databaseHelper.addProduct(addPrduct.get(i)
											.getFdvLink(), addPrduct.get(i)
											.getEfoLink(), addPrduct.get(i)
											.getImage(), addPrduct.get(i)
											.getPrice(), addPrduct.get(i)
											.getMinOrderQuentity(), addPrduct
											.get(i).getProductDescription(),
											addPrduct.get(i).getProductName(),
											addPrduct.get(i).getId(), addPrduct
													.get(i).getBrand(),
											addPrduct.get(i).getGroup());

							}

						}

						if (removeGrp != null) {

							// Removals run after all additions in the same pass, groups first,
							// then products.
							for (int i = 0; i < removeGrp.size(); i++) {

								databaseHelper
										.deleteGroup(removeGrp.get(i).getId());

							}

						}

						if (removePrdct != null) {

							for (int i = 0; i < removePrdct.size(); i++) {

								databaseHelper.deleteProduct(removePrdct.get(i)
										.getId());

							}

						}

					}

				}

				if (databaseHelper != null) {
					databaseHelper.close();
				}
				// Dialogs and views may only be touched on the main thread, so the result handling
				// is posted there.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						_progressDialog.dismiss();

						// There are three outcomes: no response shows an error; a non-null product
						// list, even an empty one, starts the image download, whose onPostExecute
						// finishes up; otherwise the button is disabled and success is shown right
						// away.
						if (response == null) {
							new AlertDialog.Builder(Settings.this).setMessage("Error in internet connection.")
									.setPositiveButton("OK", null).show();
						} else if (addPrduct != null) {
                            downloadImages(); 
						}

						else {

							productUpdate
									.setText(getResources().getText(
											R.string.NoUpdateAvailable));
							productUpdate.setClickable(false);
							pebbleUpdatedSuccessfully();
							
						}

						// Home.badgeMore is hidden on every outcome, including the network error,
						// whenever it exists.
						if (Home.badgeMore != null) {

							Home.badgeMore.setVisibility(View.GONE);

						}

					}
				});

			}

		};
		thread.start();

	}
	
	  private void downloadImages(){
			
			// Sets up a horizontal 0 to 100 progress dialog, then starts DownloadFiles with no
			// arguments.
			pDialog = new ProgressDialog(getParent());
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setProgress(0);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
		
	        DownloadFiles obj = new DownloadFiles();
	        obj.execute();
		}
	  
	  /**
	   * Downloads each added product's image off the UI thread, then sets the finished state on
	   * the UI thread.
	   */
	  private class DownloadFiles extends AsyncTask<String, Integer, String> {

			@Override
			protected String doInBackground(String... arg0) {

				// Download the image of every added product
				for (int i = 0; i < addPrduct.size(); i++) {

					String imagePath=addPrduct.get(i).getImage();
					
					if(!imagePath.startsWith("http")){
						
						imagePath="http://"+imagePath;
					}
					
					// The boolean result is ignored, so a failed image does not stop the remaining
					// downloads.
					reqServr(imagePath);

				}

				return null;

			}

			/**
			 * Runs on the UI thread; a new loading dialog appears only when _progressDialog is
			 * already set, which callUpdate always does before this point.
			 */
			protected void onPreExecute() {
				super.onPreExecute();

				if (_progressDialog != null) {

					_progressDialog = ProgressDialog.show(getParent(), "", getApplicationContext().getString(R.string.Loading));

				}

			}

			@Override
			protected void onPostExecute(String result) {
				
				super.onPostExecute(result);
				
				// Dismisses the loading dialog, then gives the same disabled button and success
				// dialog as the branch without images.
				if (_progressDialog != null) {

					_progressDialog.dismiss();

				}

				productUpdate.setText(getResources().getText(
						R.string.NoUpdateAvailable));
				productUpdate.setClickable(false);
				pebbleUpdatedSuccessfully();
			}

		}
	  
	   /**
	    * GETs the URL and streams the body into CONFIGURATIONFILE_PATH plus nm.hashCode() plus
	    * ".PNG"; it returns true after a full copy and false on any exception. The hash may be
	    * negative, giving a name like "-123.PNG", and the same URL always maps to the same file.
	    */
	   public boolean reqServr(String nm) {

			try {
				Environment.getExternalStorageDirectory();
				URL myFileUrl = new URL(nm);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				System.currentTimeMillis();

				conn.connect();

				InputStream ips = conn.getInputStream();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ips = conn.getInputStream();

				}

				// Saved under the hash code of the image URL
				int hashcode = nm.hashCode();
				File file = new File(CONFIGURATIONFILE_PATH+hashcode+FILE_Ext);

				if (!new File(CONFIGURATIONFILE_PATH).exists()) {
					// mkdir creates only the last path level, so the parent storage directory must
					// already exist.
					new File(CONFIGURATIONFILE_PATH).mkdir();
				}

				if (!file.exists()) {
					file.createNewFile();
				}

				// Opening the stream truncates an existing file, so a repeated download replaces
				// the old image.
				FileOutputStream fos = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int len1 = 0;

				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((len1 = ips.read(buffer)) > 0) {
					fos.write(buffer, 0, len1);
				}
				fos.close();
				ips.close();
				conn.disconnect();

				return true;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;

		}
	

	/**
	 * Trims the URL and turns spaces into %20, so "a b" becomes "a%20b". It then POSTs the
	 * form-encoded pairs as UTF-8, with a 15 second connect timeout, and returns the body text, or
	 * null if anything is thrown.
	 */
	private String networkHit(List<NameValuePair> nameValuePairs, String url) {

		String str = "";

		String urll = url.trim();

		urll = urll.replace(" ", "%20");

		HttpPost httppost;

		try {

			HttpParams httpParams = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);

			HttpClient httpclient = new DefaultHttpClient(httpParams);

			httppost = new HttpPost(urll);

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

			HttpResponse response = httpclient.execute(httppost);

			str = EntityUtils.toString(response.getEntity());

			Log.e("RESPONSE", "RESPONSE : " + str);

		} catch (Throwable t) {

			str = null;

			t.printStackTrace();
		}

		return str;

	}

	/****************** LOG IN ************/

	private void LoginPrograss() {

		// Shows the loading dialog, then calls the service on a thread. The outcome goes to
		// _handle as msg.what: 1 when all four properties were read, 0 on any exception, including
		// a failed cast or a null reply.
		_progressDialog = ProgressDialog.show(Settings.this, "", getApplicationContext().getString(R.string.Loading));

		Thread _thread = new Thread() {

			public void run() {

				int result = 0;

				try {

					// The cached fields take the typed values before the call, so even a failed
					// login changes them in memory, though not in preferences.
					custmerUserName = userName.getText().toString();

					custmerPassWord = password.getText().toString();
					
					custmerPhoneNo = phoneno.getText().toString();

					SoapObject LoginResult = (SoapObject) serviceCalling.wsLogin(
									"Login", userName.getText().toString(),
									password.getText().toString(), 
									phoneno.getText().toString());

					SessionKey = LoginResult.getProperty("SessionKey");

					AllowShopping = LoginResult.getProperty("AllowShopping");

					AllowCustomerPrices = LoginResult
							.getProperty("AllowCustomerPrices");

					ErrorCode = LoginResult.getProperty("ErrorCode");

					result = 1;

				} catch (Exception e) {
					e.printStackTrace();
					result = 0;

				}

				// _handle is created during construction on the main thread, so this message is
				// handled on the UI thread.
				Message _msg = new Message();
				_msg.what = result;
				_handle.sendMessage(_msg);

			}

		};
		_thread.start();
	}

	/**
	 * Dismisses the loading dialog, then on result 1 compares ErrorCode with five known codes,
	 * each of which shows its own dialog; an unknown code shows nothing. Any exception here is
	 * caught and ignored, so a null ErrorCode also shows nothing.
	 */
	Handler _handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int result = msg.what;

			_progressDialog.dismiss();
			try {
				if (result == 1) {

					if (ErrorCode.toString().equals("ErrorLoginSucceeded")) {

						// The button shows Loggout at once, but the login values are saved to
						// preferences only when OK is pressed in the success dialog.
						userLogin.setText(getApplicationContext().getString(R.string.Loggout));

						LayoutInflater li = (LayoutInflater) getApplicationContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View v11 = li
								.inflate(R.layout.customdilagview,
										(ViewGroup) Settings.this
												.findViewById(R.id.hdshlshljh));

						final Dialog d = new Dialog(Settings.this);
						d.setTitle(getApplicationContext().getString(R.string.Alert));
						d.setContentView(v11);
						TextView userName = (TextView) v11
								.findViewById(R.id.dsdsdsdsds);
						Button btn = (Button) v11.findViewById(R.id.ssdf);

						btn.setText(getApplicationContext().getString(R.string.OK));

						userName.setText(getApplicationContext().getString(R.string.Youhavesuccesfullyloggedin));

						btn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {

								SharedPreferences.Editor _rememberLoginEdit = torritorPreferences
										.edit();

								// Saves the reply values and the typed credentials, then reads
								// them back so the cached fields match what is stored.
								_rememberLoginEdit.putString("strSessionKey",
										SessionKey.toString());

								_rememberLoginEdit.putString(
										"AllowCustomerPrices",
										AllowCustomerPrices.toString());

								_rememberLoginEdit.putString("ErrorCode",
										ErrorCode.toString());

								_rememberLoginEdit.putString("UserName",
										custmerUserName);

								_rememberLoginEdit.putString("Password",
										custmerPassWord);

								_rememberLoginEdit.putString("PhoneNo",
										custmerPhoneNo);

								_rememberLoginEdit.commit();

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

								d.dismiss();

							}
						});

						d.show();

					}

					else if (ErrorCode.toString().equals("ErrorLoginFailed")) {

						// ErrorLoginFailed shows InvalidUsernameandPassword; like the other
						// failure branches, it changes neither the preferences nor the button
						// text.
						LayoutInflater li = (LayoutInflater) getApplicationContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View v11 = li
								.inflate(R.layout.customdilagview,
										(ViewGroup) Settings.this
												.findViewById(R.id.hdshlshljh));

						final Dialog d = new Dialog(Settings.this);
						d.setTitle(getApplicationContext().getString(R.string.Alert));
						d.setContentView(v11);
						TextView userName = (TextView) v11
								.findViewById(R.id.dsdsdsdsds);
						Button btn = (Button) v11.findViewById(R.id.ssdf);

						btn.setText(getApplicationContext().getString(R.string.OK));

						userName.setText(getApplicationContext().getString(R.string.InvalidUsernameandPassword));

						btn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {

								d.dismiss();

							}
						});

						d.show();

					}

					else if (ErrorCode.toString().equals("ErrorLoginDenied")) {

						// ErrorLoginDenied shows the login-closed message.
						LayoutInflater li = (LayoutInflater) getApplicationContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View v11 = li
								.inflate(R.layout.customdilagview,
										(ViewGroup) Settings.this
												.findViewById(R.id.hdshlshljh));

						final Dialog d = new Dialog(Settings.this);
						d.setTitle(getApplicationContext().getString(R.string.Alert));
						d.setContentView(v11);
						TextView userName = (TextView) v11
								.findViewById(R.id.dsdsdsdsds);
						Button btn = (Button) v11.findViewById(R.id.ssdf);

						btn.setText(getApplicationContext().getString(R.string.OK));

						userName.setText(getApplicationContext().getString(R.string.LoginhasbeenclosedbyTorritor));

						btn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {

								d.dismiss();

							}
						});

						d.show();

					}

					else if (ErrorCode.toString().equals("ErrorLoginException")) {

						// ErrorLoginException shows InvalidUser.
						LayoutInflater li = (LayoutInflater) getApplicationContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View v11 = li
								.inflate(R.layout.customdilagview,
										(ViewGroup) Settings.this
												.findViewById(R.id.hdshlshljh));

						final Dialog d = new Dialog(Settings.this);
						d.setTitle(getApplicationContext().getString(R.string.Alert));
						d.setContentView(v11);
						TextView userName = (TextView) v11
								.findViewById(R.id.dsdsdsdsds);
						Button btn = (Button) v11.findViewById(R.id.ssdf);

						btn.setText(getApplicationContext().getString(R.string.OK));

						userName.setText(getApplicationContext().getString(R.string.InvalidUser));

						btn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {

								d.dismiss();

							}
						});

						d.show();

					}
					
					
					
					else if (ErrorCode.toString().equals("ErrorInvalidPhoneNumber")) {

						// ErrorInvalidPhoneNumber shows Phonenumbernotrecognized.
						LayoutInflater li = (LayoutInflater) getApplicationContext()
								.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
						View v11 = li
								.inflate(R.layout.customdilagview,
										(ViewGroup) Settings.this
												.findViewById(R.id.hdshlshljh));

						final Dialog d = new Dialog(Settings.this);
						d.setTitle(getApplicationContext().getString(R.string.Alert));
						d.setContentView(v11);
						TextView userName = (TextView) v11
								.findViewById(R.id.dsdsdsdsds);
						Button btn = (Button) v11.findViewById(R.id.ssdf);

						btn.setText(getApplicationContext().getString(R.string.OK));

						userName.setText(getApplicationContext().getString(R.string.Phonenumbernotrecognized));

						btn.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {

								d.dismiss();

							}
						});

						d.show();

					}

				} else {
					// Alert dialog
					AlertDialog alertDialog = new AlertDialog.Builder(
							Settings.this).create();

					// Result 0 means the login thread threw; the OK listener is empty, so pressing
					// it only closes the alert.
					alertDialog.setMessage("Error in internet connection.");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
								}
							});

					alertDialog.show();

				}

			} catch (Exception e) {

			}

		}
	};

	/************** Internet connection checking **********/

	public boolean isOnline() {
		// Returns true when an active network exists and is connected or still connecting; with no
		// active network, netInfo is null and the result is false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Unequal IDs mean an update is pending, for example 3/5 enables UpdateProducts; equal
		// IDs, including the 1/1 defaults on first run, disable the button.
		int toID = torritorPreferences.getInt("toID", 1);

		int fromID = torritorPreferences.getInt("fromID", 1);

		if (toID != fromID) {
			productUpdate.setText(getResources().getText(R.string.UpdateProducts));
			productUpdate.setClickable(true);
		} else {
			productUpdate.setText(getResources().getText(R.string.NoUpdateAvailable));
			productUpdate.setClickable(false);
		}

		// The tab widget is made visible again on every resume.
		Home.tabwig.setVisibility(View.VISIBLE);

	}

	@Override
	public void onBackPressed() {

		// Back switches Home.host to tab 0 instead of finishing this activity.
		Home.host.setCurrentTab(0);
	}

	private void pebbleUpdatedSuccessfully() {
		// Builds a non-cancelable success dialog on the parent activity from the shared layout, so
		// only its OK button closes it.
		LayoutInflater li = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v11 = li.inflate(R.layout.customdilagview,
				(ViewGroup) Settings.this.findViewById(R.id.hdshlshljh));

		final Dialog d = new Dialog(getParent());
		d.setTitle(getApplicationContext().getString(R.string.Alert));
		d.setContentView(v11);
		d.setCancelable(false);
		TextView textMessage = (TextView) v11.findViewById(R.id.dsdsdsdsds);
		Button btn = (Button) v11.findViewById(R.id.ssdf);

		btn.setText(getApplicationContext().getString(R.string.OK));

		textMessage.setText(getApplicationContext().getString(R.string.Updatedsuccesfully));

		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				d.dismiss();

			}
		});
		d.show();

	}

}
