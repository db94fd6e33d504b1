/*
 * Runs one screen built from stacked panels: the start panel relativeSok, the search results, the
 * product details and an in-app browser, plus linearMore and settingView, which every transition
 * here keeps GONE. It moves between panels only by changing view visibility, and backClick records
 * which panel the back key returns to. Search results come from SingletonSearchClass. Product
 * details, cart writes and favourite writes go through DatabaseHelper cursors, while login,
 * warehouse and stock data come from SOAP calls on worker threads. Each worker posts a Message
 * whose what is 1 on success or 0 on an exception to its own Handler, which dismisses the shared
 * _progressDialog and updates the UI on the main thread. Login state, chosen warehouse and last
 * search term persist in a private SharedPreferences file, and a stock query needs a stored
 * session key and a chosen warehouse first.
 */
package com.torritor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class More extends Activity
{
	
	
	
	/**
	 * SOAP client created in onCreate and used from the worker threads of LoginPrograss,
	 * warehousePrograss and inventryStatusPrograss.
	 */
	SoapWebServiceCalling serviceCalling;
    
	/**
	 * Private preferences file shared by all the flows below. The keys used here are
	 * strSessionKey, AllowCustomerPrices, ErrorCode, UserName, Password, PhoneNo, wareHouse and
	 * searchedTextKeyWord.
	 */
	private SharedPreferences torritorPreferences;
	
	
	/**
	 * Loads the product picture from the app assets when a search row is opened; the result is
	 * kept in imageBitmap.
	 */
	AssetToBmImage asstToBm;
	/**
	 * The list adapter asks this helper first for a row image and falls back to showImage when it
	 * reports false.
	 */
	private SdcardToBmImage sdcardToBm;
	
	/**
	 * Asset bitmap of the product currently shown. The enlarge listener only starts a download
	 * when it is non-null, and _handlee shows it when displaying the downloaded image throws.
	 */
	Bitmap imageBitmap;
	
	ImageView printerIcon;
	WebView wv;
	TextView tv;
	Button connectToPrinter;
	LinearLayout productTypes;
	ImageView searchImage;
	DatabaseHelper getValuesFromDB;
	/**
	 * Static because the static getBitmapFromURL writes it from a worker thread; _handlee reads it
	 * after the download message arrives.
	 */
	static Bitmap imageBitmap1;
	String projectNumberWareHouse;
	RelativeLayout jumptodescription;
    String strProductCode;
    
    RelativeLayout linearMainSearch;
	
    String searchedTextKeyWord;
    
    ArrayList<Object> projectNumber =new ArrayList<Object>();
	ArrayList<Object> projectName =new ArrayList<Object>();
	ArrayList<String> arrayList=new ArrayList<String>();
	/**
	 * Parallel to wareHouseIdList: index i holds the name whose id sits at index i of that list.
	 * warehousePrograss replaces both with fresh lists on every call.
	 */
	ArrayList<Object> wareHouseList=new ArrayList<Object>();
	ArrayList<Object> wareHouseIdList =new ArrayList<Object>();
	
	TextView indicater;
	/**
	 * Written by the inventryStatusPrograss thread and shown by _handle6 only when the call
	 * reports success.
	 */
	String inventryStatus;
	/**
	 * Warehouse names for the single-choice dialog, in the same order as wareHouseIdList, so a
	 * chosen index picks the matching id.
	 */
	CharSequence[] items1;
	/**
	 * Back-navigation state: "Product" returns to the product panel, "Search" to the results list,
	 * "Sok" to the start panel, and "finish" switches the host to tab 0. The product-panel
	 * listeners set it as the user goes deeper, and onBackPressed moves it one step back.
	 */
	String backClick="finish";
	/**
	 * Enter-key latch for the search field. The first Enter sets it true so a repeated key event
	 * does not start another search, and touching the field re-arms it.
	 */
	Boolean stop =false;
	
	/**
	 * Singleton whose parallel lists (names, codes, prices, image names, row types) are indexed by
	 * list position; the adapter and item-click listener read them at the same position.
	 */
	SingletonSearchClass searchInstance;
	InputMethodManager imm;
	
	/**
	 * Default display, read in onCreate and used for the size of the enlarged product image.
	 */
	Display display=null;
	RelativeLayout linearMore;
	LinearLayout browserView;
	RelativeLayout relativeSok;
	RelativeLayout relativeProductView;
	RelativeLayout settingView;
	EditText getSearchText;
	ListView getSearchList;
	Button btnCancel;
	TextView textView;
	EditText phoneNo;
	


/**
 * Raw SOAP properties from the login response. The LoginPrograss thread writes them and _handle
 * reads ErrorCode to choose which dialog to show.
 */
Object AllowShopping,SessionKey,AllowCustomerPrices,ErrorCode;

/**
 * Login values mirrored from preferences. The defaults make a fresh install count as not logged
 * in, because custmerErrorCode then reads "ErrorLoginFailed".
 */
String custmerSessionKey;
String custmerSpecificPrize;
String custmerErrorCode;
String custmerUserName;
String custmerPassWord;
String custmerPhoneNo;
/**
 * One progress dialog field shared by every *Prograss method. Each method assigns a new dialog
 * before starting its thread, and the matching handler dismisses whatever the field holds when the
 * message arrives.
 */
private ProgressDialog _progressDialog;

/**
 * Receives the login result. With what 1 it branches on the returned ErrorCode text, and for codes
 * other than the five listed no dialog appears. With what 0 it reports the service as unavailable.
 */
Handler _handle=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			int result;
			result =msg.what;
			// Dismissed before the try so the spinner closes on every outcome, including when
			// building a dialog throws and the catch below swallows it.
			_progressDialog.dismiss();
			try
			{
			if(result==1)
			{
				// ErrorCode is an Object from the SOAP response, so it is compared through its
				// string form.
				if(ErrorCode.toString().equals("ErrorLoginSucceeded"))
				{
					// Every message dialog in this class inflates customdilagview and uses its
					// dsdsdsdsds text view for the message and its ssdf button as the OK button.
					LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					
					
					
					View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					
					
				    final Dialog dialog = new Dialog(More.this);
				    dialog.setTitle(getApplicationContext().getString(R.string.Alert));
				    dialog.setContentView(vi);

				    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);
				    
				    Button ok=(Button) vi.findViewById(R.id.ssdf);
				    
				    
				    
				    
				    
				    ok.setText(getApplicationContext().getString(R.string.OK));
				    tv.setText(getApplicationContext().getString(R.string.Youhavesuccesfullyloggedin));
				    
				    ok.setOnClickListener(new View.OnClickListener() 
			        {
			        @Override
			        public void onClick(View arg0) 
			        {
			        	// Login values are persisted only when OK is tapped; closing the dialog
			        	// with the back key leaves preferences unchanged. commit writes
			        	// synchronously, so the values are on disk before the fields below are
			        	// re-read.
			        	SharedPreferences.Editor _rememberLoginEdit=torritorPreferences.edit();
						_rememberLoginEdit.putString("strSessionKey",SessionKey.toString());
						_rememberLoginEdit.putString("AllowCustomerPrices",AllowCustomerPrices.toString());
						_rememberLoginEdit.putString("ErrorCode",ErrorCode.toString());
						_rememberLoginEdit.putString("UserName",custmerUserName);
						_rememberLoginEdit.putString("Password",custmerPassWord);
						_rememberLoginEdit.putString("PhoneNo",custmerPhoneNo);
						_rememberLoginEdit.commit();
						
						// Reloading from preferences sets custmerErrorCode to
						// "ErrorLoginSucceeded", so the next store tap goes straight to the
						// warehouse lookup instead of the login dialog.
						custmerSessionKey = torritorPreferences.getString("strSessionKey",null);
						custmerSpecificPrize = torritorPreferences.getString("AllowCustomerPrices","false");
						custmerErrorCode = torritorPreferences.getString("ErrorCode","ErrorLoginFailed");
						custmerUserName=torritorPreferences.getString("UserName","abc");
						custmerPassWord=torritorPreferences.getString("Password","def");
						custmerPhoneNo=torritorPreferences.getString("PhoneNo","ghi");
						dialog.dismiss();
	                    }
				      });
				    dialog.show();
				}
				else if(ErrorCode.toString().equals("ErrorLoginFailed"))
				{
					LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					
					
					
					View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					
					
				    final Dialog dialog = new Dialog(More.this);
				    dialog.setTitle(getApplicationContext().getString(R.string.Alert));
				    dialog.setContentView(vi);

				    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);
				    
				    Button ok=(Button) vi.findViewById(R.id.ssdf);
				    
				    
				    
				    
				    
				    ok.setText(getApplicationContext().getString(R.string.OK));
				    tv.setText(getApplicationContext().getString(R.string.InvalidUsernameandPassword));
				   
				    
				    ok.setOnClickListener(new View.OnClickListener() {
			        	
			            public void onClick(View arg0) {
			            	dialog.dismiss();
			            }
			        });
				    dialog.show();
				}
				else if(ErrorCode.toString().equals("ErrorLoginDenied"))
				{
					
					LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					
					
					
					View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					
					
				    final Dialog dialog = new Dialog(More.this);
				    dialog.setTitle(getApplicationContext().getString(R.string.Alert));
				    dialog.setContentView(vi);

				    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);
				    
				    Button ok=(Button) vi.findViewById(R.id.ssdf);
				    
				    
				    
				    
				    
				    ok.setText(getApplicationContext().getString(R.string.OK));
				    tv.setText(getApplicationContext().getString(R.string.LoginhasbeenclosedbyTorritor));
				   
				    
				    ok.setOnClickListener(new View.OnClickListener() {
			        	
			            public void onClick(View arg0) {
			            	dialog.dismiss();
			            }
			        });
				    dialog.show();
				    
					
					
				}
				else if(ErrorCode.toString().equals("ErrorLoginException"))
				{
					LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					
					
					
					View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					
					
				    final Dialog dialog = new Dialog(More.this);
				    dialog.setTitle(getApplicationContext().getString(R.string.Alert));
				    dialog.setContentView(vi);

				    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);
				    
				    Button ok=(Button) vi.findViewById(R.id.ssdf);
				    
				    
				    
				    
				    
				    ok.setText(getApplicationContext().getString(R.string.OK));
				    tv.setText(getApplicationContext().getString(R.string.InvalidUser));
				   
				    
				    ok.setOnClickListener(new View.OnClickListener() {
			        	
			            public void onClick(View arg0) {
			            	dialog.dismiss();
			            }
			        });
					
					
				    dialog.show();
					
					
				}
				else if(ErrorCode.toString().equals("ErrorInvalidPhoneNumber"))
				{
					LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					
					
					
					View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
					
					
				    final Dialog dialog = new Dialog(More.this);
				    dialog.setTitle(getApplicationContext().getString(R.string.Alert));
				    dialog.setContentView(vi);

				    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);
				    
				    Button ok=(Button) vi.findViewById(R.id.ssdf);
				    
				    
				    
				    
				    
				    ok.setText(getApplicationContext().getString(R.string.OK));
				    tv.setText(getApplicationContext().getString(R.string.Phonenumbernotrecognized));
				   
				    
				    ok.setOnClickListener(new View.OnClickListener() {
			        	
			            public void onClick(View arg0) {
			            	dialog.dismiss();
			            }
			        });
					
					
					
					 dialog.show();
					
				}
			}
			else
			{
				LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				
				
				
				View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
				
				
			    final Dialog dialog = new Dialog(More.this);
			    dialog.setTitle(getApplicationContext().getString(R.string.Information));
			    dialog.setContentView(vi);

			    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);
			    
			    Button ok=(Button) vi.findViewById(R.id.ssdf);
			    
			    
			    
			    
			    
			    ok.setText(getApplicationContext().getString(R.string.OK));
			    tv.setText(getApplicationContext().getString(R.string.Theserviceiscurrentlynotavailable));
			   
			    
			    ok.setOnClickListener(new View.OnClickListener() {
		        	
		            public void onClick(View arg0) {
		            	dialog.dismiss();
		            }
		        });
				
			    dialog.show();
			}
			}
			catch(Exception e)
			{
				
			}
		}
		
	};
	
	

	/**
	 * Receives the warehouse list from warehousePrograss and, on success, shows a single-choice
	 * picker whose selection triggers the stock query.
	 */
	Handler _handle2=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			int result;
			result =msg.what;
			_progressDialog.dismiss();
			try
			{
			if(result==1)
			{
				
				items1=null;
				// The array is sized from wareHouseList, which the worker filled in the same order
				// as wareHouseIdList.
				items1 = new CharSequence[wareHouseList.size()];
				
				
				// Preselects the previously chosen warehouse by name, ignoring case. For example,
				// stored "b" with names [A, B, C] gives pos 1. With nothing stored or no match,
				// pos stays 0, and with duplicate names the last match wins because the loop does
				// not stop.
				String balder = getSelectedWarehouse();
				int pos = 0;
				for(int i=0; i<wareHouseList.size();i++){
					items1[i] = (CharSequence) wareHouseList.get(i);
					if(!balder.equalsIgnoreCase("") && (balder.equalsIgnoreCase(String.valueOf(items1[i]))))
						pos = i;
					
				}
			    
				
			    // Uses the parent activity from getParent() as the dialog context, as this screen
			    // is shown inside the Home tab host.
			    AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			    builder.setTitle(getApplicationContext().getString(R.string.SelectWarehouse));
			    builder.setSingleChoiceItems(items1, pos, new DialogInterface.OnClickListener() {
			        
			    	public void onClick(DialogInterface dialog, int item) {
			    		
			    		// The choice is saved by name, not id, because getSelectedWarehouse
			    		// compares names to preselect.
			    		setSelectedWareHouse(String.valueOf(items1[item]));
			    		
			    		dialog.dismiss();
			    		
			    		// Starts the stock query for the product on screen, using the id at the
			    		// same index as the chosen name.
			    		inventryStatusPrograss(wareHouseIdList.get(item).toString());
			    		
			    		
			        }
			    });
			    builder.create();
			    builder.show();
			}
			else
			{
				
				LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				
				
				
				View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
				
				
			    final Dialog dialog = new Dialog(More.this);
			    dialog.setTitle(getApplicationContext().getString(R.string.Information));
			    dialog.setContentView(vi);

			    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);
			    
			    Button ok=(Button) vi.findViewById(R.id.ssdf);
			    
			    
			    
			    
			    
			    ok.setText(getApplicationContext().getString(R.string.OK));
			    tv.setText(getApplicationContext().getString(R.string.Theserviceiscurrentlynotavailable));
			   
			    
			    ok.setOnClickListener(new View.OnClickListener() {
		        	
		            public void onClick(View arg0) {
		            	dialog.dismiss();
		            }
		        });
				
			    dialog.show();
			}
			}
			catch(Exception e)
			{
				
			}
		}
		
	};

	
	

	String deleveryMethodCheck,code;
	
	TextView showkatalogPrice,showkatalogValue,aveblity,showkatalogValueHeadre;
	Button efo,fvo,faverate,order,store;
	int minQty;
	ImageView productImageOn;

	private String prodDesc="";
	private String text2ShowNewFeature="";
	private String titleDescription="";
	
	
	int width,height;
	ImageView arrowtoDescription;
	EditText productNumber;
	
	/**
	 * Receives the stock result. On success it writes the stock label followed by the returned
	 * status text into aveblity; on failure it shows the service-unavailable dialog.
	 */
	Handler _handle6=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			int result;
			result =msg.what;
			_progressDialog.dismiss();
			try
			{
			if(result==1)
			{
				aveblity.setText(getApplicationContext().getString(R.string.stock)+" : "+inventryStatus);
				
			}
			else
			{
				

				LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				
				
				
				View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
				
				
			    final Dialog dialog = new Dialog(More.this);
			    dialog.setTitle(getApplicationContext().getString(R.string.Information));
			    dialog.setContentView(vi);

			    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);
			    
			    Button ok=(Button) vi.findViewById(R.id.ssdf);
			    
			    
			    
			    
			    
			    ok.setText(getApplicationContext().getString(R.string.OK));
			    tv.setText(getApplicationContext().getString(R.string.Theserviceiscurrentlynotavailable));
			   
			    
			    ok.setOnClickListener(new View.OnClickListener() {
		        	
		            public void onClick(View arg0) {
		            	dialog.dismiss();
		            }
		        });
				
			    dialog.show();
				
				
			}
			}
			catch(Exception e)
			{
				
			}
		}
		
	};
	
	/**
	 * Shared by searchingPrograss and scanPrograss. On success it stores the current keyword and
	 * renders the singleton's results.
	 */
	Handler _handlev=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			int result;
			result =msg.what;
			
			_progressDialog.dismiss();
			
			try
			{
			if(result==1)
			{
				// Storing the keyword lets onSearchClick, menubutton1 and onResume put the same
				// text back into the search field later.
				Editor _rememberLoginEdit = torritorPreferences.edit();
				_rememberLoginEdit.putString("searchedTextKeyWord", searchedTextKeyWord);
				_rememberLoginEdit.commit();
				
				// More than one entry is required because the adapter draws position 0 as a header
				// row. A single entry would show only that header, so it is treated as no result.
				if(searchInstance.searchedProductName.size()>1)
				{
					CustomProductList customProductList=new CustomProductList(More.this, R.layout.list_complex, searchInstance.searchedProductName );
					getSearchList.setAdapter(customProductList);
					getSearchList.setVisibility(View.VISIBLE);
					textView.setVisibility(View.GONE);
				}
				else
				{
					getSearchList.setVisibility(View.GONE);
					textView.setVisibility(View.VISIBLE);
					textView.setText(getResources().getString(R.string.noSearchResult));
					
				}
			}
			else
			{
				LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				
				
				
				View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
				
				
			    final Dialog dialog = new Dialog(More.this);
			    dialog.setTitle(getApplicationContext().getString(R.string.Information));
			    dialog.setContentView(vi);

			    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);
			    
			    Button ok=(Button) vi.findViewById(R.id.ssdf);
			    
			    
			    
			    
			    
			    ok.setText(getApplicationContext().getString(R.string.OK));
			    tv.setText(getApplicationContext().getString(R.string.Theserviceiscurrentlynotavailable));
			   
			    
			    ok.setOnClickListener(new View.OnClickListener() {
		        	
		            public void onClick(View arg0) {
		            	dialog.dismiss();
		            }
		        });
				
			    dialog.show();
				
				
				
			}
			}
			catch(Exception e)
			{
				
			}
		}
		
	};
	/**
	 * Shows the downloaded product image in a borderless dialog that closes on the first touch.
	 * With what 0 only the spinner is dismissed and nothing is shown.
	 */
	Handler _handlee=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			int result;
			result =msg.what;
			_progressDialog.dismiss();
			if(result==1)
			{
		    	try
		    	{
		    		
		    		final Dialog dialog=new Dialog(More.this);
		        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        	ImageView imago=new ImageView(More.this);
		        	// Minimum size is twice the display width and one and a half times its height.
		        	// For example, 480 by 800 gives 960 by 1200, the same numbers sent to the
		        	// image service.
		        	imago.setMinimumWidth((display.getWidth()*4)/2);
		        	imago.setMinimumHeight((display.getHeight()*3)/2);
			       	imago.setImageBitmap(imageBitmap1);
			       	
			       	dialog.setContentView(imago);
			       	
			       	imago.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							dialog.dismiss();
							return false;
						}
					});
					
			        dialog.show();
		        	
		    	}
		    	catch(Exception e)
		    	{
		    		// Fallback when showing the downloaded bitmap throws: the same dialog is built
		    		// with the asset bitmap of the product.
		    		final Dialog dialog=new Dialog(More.this);
		        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        	ImageView imago=new ImageView(More.this);
		        	imago.setMinimumWidth((display.getWidth()*4)/2);
		        	imago.setMinimumHeight((display.getHeight()*3)/2);
			       	imago.setImageBitmap(imageBitmap);
			       	dialog.setContentView(imago);
			       	
			       	imago.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							dialog.dismiss();
							return false;
						}
					});
					
			        dialog.show();
		    	}
		    }
		}
		
	};
	
	
	
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, as Android rejects window features requested after the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        
		setContentView(R.layout.more);
		sdcardToBm=new SdcardToBmImage(this);
		Button ddd=(Button) findViewById(R.id.menubutton);
        // Opens the barcode scanner with request code 1010; onActivityResult picks up its
        // "content" extra and searches for it.
        ddd.setOnClickListener(new View.OnClickListener() 
        {
        @Override
        public void onClick(View arg0) 
        {
			Intent i = new Intent(More.this, ZXingTestActivity.class);
			startActivityForResult(i, 1010);
			
        }
      });
        
        ImageView crosss=(ImageView) findViewById(R.id.cross);
        // Clears the search text only; the result list and stored keyword stay as they are.
        crosss.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	getSearchText.setText("");
		        }
		       });
        
      
        
        Button ddd1=(Button) findViewById(R.id.menubutton1);
        ddd1.setOnClickListener(new View.OnClickListener() 
        {
        @Override
        public void onClick(View arg0) 
        {
        	// Same steps as onSearchClick, switching to the search panel before the scanner starts
        	// so a scanned search shows its results there.
        	backClick = "Sok";
    		
    		
    	    searchedTextKeyWord =torritorPreferences.getString("searchedTextKeyWord", "");
    		getSearchList.setVisibility(View.GONE);
    		
    		getSearchText.setFocusable(true);
    		getSearchText.requestFocus();
    		
    		linearMore.setVisibility(View.GONE);
    		relativeSok.setVisibility(View.GONE);
    		relativeProductView.setVisibility(View.GONE);
    		browserView.setVisibility(View.GONE);
    		linearMainSearch.setVisibility(View.VISIBLE);
    		settingView.setVisibility(View.GONE);
    		
    		

    		   if(searchInstance.searchedProductName.size()>1)
    			{
    			    getSearchList.setVisibility(View.VISIBLE);
    			    getSearchText.setText(searchedTextKeyWord);
    				CustomProductList customProductList=new CustomProductList(More.this, R.layout.list_complex, searchInstance.searchedProductName );
    				getSearchList.setAdapter(customProductList);
    				textView.setVisibility(View.GONE);
    			}
    			else
    			{
    			    getSearchText.setText("");
    				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); 
    	        	Home.host.getTabWidget().setVisibility(View.GONE);
    	        	textView.setVisibility(View.VISIBLE);
    				getSearchList.setVisibility(View.GONE);
    				textView.setText(getResources().getString(R.string.noSearchResult));
    				
    			}
    		   Intent i = new Intent(More.this, ZXingTestActivity.class);
    			startActivityForResult(i, 1010);
        	
        }
      });
       
		// The helpers and preferences are created after the click listeners above are registered;
		// that order works because those listeners only read them when tapped, after onCreate has
		// returned.
		asstToBm=new AssetToBmImage(this);
		serviceCalling=new SoapWebServiceCalling();
		
		getValuesFromDB=new DatabaseHelper(this);
		
		torritorPreferences=getApplicationContext().getSharedPreferences("torritorPreferences", MODE_PRIVATE);
		
		display = getWindowManager().getDefaultDisplay();
		
		 // Image request size, sent as width and height parameters by ImageLoadingPrograss.
		 // Integer math gives 960 and 1200 for a 480 by 800 display.
		 width= (display.getWidth()*4)/2;
		  height=(display.getHeight()*3)/2;
		
		
		
		// Restores the cached login so the store button knows whether to ask for credentials; the
		// defaults mean no prior login.
		custmerSessionKey = torritorPreferences.getString("strSessionKey",null);
		custmerSpecificPrize = torritorPreferences.getString("AllowCustomerPrices","false");
		custmerErrorCode = torritorPreferences.getString("ErrorCode","ErrorLoginFailed");
		custmerUserName=torritorPreferences.getString("UserName","abc");
		custmerPassWord=torritorPreferences.getString("Password","def");
		custmerPhoneNo=torritorPreferences.getString("PhoneNo","ghi");
		
		
		
		
		// Main More View
		linearMore = ((RelativeLayout) findViewById(R.id.mainMore));
		
		// Setting Main Tab
		settingView = ((RelativeLayout) findViewById(R.id.settingView));
		searchImage = ((ImageView) findViewById(R.id.imageClick));
		searchImage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Home.host.setCurrentTab(0);
			}
		});
		
		
		// Search Main Tab 
		relativeSok = ((RelativeLayout) findViewById(R.id.mainSok));
		
		// EFO and FDV View
		browserView = ((LinearLayout) findViewById(R.id.browserView));
    	
		// Product Main View
		relativeProductView = ((RelativeLayout) findViewById(R.id.productView));
		
		// Search Main View
		linearMainSearch = ((RelativeLayout) findViewById(R.id.mainSearch));

		
		
		
		
		// Default mode visibility	
		linearMore.setVisibility(View.GONE);
		// The start panel is the only one visible initially, matching backClick's starting value
		// "finish".
		relativeSok.setVisibility(View.VISIBLE);
		browserView.setVisibility(View.GONE);
		linearMainSearch.setVisibility(View.GONE);
		relativeProductView.setVisibility(View.GONE);
		settingView.setVisibility(View.GONE);
		
		// The "no result" label inside the search panel, used by the search handlers and onResume.
		textView = (TextView)linearMainSearch.findViewById(R.id.textnoresult);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		// Both setup methods look up views inside linearMainSearch and relativeProductView, so
		// they must run after those two fields are assigned above.
		getMainSearchView();
	    getPurchaseView();
	    
	    //initializations of EFO and FDV view
	    tv=((TextView) browserView.findViewById(R.id.tvHeading));
	    // Browser panel widgets used by the EFO and FDV buttons; onBackPressed hides the print
	    // button and icon again.
	    wv=(WebView) browserView.findViewById(R.id.wv);
	    connectToPrinter=(Button) browserView.findViewById(R.id.printpdf);
	    printerIcon=((ImageView) browserView.findViewById(R.id.printericon));
    }
    
    
    
    /**
     * Handles the scanner result only when it returned RESULT_OK with a non-null "content" extra.
     * The scanned text goes into the search field and is searched without reading the field back.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == 1010) {
	        if (resultCode == RESULT_OK) {
	            String str = data.getStringExtra("content");
	            if (str != null) {
	            	
	            	getSearchText.setText(str);
                    scanPrograss(str);
	            
            		
	            }
	        }
	    }
	}
   
    // This method is called when the user click back button 
    public void onBackPressed()
    {
    	   	
    	// Always restores the tab bar and hides the keyboard, then steps one panel back. The chain
    	// is browser → product ("Product"), product → results ("Search"), results → start panel
    	// ("Sok"), and start panel → tab 0 ("finish"). super.onBackPressed is not called, so back
    	// never finishes this activity.
    	Home.host.getTabWidget().setVisibility(View.VISIBLE);
    	
    	imm.hideSoftInputFromWindow(getSearchText.getWindowToken(),0);
    	
    	
    	if(backClick.equals("Sok"))
		{
    		linearMore.setVisibility(View.GONE);
			relativeSok.setVisibility(View.VISIBLE);
			browserView.setVisibility(View.GONE);
			linearMainSearch.setVisibility(View.GONE);
			relativeProductView.setVisibility(View.GONE);
			settingView.setVisibility(View.GONE);
			
			backClick = "finish";
			
			
		}
		else if(backClick.equals("Search"))
		{
			linearMore.setVisibility(View.GONE);
			relativeSok.setVisibility(View.GONE);
			browserView.setVisibility(View.GONE);
			linearMainSearch.setVisibility(View.VISIBLE);
			relativeProductView.setVisibility(View.GONE);
			settingView.setVisibility(View.GONE);
			
			backClick = "Sok";
			
		}
		else if(backClick.equals("Product"))
		{
			linearMore.setVisibility(View.GONE);
			relativeSok.setVisibility(View.GONE);
			browserView.setVisibility(View.GONE);
			linearMainSearch.setVisibility(View.GONE);
			relativeProductView.setVisibility(View.VISIBLE);
			settingView.setVisibility(View.GONE);
			// The print button and icon are shown by the FDV page; hiding them here keeps them off
			// a later EFO page.
			connectToPrinter.setVisibility(View.GONE);
			printerIcon.setVisibility(View.GONE);
			
			backClick = "Search";
			
		}
		else if(backClick.equals("Browse"))
		{
			linearMore.setVisibility(View.GONE);
			relativeSok.setVisibility(View.GONE);
			browserView.setVisibility(View.VISIBLE);
			linearMainSearch.setVisibility(View.GONE);
			relativeProductView.setVisibility(View.GONE);
			settingView.setVisibility(View.GONE);
			
			backClick = "Product"; 
			
		}
		else if(backClick.equals("finish"))
		{
			Home.host.setCurrentTab(0);
		}
    }
    
    
    
 // load the PNG asset for a product image name
 	private Drawable showImage(String img) throws Exception
 	{
 		// Maps a product image name to its PNG asset. For example, "abc.jpg" becomes "abc.PNG",
 		// while "abc.png" becomes "abc.png.PNG". A missing asset throws an IOException, which the
 		// adapter catches.
 		img = img.replace(".JPG", "");
 		img=img.replace(".jpg", "");
 		img = img + ".PNG";
 		Drawable image = Drawable.createFromStream(getAssets().open(img, AssetManager.ACCESS_UNKNOWN), null);
 		return image;
 	}
 	
 	// show the search view
 	
 	public void onSearchClick(View v)
 	{
 		
	// Opens the search panel. When the singleton still holds results, it restores the saved
	// keyword and list; otherwise it clears the field, forces the soft keyboard open and hides the
	// tab bar so typing can start at once.
	backClick = "Sok";
		
		
	    searchedTextKeyWord =torritorPreferences.getString("searchedTextKeyWord", "");
		getSearchList.setVisibility(View.GONE);
		
		getSearchText.setFocusable(true);
		getSearchText.requestFocus();
		
		linearMore.setVisibility(View.GONE);
		relativeSok.setVisibility(View.GONE);
		relativeProductView.setVisibility(View.GONE);
		browserView.setVisibility(View.GONE);
		linearMainSearch.setVisibility(View.VISIBLE);
		settingView.setVisibility(View.GONE);
		
		

		   if(searchInstance.searchedProductName.size()>1)
			{
			    getSearchList.setVisibility(View.VISIBLE);
			    getSearchText.setText(searchedTextKeyWord);
				CustomProductList customProductList=new CustomProductList(More.this, R.layout.list_complex, searchInstance.searchedProductName );
				getSearchList.setAdapter(customProductList);
				textView.setVisibility(View.GONE);
			}
			else
			{
			    getSearchText.setText("");
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); 
	        	Home.host.getTabWidget().setVisibility(View.GONE);
	        	textView.setVisibility(View.VISIBLE);
				getSearchList.setVisibility(View.GONE);
				textView.setText(getResources().getString(R.string.noSearchResult));
				
			}
 	}
 	
// initialization of the search view
 	public void getMainSearchView()
 	{
 		// Binds the search panel widgets and its listeners once from onCreate. It needs
 		// linearMainSearch already assigned.
 		getSearchList = (ListView) linearMainSearch.findViewById(R.id.lstSearch);
 		getSearchList.setSelector(R.drawable.border_button_blue);
 		btnCancel  = (Button) linearMainSearch.findViewById(R.id.btnCancel);
 		getSearchText = (EditText) linearMainSearch.findViewById(R.id.etSearch);
 		searchInstance=SingletonSearchClass.getInstance();
 		
 		
 		// Touching the field hides the tab bar and resets the Enter latch so the next Enter starts
 		// a search; returning false lets the EditText handle the touch normally.
 		getSearchText.setOnTouchListener(new OnTouchListener() {

 			
 			public boolean onTouch(View v, MotionEvent event) {
 				
	        	Home.host.getTabWidget().setVisibility(View.GONE);
 				stop =false;
 				
 				return false;
 			}
 		});
 		
 		
 		// Tapping this button restores the tab bar, hides the keyboard and starts a search with
 		// the current text.
 		btnCancel.setOnClickListener(new OnClickListener() {
 			
 			public void onClick(View v) {
 				
 				
 				Home.host.getTabWidget().setVisibility(View.VISIBLE);
 				imm.hideSoftInputFromWindow(getSearchText.getWindowToken(),0);
 				
 				searchingPrograss();
 			}
 		});
 		
 		getSearchText.setOnKeyListener(new OnKeyListener() {
 		    
 			// Key listeners receive both the down and up events of Enter; the stop latch lets only
 			// the first start a search. Returning false keeps the normal EditText key handling.
 			public boolean onKey(View v, int keyCode, KeyEvent event) {
 		        // If the event is a key event on the "enter" button
 		    	
 			    if ((keyCode == KeyEvent.KEYCODE_ENTER)&&(stop ==false)) {
 			    	
 			    	Home.host.getTabWidget().setVisibility(View.VISIBLE);
 					imm.hideSoftInputFromWindow(getSearchText.getWindowToken(),0);
 			    	
 			    	Log.i("I am Here","I am Here");
 				    searchingPrograss();
 			    	stop =true;
 			    }
 			    return false;
 			}
 		});
 		
 		getSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			
 			// Opens a product from the results: it reads the product row from the database, fills
 			// the product panel, rebuilds its attribute rows and re-registers the button listeners
 			// so they capture this product's values, then shows the panel.
 			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
 				
 				backClick = "Search";
 				
 				
 				imm.hideSoftInputFromWindow(getSearchText.getApplicationWindowToken(), 0);
 				Home.host.getTabWidget().setVisibility(View.VISIBLE);
 				
 				stop =true;
 				
 				
 				// Kept in a field so ImageLoadingPrograss can send this product's id to the image
 				// service later.
 				code = searchInstance.searchedProductCode.get(position);
 				String productValue = null,productCode = null,productPrice = null,productWebLink = null,productPDF = null,productID = null,categoryID = null;
 				Cursor c2 = getValuesFromDB.getVariousProductsbyProduct_id(code);
 				// Reads columns 4 to 13 of the product row; if the cursor has several rows, the
 				// last row's values are kept.
 				while (c2.moveToNext()) {
 					productValue = c2.getString(7);
 					productWebLink = c2.getString(12);
 					productCode = c2.getString(6);
 					productPrice = c2.getString(10);
 					productPDF = c2.getString(11);
 					minQty = c2.getInt(13);
 					categoryID = c2.getString(4);
 					productID = c2.getString(5);
 					}
 				c2.close();
 				
 				// copies used by the listeners below
 				final String webLink = productWebLink;
 				final String pdfLink = productPDF;
 				final String codepro = productCode;
 				final String proValue = productValue;
 				
 				strProductCode = productCode;
 				productNumber.setText("1");
 				// Formats the code as groups of 2, 3 and 2 characters. For example, "1234567"
 				// becomes "12 345 67"; a code shorter than 7 characters makes substring throw.
 				showkatalogValueHeadre.setText("Elnr: "+productCode.substring(0, 2)+" "+productCode.substring(2,5)+" "+productCode.substring(5,7));
 				showkatalogValue.setText(productValue);
 				showkatalogPrice.setText(productPrice);
 				
 				// Resets the stock line to its bare label; it gets a value only after a warehouse
 				// is chosen through the store button.
 				aveblity.setText(getApplicationContext().getString(R.string.stock));
 				Cursor c=getValuesFromDB.getProductFeaturesInPurchase(productCode);
 				ArrayList<String> productSpecification=new ArrayList<String>();
 				ArrayList<String> productType=new ArrayList<String>();
 				 // The two lists run in parallel. Index 0 is a synthetic "Elnummer" entry holding
 				 // the formatted code, and the cursor then adds value (column 0) and type name
 				 // (column 1) pairs.
 				 productType.add("Elnummer");
 				 productSpecification.add(strProductCode.substring(0, 2)+" "+strProductCode.substring(2,5)+" "+strProductCode.substring(5,7));
 				
 				 while (c.moveToNext()) {
 					productSpecification.add(c.getString(0));
 					productType.add(c.getString(1));
 					
 				}
 				 c.close();
 				 
 				 
 				 Log.i("productType", String.valueOf(productType.size()));
 				 Log.i("productSpecification", String.valueOf(productSpecification.size()));
 				 
 				 
 				 imageBitmap=null;
 				 String img=searchInstance.searchedProductImageName.get(position);
 				 // Replaces "JPG" anywhere in the name, case-sensitively, so "x.JPG" becomes
 				 // "x.PNG" while "x.jpg" is unchanged.
 				 img=img.replace("JPG", "PNG");
 		 	
 				 
 				 imageBitmap = asstToBm.assetImage(img);
 				 productImageOn.setImageBitmap(imageBitmap);
 				 // The larger image is downloaded only when the asset bitmap loaded, so a product
 				 // without a local picture has no enlarge action.
 				 productImageOn.setOnClickListener(new View.OnClickListener() {
 					 
 			         public void onClick(View v) {
 			        	 
 			        	 if(imageBitmap != null){
 			        		ImageLoadingPrograss(); 
 			        	 }
 			          
 			         }
 			       });
 			       
 				 
 				 
 				 
 				 	// Removes the previous product's rows before this product's rows are added.
 				 	productTypes.removeAllViewsInLayout();

					int width = (getWindowManager().getDefaultDisplay().getWidth());
					
					// Label column width is half the screen minus 70 pixels. For example, a
					// 480-pixel-wide screen gives 170.
					LinearLayout.LayoutParams	params = new LinearLayout.LayoutParams((width/2)-70,LinearLayout.LayoutParams.WRAP_CONTENT);
					LinearLayout.LayoutParams	params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.WRAP_CONTENT);
					
					 // First pass: every type containing "Elnummer" (at least the synthetic entry
					 // at index 0) gets a white row with its value, followed by a grey row showing
					 // minQty.
					 for (int i = 0; i < productType.size(); i++) {
						 
						 if( String.valueOf(productType.get(i)).contains("Elnummer"))
						 {
 					LinearLayout relativeLayout = new LinearLayout(getApplicationContext());
 					relativeLayout.setBackgroundColor(Color.WHITE);
 					relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
 					
 					TextView textView = new TextView(More.this);
 					textView.setPadding(5, 5, 5, 5);
 					textView.setLayoutParams(params);
 					textView.setTextColor(Color.BLACK);
 					textView.setTextSize(12);
 					textView.setText(productType.get(i)+":");
 					
 					relativeLayout.addView(textView);

 					// params1 is one shared object, so this margin applies to every value column
 					// that uses it.
 					params1.setMargins(1, 0, 0, 0);

 					TextView textView1 = new TextView(More.this);
 					textView1.setPadding(5, 5, 5, 5);
 					textView1.setLayoutParams(params1);
 					textView1.setTextColor(Color.BLACK);
 					textView1.setTextSize(12);
 					textView1.setText(productSpecification.get(i));
 					
 					relativeLayout.addView(textView1);
 					
 					productTypes.addView(relativeLayout);
 					
 					LinearLayout relativeLayout1 = new LinearLayout(getApplicationContext());
 					relativeLayout1.setBackgroundColor(Color.parseColor("#E6E6E6"));
 					relativeLayout1.setOrientation(LinearLayout.HORIZONTAL);
 					
 					TextView textView2 = new TextView(More.this);
 					textView2.setPadding(5, 5, 5, 5);
 					textView2.setLayoutParams(params);
 					textView2.setTextColor(Color.BLACK);
 					textView2.setTextSize(12);
 					textView2.setText("Minste best. ant:");
 					
 					relativeLayout1.addView(textView2);

 					params1.setMargins(1, 0, 0, 0);

 					TextView textView3 = new TextView(More.this);
 					textView3.setPadding(5, 5, 5, 5);
 					textView3.setLayoutParams(params1);
 					textView3.setTextColor(Color.BLACK);
 					textView3.setTextSize(12);
 					textView3.setText(String.valueOf(minQty));
 					
 					relativeLayout1.addView(textView3);
 					
 					productTypes.addView(relativeLayout1);
 					
 					
						 }
					 }
 							
				 
				 // Second pass adds the remaining attributes. Rows with an odd index are grey and
				 // even ones white, with the index counted over the whole list including the
				 // skipped "Elnummer" entries.
				 for (int i = 0; i < productType.size(); i++) {
			
					 if(!String.valueOf(productType.get(i)).contains("Elnummer"))
					 {

					 

						LinearLayout relativeLayout = new LinearLayout(getApplicationContext());
						if (i % 2 != 0) 
						{
							relativeLayout.setBackgroundColor(Color.parseColor("#E6E6E6"));
						}
						else
						{
							relativeLayout.setBackgroundColor(Color.WHITE);
						}


						relativeLayout.setOrientation(LinearLayout.HORIZONTAL);

						TextView textView = new TextView(More.this);
						textView.setPadding(5, 5, 5, 5);
						textView.setLayoutParams(params);
						textView.setTextColor(Color.BLACK);
						textView.setTextSize(12);
						textView.setText(productType.get(i)+":");

						relativeLayout.addView(textView);

						params1.setMargins(1, 0, 0, 0);

						TextView textView1 = new TextView(More.this);
						textView1.setPadding(5, 5, 5, 5);
						textView1.setLayoutParams(params1);
						textView1.setTextColor(Color.BLACK);
						textView1.setTextSize(12);
						textView1.setText(productSpecification.get(i));

						relativeLayout.addView(textView1);

						productTypes.addView(relativeLayout);
					 }
				 }

									// hide the EFO button when there is no EFO URL
									if (productWebLink != null) {
										efo.setVisibility(View.VISIBLE);
										
									} else {
										efo.setVisibility(View.GONE);
										
									}
									
						// product and category descriptions for the description page
									prodDesc = ""; text2ShowNewFeature = ""; titleDescription = "";
									// Reads the product's own description and the category's
									// description and name for the description page.
									Cursor cc1 = getValuesFromDB.getDescriptionQuery("select ZDESCRIPT from ZPRODUCT where ZCATEGORY_ID = '" + categoryID + "' and ZPRODUCT_ID = '" + productID + "'");
									Cursor cc2 = getValuesFromDB.getDescriptionQuery("select ZDESCRIPT,ZCATEGORYNAME from ZCATEGORYONN where ZCATEGORY_ID = '" + categoryID + "'");
	                                

									if (cc1 != null && cc1.getCount() > 0) {

										cc1.moveToFirst();
										prodDesc = cc1.getString(cc1.getColumnIndexOrThrow("ZDESCRIPT"));

									}

									if (cc2 != null && cc2.getCount() > 0) {

										cc2.moveToFirst();
										text2ShowNewFeature = cc2.getString(cc2.getColumnIndexOrThrow("ZDESCRIPT"));
										titleDescription = cc2.getString(cc2.getColumnIndexOrThrow("ZCATEGORYNAME"));

									}
									cc1.close();
									cc2.close();

									if (prodDesc != null && !String.valueOf(prodDesc).equalsIgnoreCase("")) {
										// Joins the category text and the product text with a
										// newline, then strips the literal "null" that string
										// concatenation produces for a null part. For example, a
										// null category text with "Foo" gives "\nFoo". Occurrences
										// of "null" inside real text are removed too.
										text2ShowNewFeature = text2ShowNewFeature + "\n" + prodDesc;
										text2ShowNewFeature = text2ShowNewFeature.replace("null", "");
									}

									// The arrow and the description-page click are set up only
									// when the combined text is not blank after trimming.
									if (text2ShowNewFeature != null && !String.valueOf(text2ShowNewFeature.trim()).equalsIgnoreCase("")) {
										arrowtoDescription.setVisibility(View.VISIBLE);
										jumptodescription.setOnClickListener(new OnClickListener()

												   {

											@Override
											public void onClick(View v) {

												Intent intent = new Intent(More.this,TopViewTapped.class);

												Bundle bundle = new Bundle();
												bundle.putString("strProductCode",strProductCode);
												// The title sent to the description page is the
												// product name shown on screen, not the category
												// name read above.
												bundle.putString("titleDescription", String.valueOf(showkatalogValue.getText()));

												bundle.putString("text2ShowNewFeature", text2ShowNewFeature);
												intent.putExtras(bundle);
												startActivity(intent);
												
												
											}

												   });

									} else {

										arrowtoDescription.setVisibility(View.GONE);

									}

				efo.setOnClickListener(new OnClickListener() {

					// Opens the EFO page in the browser panel with JavaScript on. The back key
					// then returns to the product panel because backClick becomes "Product".
					public void onClick(View v) {
						
						backClick = "Product";
						
						
						linearMore.setVisibility(View.GONE);
						relativeSok.setVisibility(View.GONE);
						linearMainSearch.setVisibility(View.GONE);
						relativeProductView.setVisibility(View.GONE);
						browserView.setVisibility(View.VISIBLE);
						settingView.setVisibility(View.GONE);
						tv.setText("EFO");
						
						wv.getSettings().setJavaScriptEnabled(true);


						wv.loadUrl(webLink);

					
						// This local dialog hides the shared field, so the SOAP handlers never
						// dismiss it. It closes on page finish or by the back key, since it is
						// cancelable.
						final ProgressDialog _progressDialog = ProgressDialog

								.show(More.this, "",getApplicationContext().getString(R.string.Loading));
						_progressDialog.setCancelable(true);
						wv.setWebViewClient(new WebViewClient() {
							
							public void onPageFinished(WebView view, String url) {
								if (_progressDialog.isShowing()) {
									_progressDialog.dismiss();
									_progressDialog.cancel();
								}
							}

							public void onReceivedError(WebView view,

									int errorCode, String description,
									String failingUrl) {
								// Load errors only raise a toast; the progress dialog then waits
								// for onPageFinished or a cancel.
								Toast.makeText(
										More.this,
										getApplicationContext()
												.getString(
														R.string.internetConnectionErrorTitle),
										Toast.LENGTH_LONG).show();

							}
						});

						_progressDialog.show();

					}
				});

				store.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						// Offline shows the connection dialog. Online with a cached successful
						// login goes straight to the warehouse list; otherwise the login dialog
						// opens, and after a successful login the button must be tapped again to
						// reach the warehouses.
						if (isOnline()) {

							if(custmerErrorCode.toString().equals("ErrorLoginSucceeded"))
							{
								

								warehousePrograss();
							}
							else
							{
							LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							View vi = li.inflate(R.layout.loginpageforstart,(ViewGroup) findViewById(R.id.loginpageatstart));
							
							
						    final Dialog loginAtStart = new Dialog(More.this);
						    loginAtStart.setTitle(getApplicationContext().getString(R.string.Login));
						    loginAtStart.setContentView(vi);

						    final EditText username=(EditText) vi.findViewById(R.id.usernameatstart);
						    
						    final EditText password=(EditText) vi.findViewById(R.id.passwordatstart);
						    
						    final EditText phoneno=(EditText) vi.findViewById(R.id.phoneatstart);
						    
						    try
						    {
				            	// The phone field uses a single line, a phone keypad and a Done
				            	// action; Done or an Enter key-down hides the keyboard and is
				            	// reported as handled.
				            	phoneno.setSingleLine(true);
				            	phoneno.setInputType(InputType.TYPE_CLASS_PHONE);
				            	phoneno.setImeOptions(EditorInfo.IME_ACTION_DONE);
						    	phoneno.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					                    boolean handled = false;
					                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
					                        
					                    	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					                    	
					                    	handled = true;
					                    }
					                    return handled;
					                }
					            });
				            	}
				            	catch(Exception e){
				            		
				            		e.printStackTrace();
				            	}
						    Button ok=(Button) vi.findViewById(R.id.loginatstart);
						    
						    
						    
						    
						   ok.setOnClickListener(new View.OnClickListener() {
					        	
					            public void onClick(View arg0) {
					            	
					            	// Credentials are kept in the fields so the success OK in
					            	// _handle can persist exactly what was sent.
					            	custmerUserName = username.getText().toString();
									custmerPassWord = password.getText().toString();
									custmerPhoneNo = phoneno.getText().toString();
									
									loginAtStart.dismiss();
									LoginPrograss(custmerUserName, custmerPassWord,custmerPhoneNo);
					            }
					        });
						    loginAtStart.show();
						    }
						} else {
							
							LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));

						    final Dialog dialog = new Dialog(More.this);
						    dialog.setTitle(getApplicationContext().getString(R.string.internetConnectionErrorTitle));
						    dialog.setContentView(vi);

						    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);

						    Button ok=(Button) vi.findViewById(R.id.ssdf);

						    ok.setText(getApplicationContext().getString(R.string.OK));
						    tv.setText(getApplicationContext().getString(R.string.internetConnectionErrorMessage));

						    ok.setOnClickListener(new View.OnClickListener() {

					            public void onClick(View arg0) {
					            	dialog.dismiss();
					            }
					        });
						    dialog.show();
						}
												
					}
				});

				// The FDV button is shown only when a PDF link exists. INVISIBLE keeps its space
				// in the layout, unlike the EFO button, which is set GONE.
				if (productPDF != null) {
					fvo.setClickable(true);
					fvo.setVisibility(View.VISIBLE);
					
				} else {
					fvo.setVisibility(View.INVISIBLE);
					fvo.setClickable(false);
				}

				fvo.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						// Opens the PDF link through a redirect page in the browser panel and
						// shows the print button, which sends the same link to a printing app.
						backClick = "Product";
						
						linearMore.setVisibility(View.GONE);
						relativeSok.setVisibility(View.GONE);
						linearMainSearch.setVisibility(View.GONE);
						relativeProductView.setVisibility(View.GONE);
						browserView.setVisibility(View.VISIBLE);
						settingView.setVisibility(View.GONE);
						tv.setText("FDV");
						
						wv.getSettings().setJavaScriptEnabled(true);

						wv.loadUrl("http://app.redirect.example/FDVRedirect.aspx?url="
								+ pdfLink);
						
						connectToPrinter.setVisibility(View.VISIBLE);
						printerIcon.setVisibility(View.VISIBLE);
						connectToPrinter.setOnClickListener(new OnClickListener() 
						{
							
							public void onClick(View v) {
								
								
								try
								{
								// The intent is bound to one package, so when that app is not
								// installed startActivity throws ActivityNotFoundException and a
								// toast is shown.
								Intent i = new Intent(Intent.ACTION_VIEW);
						        	i.setPackage("com.dynamixsoftware.printershare");
						        	i.setDataAndType(Uri.parse(pdfLink),"application/pdf");
						            startActivity(i);    
								} catch (ActivityNotFoundException e) 
								{ 
									Toast.makeText(More.this, getApplicationContext().getString(R.string.NoPrinterFound), Toast.LENGTH_LONG).show();
									
								}
								
							
							}
							
						});
						
						final ProgressDialog _progressDialog = ProgressDialog
								.show(More.this, "", getApplicationContext().getString(R.string.Loading));
						_progressDialog.setCancelable(true);
						wv.setWebViewClient(new WebViewClient() {
							
							public void onPageFinished(WebView view, String url) {
								if (_progressDialog.isShowing()) {
									_progressDialog.dismiss();
									_progressDialog.cancel();
								}
							}

							public void onReceivedError(WebView view,
									int errorCode, String description,
									String failingUrl) {
								Toast.makeText(
										More.this,
										getApplicationContext()
												.getString(
														R.string.internetConnectionErrorTitle),
										Toast.LENGTH_LONG).show();

							}
						});

						_progressDialog.show();

					}
				});

				order.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						// Reads the cart rows for this product; strProductCode must parse as an
						// int. The loop keeps the quantity of the last matching row as the amount
						// already ordered.
						Cursor c2 = getValuesFromDB.getOrder(Integer.parseInt(strProductCode));

						
						
						ArrayList<String> orderList = new ArrayList<String>();
						ArrayList<String> orderListQuantity = new ArrayList<String>();
						ArrayList<String> orderListkey = new ArrayList<String>();
						boolean status=false;
						
						

						while (c2.moveToNext()) {
							
							
							orderList.add(c2.getString(3));
							orderListQuantity.add(c2.getString(4));
							orderListkey.add(c2.getString(0));
							
						}

						Handlevogn.flag = false;
						
						
						
						Double ordersum = 0.0;
						
						
						for (int i = 0; i < orderListQuantity.size(); i++) {

							if (orderList.get(i) != null&& orderList.get(i).equals(strProductCode)) {
								
								ordersum = Double.valueOf(orderListQuantity.get(i));

							}
						}
						// Validation order: an empty field gives the range alert; a quantity that
						// is below minQty or not a multiple of it gives the minimum-quantity
						// dialog; otherwise the new total must be at least 1 and at most 100000.
						// For example, with minQty 5 and 20 in the cart, 10 passes (total 30),
						// while 7 fails the multiple check.
						if(!productNumber.getText().toString().equals(""))
						{
						
						int currentValue = Integer.parseInt(String.valueOf(productNumber.getText()));
						
						
						if(((currentValue%minQty)==0)&&(currentValue>=minQty))
						{
							
						
						
						Double ordertotalsum = 0.0;
						
						if (orderListQuantity.size() >= 1) {
							ordertotalsum = ordersum
									+ Double.valueOf(productNumber.getText().toString());
						} else {
							ordertotalsum = Double.valueOf(productNumber
									.getText().toString());
						}

						if ((Double.valueOf(productNumber.getText().toString()) >= 1)
								&&(100000.0 >= ordertotalsum)) {
							
							
							if(status==false)
							{
							// Inserts the code, the entered quantity text and the product name.
							getValuesFromDB.insertOrder(codepro, productNumber.getText().toString(), proValue);
							}
							try {

								// Rebuilds the cart list from every order row so the cart tab
								// shows the new line; ZPRODUCTCODE is set twice and column 9 is
								// the value kept.
								Handlevogn.katalogList.clear();

								Cursor c = getValuesFromDB.getOrder();

								while (c.moveToNext()) {

									CartBean pData = new CartBean();
									pData.setZNAME(c.getString(0));
									pData.setZLINK_WEB(c.getString(1));
									pData.setZPRODUCTCODE(c.getString(2));
									
									pData.setZPRICE(c.getString(3));
									pData.setZLINK_PDF(c.getString(4));
									pData.setZDESCRIPT(c.getString(5));
									pData.setZIMAGE(c.getString(6));
									pData.setZMINORDERQTY(c.getInt(7));
									pData.setZ_PK(c.getInt(8));
									pData.setZPRODUCTCODE(c.getString(9));
									pData.setZPRODUCT(c.getInt(11));
									pData.setZQUANTITY(c.getInt(10));
									pData.set_id(c.getInt(12));
									pData.setZCATEGORY_ID(c.getInt(13));
									Handlevogn.katalogList.add(pData);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							
							// Plays the confirmation sound from assets. Each setup step has its
							// own catch, so a failing step logs and the next step still runs; the
							// shared completion listener frees the player.
							MediaPlayer mediaPlayer_ = new MediaPlayer();
							AssetFileDescriptor afd = null;

							try {
								afd = getAssets().openFd(
										"placeordersound.m4a");
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								mediaPlayer_.setDataSource(afd.getFileDescriptor(),
										afd.getStartOffset(), afd.getLength());
								afd.close();

							} catch (IllegalArgumentException e1) {
								e1.printStackTrace();
							} catch (IllegalStateException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								mediaPlayer_.prepare();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

							mediaPlayer_.start();
							mediaPlayer_.setOnCompletionListener(ProductPurchaseView.releaseWhenDone);
							
							// Switches the host to tab 3 after the order is stored.
							Home.host.setCurrentTab(3);
							
						} else {
							
							LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));

						    final Dialog dialog = new Dialog(More.this);
						    dialog.setTitle(getApplicationContext().getString(R.string.Alert));
						    dialog.setContentView(vi);

						    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);

						    Button ok=(Button) vi.findViewById(R.id.ssdf);

						    ok.setText(getApplicationContext().getString(R.string.OK));
						    tv.setText(getApplicationContext().getString(R.string.Quantitycanonlybetween));

						    ok.setOnClickListener(new View.OnClickListener() {

					            public void onClick(View arg0) {
					            	dialog.dismiss();
					            }
					        });
						    // Reached when the new quantity is below 1 or the cart total would
						    // exceed 100000.
						    dialog.show();

						}
						}
						else
						{

							checkMinQty();

						}
						}
						else
						{
							
							LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));

						    final Dialog dialog = new Dialog(More.this);
						    dialog.setTitle(getApplicationContext().getString(R.string.Alert));
						    dialog.setContentView(vi);

						    TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);

						    Button ok=(Button) vi.findViewById(R.id.ssdf);

						    ok.setText(getApplicationContext().getString(R.string.OK));
						    tv.setText(getApplicationContext().getString(R.string.Quantitycanonlybetween));

						    ok.setOnClickListener(new View.OnClickListener() {

					            public void onClick(View arg0) {
					            	dialog.dismiss();
					            }
					        });
						    dialog.show();
							
						}

					}
				});

				// The favourite button is hidden when this product code is already among the
				// favourite ids in column 0, and shown otherwise, including when no favourites
				// exist.
				Cursor favoriteProduct = getValuesFromDB.getFavouriteProduct();
				ArrayList<String> faverateProductId = new ArrayList<String>();

				while (favoriteProduct.moveToNext()) {

					faverateProductId.add(favoriteProduct.getString(0));

				}
				favoriteProduct.close();
				faverate.setVisibility(View.VISIBLE);

				for (int i = 0; i < faverateProductId.size(); i++) {

					if (faverateProductId.get(i).equals(strProductCode)) {

						faverate.setVisibility(View.GONE);
						break;

					} else {

						faverate.setVisibility(View.VISIBLE);

					}
				}


				faverate.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Stores the favourite, hides the button, rebuilds the shared favourites
						// list from the database, plays the sound and switches the host to tab 2.
						getValuesFromDB.insertfavirate(codepro, proValue);
						faverate.setVisibility(View.GONE);

						Favoritter.favProdList=new ArrayList<FavouritProductBean>();
						Favoritter.favProdList.clear();
						Cursor c = getValuesFromDB.getFavouriteProduct();

						while (c.moveToNext()) {

							FavouritProductBean pData = new FavouritProductBean();
							pData.setZPRODUCT_ID(c.getString(0));
							pData.setZNAME(c.getString(1));
							pData.setZPRODUCTCODE(c.getString(2));
							pData.setZPRICE(c.getString(3));
							pData.setZLINK_PDF(c.getString(4));
							pData.setZLINK_WEB(c.getString(5));
							pData.setZIMAGE(c.getString(6));
							pData.setZMINORDERQTY(c.getInt(7));
							pData.setZCATEGORY_ID(c.getInt(8));
							

							Favoritter.favProdList.add(pData);
						}

						MediaPlayer mplayer = new MediaPlayer();
						AssetFileDescriptor afd = null;

						try {
							afd = getAssets().openFd("placeordersound.m4a");
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							mplayer.setDataSource(afd.getFileDescriptor(),
									afd.getStartOffset(), afd.getLength());
							afd.close();

						} catch (IllegalArgumentException e1) {
							e1.printStackTrace();
						} catch (IllegalStateException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							mplayer.prepare();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						mplayer.start();
						mplayer.setOnCompletionListener(ProductPurchaseView.releaseWhenDone);

						Home.host.setCurrentTab(2);

					}
				});

				
				// The product panel is made visible only after its content and listeners are in
				// place.
				linearMore.setVisibility(View.GONE);
				relativeSok.setVisibility(View.GONE);
				linearMainSearch.setVisibility(View.GONE);
				browserView.setVisibility(View.GONE);
				relativeProductView.setVisibility(View.VISIBLE);
				settingView.setVisibility(View.GONE);
 		
 			}
 		});
 		
 		
 	}
 	
 	
 	
 	public void getPurchaseView()
 	{

 		// Binds the product panel widgets once from onCreate; it needs relativeProductView already
 		// assigned.
 		showkatalogValueHeadre=(TextView)relativeProductView.findViewById(R.id.textView1);
 		showkatalogValue=(TextView)relativeProductView.findViewById(R.id.textView2);
 		showkatalogPrice=(TextView)relativeProductView.findViewById(R.id.textView4);
 		fvo=(Button)relativeProductView.findViewById(R.id.button2);
 		
 		efo=(Button)relativeProductView.findViewById(R.id.button3);

 		faverate=(Button)relativeProductView.findViewById(R.id.button5);
 		order=(Button)relativeProductView.findViewById(R.id.button1);
 		productImageOn=(ImageView)relativeProductView.findViewById(R.id.imageproductkk);
 		aveblity=(TextView)relativeProductView.findViewById(R.id.textVi323232);
 		jumptodescription=(RelativeLayout)relativeProductView.findViewById(R.id.layout2);
 		arrowtoDescription=(ImageView)relativeProductView.findViewById(R.id.imagearrow);
 		
 		store=(Button)relativeProductView.findViewById(R.id.butsaasasas);
 		
 		productNumber=(EditText)relativeProductView.findViewById(R.id.editText1);
 		
 		
 		productTypes=(LinearLayout)relativeProductView.findViewById(R.id.iteminserted);
 		
 		// The quantity field starts unfocusable so the panel opening does not give it focus or
 		// raise the keyboard. The first touch makes it focusable and focuses it, and returning
 		// false lets the EditText handle that touch.
 		productNumber.setFocusable(false);
 		productNumber.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) 
			{
				productNumber.setFocusable(true);
				productNumber.setFocusableInTouchMode(true);
				productNumber.requestFocus();
				return false;
			}
		});
 	}
 	
 	private void LoginPrograss(final String usernameSned, final String passwordSend, final String phoneSend)
	{
		// Shows the spinner, then calls the login service on a worker thread and hands the result
		// to _handle.
		_progressDialog=ProgressDialog.show( this, "","" +getApplicationContext().getString(R.string.Loading));
		 
		Thread _thread=new Thread() 
				{
					int res;
					public void run()
					{
						
						try
						{
							// Copies four response properties into fields; a missing property or a
							// failed call throws and gives res 0.
							SoapObject LoginResult = (SoapObject)serviceCalling.wsLogin("Login",usernameSned,passwordSend,phoneSend);
							
							SessionKey=LoginResult.getProperty("SessionKey");
							AllowShopping=LoginResult.getProperty("AllowShopping");
							AllowCustomerPrices=LoginResult.getProperty("AllowCustomerPrices");
							ErrorCode=LoginResult.getProperty("ErrorCode");

							
							// Logic work when web service successfully working  
							res=1;
						}
						catch(Exception ie)
						{
							ie.printStackTrace();
							res=0;
						}
						Message _msg=new Message();
						// what carries 1 for a completed call or 0 for an exception, the
						// convention every handler here checks.
						_msg.what=res;
						
						_handle.sendMessage(_msg);
					}
				};
				_thread.start();
	}
 	
 	public boolean isOnline() {
		// Counts a network that is still connecting as online; no active network means offline.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}
 	
 	
 	
 	
 	private void warehousePrograss()
 	{
 		// Fetches the warehouse list on a worker thread and hands it to _handle2.
 		_progressDialog=ProgressDialog.show( this, "","" +getApplicationContext().getString(R.string.Loading));
 		 
 		Thread _thread=new Thread() 
 				{
 					int res;
 					public void run()
 					{
 						
 						try
 						{
 							
 							// Re-reads the login values from preferences so a session key saved by
 							// the latest login OK is used.
 							custmerSessionKey = torritorPreferences.getString("strSessionKey",null);
 							custmerSpecificPrize = torritorPreferences.getString("AllowCustomerPrices","false");
 							custmerErrorCode = torritorPreferences.getString("ErrorCode","ErrorLoginFailed");
 							custmerUserName=torritorPreferences.getString("UserName","abc");
 							custmerPassWord=torritorPreferences.getString("Password","def");
 							custmerPhoneNo=torritorPreferences.getString("PhoneNo","ghi");
 							
 							
 							SoapObject Warehouse = (SoapObject)serviceCalling.wsWareHouse("GetWarehouses",custmerSessionKey);
 							
 							
 							// Fresh lists are created before filling. Each response child is a
 							// SoapObject with WarehouseID and Name, added at the same index in
 							// both lists.
 							wareHouseList=new ArrayList<Object>();
 							wareHouseIdList=new ArrayList<Object>();
 							
 							ArrayList<Object> temparrayproject=new ArrayList<Object>();
 							
 							
 							for(int i=0;i<Warehouse.getPropertyCount();++i){
 								temparrayproject.add(Warehouse.getProperty(i));
 								
 								
 							}
 							
 							for(int i=0;i<temparrayproject.size();++i)
 							{
 								SoapObject temp=(SoapObject)temparrayproject.get(i);
 								
 								wareHouseIdList.add(temp.getProperty("WarehouseID").toString());
 								
 								wareHouseList.add(temp.getProperty("Name").toString());
 								
 							}
 							
 							
 							// Logic work when web service successfully working  
 							res=1;
 						}
 						catch(Exception ie)
 						{
 							ie.printStackTrace();
 							Log.e("Exception", ie.toString());
 							res=0;
 						}
 						Message _msg=new Message();
 						_msg.what=res;
 						
 						_handle2.sendMessage(_msg);
 					}
 				};
 				_thread.start();
 	}
 	private void setSelectedWareHouse(String wareHouse)
 	{
 		// Stores the warehouse by display name; getSelectedWarehouse returns "" when nothing has
 		// been chosen yet.
 		Editor _rememberLoginEdit = torritorPreferences.edit();
 		_rememberLoginEdit.putString("wareHouse", wareHouse);
 		_rememberLoginEdit.commit();
 	}
 	
 	private String getSelectedWarehouse()
 	{
 		return torritorPreferences.getString("wareHouse", "");
 	}
 	
 	private void inventryStatusPrograss(final String warehouseId)
 	{
 		// Queries stock for the product on screen at the chosen warehouse on a worker thread and
 		// hands the result to _handle6.
 		_progressDialog=ProgressDialog.show( this, "","" +getApplicationContext().getString(R.string.Loading));
 		 
 		Thread _thread=new Thread() 
 				{
 					int res;
 					public void run()
 					{
 						
 						try
 						{
 							
 							custmerSessionKey = torritorPreferences.getString("strSessionKey",null);
 							custmerSpecificPrize = torritorPreferences.getString("AllowCustomerPrices","false");
 							custmerErrorCode = torritorPreferences.getString("ErrorCode","ErrorLoginFailed");
 							custmerUserName=torritorPreferences.getString("UserName","abc");
 							custmerPassWord=torritorPreferences.getString("Password","def");
 							custmerPhoneNo=torritorPreferences.getString("PhoneNo","ghi");
 							
 							
 							
 							
 							// Uses the stored session key, the chosen warehouse id and the
 							// strProductCode of the open product; the response's string form
 							// becomes the stock text.
 							inventryStatus = serviceCalling.wsInvntryStatus("GetInventoryStatusWithAddress",custmerSessionKey, warehouseId,strProductCode).toString();
 							
 							// Logic work when web service successfully working  
 							res=1;
 						}
 						catch(Exception ie)
 						{
 							ie.printStackTrace();
 							Log.e("Exception", ie.toString());
 							res=0;
 						}
 						Message _msg=new Message();
 						_msg.what=res;
 						
 						_handle6.sendMessage(_msg);
 					}
 				};
 				_thread.start();
 	}
 	
 	public static Boolean getBitmapFromURL(String src) {
 	    // Downloads and decodes an image into the static imageBitmap1. true means the stream was
 	    // read, not that it decoded, since decodeStream yields null for undecodable data. Only
 	    // IOException becomes false; other exceptions reach the caller.
 	    try {
 	        URL url = new URL(src);
 	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
 	        connection.setDoInput(true);
 	        connection.connect();
 	        InputStream input = connection.getInputStream();
 	        imageBitmap1 = BitmapFactory.decodeStream(input);
 	        input.close();
 	        connection.disconnect();
 	        return true;
 	    } catch (IOException e) {
 	        e.printStackTrace();
 	        return false;
 	    }
 	}
 	
 	private void searchingPrograss()
	 {
	 	// Runs the keyword search on a worker thread and hands the outcome to _handlev, which
	 	// renders the singleton's results.
	 	_progressDialog=ProgressDialog.show( this, "","" +getApplicationContext().getString(R.string.Searching));
	 		 
		Thread _thread=new Thread() 
				{
					int res;
					public void run()
					{
						
						try
						{
							
							
							// The search level is set before each search; productSearched fills
							// the singleton lists that _handlev and the adapter read.
							Katalog.searchLevel="lzero";
							// Captured here so _handlev can store exactly the keyword that was
							// searched.
							searchedTextKeyWord=getSearchText.getText().toString();
							searchInstance.productSearched(searchedTextKeyWord,More.this,"");

							// Logic work when web service successfully working  
							res=1;
						}
						catch(Exception ie)
						{
							ie.printStackTrace();
							Log.e("Exception", ie.toString());
							res=0;
						}
						Message _msg=new Message();
						_msg.what=res;
						
						_handlev.sendMessage(_msg);
					}
				};
				_thread.start();
	}

		@Override
		public void onResume() {
			// Re-renders the search list from the singleton on every resume and restores the saved
			// keyword, without changing which panel is visible.
			super.onResume();
			
			if(searchInstance.searchedProductName.size()>1)
			{
			    getSearchList.setVisibility(View.VISIBLE);
			    searchedTextKeyWord=torritorPreferences.getString("searchedTextKeyWord", "");
			    getSearchText.setText(searchedTextKeyWord);
				CustomProductList customProductList=new CustomProductList(More.this, R.layout.list_complex, searchInstance.searchedProductName );
				getSearchList.setAdapter(customProductList);
				textView.setVisibility(View.GONE);
			}
			else
			{
			    getSearchText.setText("");
			getSearchList.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setText(getResources().getString(R.string.noSearchResult));
			
			}
			
		}
 	
 	private void ImageLoadingPrograss()
	 {
	 	// Downloads the larger product image on a worker thread; _handlee shows it only when
	 	// getBitmapFromURL returned true.
	 	_progressDialog=ProgressDialog.show( this, "","" +getApplicationContext().getString(R.string.Loading));
	 		Thread _thread=new Thread() 
				{
					int res;
					public void run()
					{
						
						try
						{
							
							
							// The request carries the product id from code, the stored session key
							// and the width and height computed in onCreate.
							Boolean loaded = getBitmapFromURL("http://ws.images.example/getImage.aspx?id="+code+"&s="+custmerSessionKey+"&width="+width+"&height="+height);
			
						
							// Logic work when web service successfully working  
							res=loaded?1:0;
						}
						catch(Exception ie)
						{
							ie.printStackTrace();
							Log.e("Exception", ie.toString());
							res=0;
						}
						Message _msg=new Message();
						_msg.what=res;
						
						_handlee.sendMessage(_msg);
					}
				};
				_thread.start();
	}
 	
 	private void checkMinQty()
 	{
 		// Explains the minimum-quantity rule with minQty inserted twice. For example, minQty 5
 		// puts 5 in both places. The dialog is not cancelable, so only OK closes it.
 		LayoutInflater li = (LayoutInflater) getApplicationContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		View vi = li.inflate(R.layout.customdilagview,(ViewGroup) findViewById(R.id.hdshlshljh));
            final Dialog dialog = new Dialog(getParent());
            dialog.setTitle(getApplicationContext().getString(R.string.Information));
            dialog.setCancelable(false);
            dialog.setContentView(vi);

            TextView tv=(TextView) vi.findViewById(R.id.dsdsdsdsds);

            Button ok=(Button) vi.findViewById(R.id.ssdf);

            ok.setText(getApplicationContext().getString(R.string.OK));
            tv.setText("Antallet er ugyldig. Minste bestillingsantall er "+minQty+", og antallet du bestiller må være delelig med "+minQty+".");

            ok.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {

                    dialog.dismiss();

                }
            });
            dialog.show();
 	}
 	
 	private void scanPrograss(final String text)
	 {
	 	// Like searchingPrograss but searches the scanned text passed in, without reading the
	 	// search field.
	 	_progressDialog=ProgressDialog.show( this, "","" +getApplicationContext().getString(R.string.Searching));
	 	
	 			 
		Thread _thread=new Thread() 
				{
					int res;
					public void run()
					{
						
						try
						{
							
							
							Katalog.searchLevel="lzero";
							searchInstance.productSearched(text,More.this,"");

							// Logic work when web service successfully working  
							res=1;
						}
						catch(Exception ie)
						{
							ie.printStackTrace();
							Log.e("Exception", ie.toString());
							res=0;
						}
						Message _msg=new Message();
						_msg.what=res;
						
						_handlev.sendMessage(_msg);
					}
				};
				_thread.start();
	}
 	
 	/**
 	 * Adapter over searchedProductName; getView reads the singleton's other lists at the same
 	 * position, so all those lists must be at least as long as the name list.
 	 */
 	class CustomProductList extends ArrayAdapter<String> {
 		Context _context;
 		public CustomProductList(Context ctx, int layoutID, ArrayList<String> data) {
 			
 			super(ctx, layoutID, data);
 			_context=ctx;
 		}
 		public View getView(int position, View convertView, ViewGroup parent) {

 			// A recycled row keeps its previous visibilities, so every branch below sets them
 			// again.
 			if (convertView == null) {
 				
 				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_complex, null);
 			}
 			// convertView reuse
 			 RelativeLayout saparatorLayout=(RelativeLayout) convertView.findViewById(R.id.main_layout);
 			 TextView productName=(TextView) convertView.findViewById(R.id.list_complex_title);
 			 TextView productPrice=(TextView) convertView.findViewById(R.id.list_complex_caption);
 			 TextView productCode=(TextView) convertView.findViewById(R.id.textV1);
 			 ImageView productImage=(ImageView) convertView.findViewById(R.id.imageProduct);
 			 TextView productHeader=(TextView) convertView.findViewById(R.id.list_header_title);
 			 ImageView arrow=(ImageView) convertView.findViewById(R.id.imageView2);
 			 
 			 
 			 
 			 try
				{
 				// Position 0 is always drawn as a header. Other rows use productTypeweDefined: "C"
 				// is a header and "P" is a product row, and any other value keeps whatever the
 				// recycled view had.
 				if(position != 0){

					if(searchInstance.productTypeweDefined.get(position).equals("C"))
					{
						productHeader.setVisibility(View.VISIBLE);
						productHeader.setText(searchInstance.searchedProductName.get(position));
						productName.setVisibility(View.GONE);
						productPrice.setVisibility(View.GONE);
						productCode.setVisibility(View.GONE);
						arrow.setVisibility(View.GONE);
						saparatorLayout.setVisibility(View.GONE);

					}
					else if(searchInstance.productTypeweDefined.get(position).equals("P"))
					{
						productHeader.setVisibility(View.GONE);
						productName.setText(searchInstance.searchedProductName.get(position));
						productName.setVisibility(View.VISIBLE);
						productPrice.setVisibility(View.VISIBLE);
						productCode.setVisibility(View.VISIBLE);
						arrow.setVisibility(View.VISIBLE);
						saparatorLayout.setVisibility(View.VISIBLE);

					}
					
				}
					else{
					productHeader.setVisibility(View.VISIBLE);
					productHeader.setText(searchInstance.searchedProductName.get(position));
					productName.setVisibility(View.GONE);
					productPrice.setVisibility(View.GONE);
					productCode.setVisibility(View.GONE);
					arrow.setVisibility(View.GONE);
					saparatorLayout.setVisibility(View.GONE);
				}
				// The view named productPrice receives the formatted code ("1234567" becomes
				// "Elnr: 12 345 67") and the view named productCode receives the price. An
				// exception here is caught by the outer catch and the row is returned as filled so
				// far.
				productName.setText(searchInstance.searchedProductName.get(position).toString());
				productPrice.setText("Elnr: "+searchInstance.searchedProductCode.get(position).toString().substring(0, 2)+" "+searchInstance.searchedProductCode.get(position).toString().substring(2,5)+" "+searchInstance.searchedProductCode.get(position).toString().substring(5,7));
				productCode.setText(searchInstance.searchedProductPrice.get(position).toString());
				
								
			    try {
					if(searchInstance.searchedProductImageName.get(position) != null)
					{
						// The external-storage lookup is tried first; only when it reports false
						// is the asset PNG from showImage set as the row background.
						boolean flagnew = sdcardToBm.isImageExist(searchInstance.searchedProductImageName.get(position), productImage);
						if(!flagnew)
						{
							productImage.setBackgroundDrawable(showImage(searchInstance.searchedProductImageName.get(position))); 
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				

 			return convertView;
 			
 		}
 		
 			 		
 			 
 	}
 	
    
}
