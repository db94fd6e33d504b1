/*
 * Shows the top-level catalogue categories and handles login for the screen. A background thread
 * reads the categories from the local database, builds one row view per category into the shared
 * katalog list, and then posts KatalogList to the UI thread, where MyListAdapter returns those
 * prebuilt views. Clicking a row or the search box starts a child screen through the parent
 * TabGroupActivity. When Home.dialogOpen is set at create, or isLogouut is set at resume,
 * callLogin either re-logs in silently with the stored credentials or shows a login dialog. The
 * dialog's request runs on a worker thread that fills loginBean and posts a result code to
 * _handle; _handle then shows the outcome and writes the session to shared preferences.
 */
package com.torritor.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Runs as a child of a TabGroupActivity: getParent() is cast to that type for navigation and is
 * also used as the context for every dialog, so the screen must be started inside such a group.
 */
public class Katalog extends Activity 
{
  	/**
  	 * Created by LoginPrograss just before the login thread starts, and dismissed by _handle once
  	 * that thread reports back.
  	 */
  	private ProgressDialog 				 _progressDialog;
    private ListView 					 katalogListView;
    private DatabaseHelper 				 getValuesFromDB;
    private Cursor 						 cursor;
    /**
     * Holds one map per category row with keys ZPARENT_ID, ZCATEGORY_ID, ZCATEGORYNAME, ZICON and
     * VIEW. The loader thread in onCreate fills it, and both the adapter and the item click
     * handler then read it by list position.
     */
    private List<Map<String, ?>> 		 katalog 					= new ArrayList<Map<String, ?>>();

    /**
     * The custmer fields cache values read from preferences in callLogin and backgroundLogin. The
     * user name, password and phone are overwritten by dialog input and written back to
     * preferences after a successful login.
     */
    private String 						 custmerSessionKey;
    private String 						 custmerSpecificPrize;
    private String 						 custmerErrorCode;
    private String 						 custmerUserName;
    private String 						 custmerPassWord;
    private String 						 custmerPhoneNo;
    /**
     * Private preferences that hold the session key, the last login error code, the credentials,
     * the project number, the list position flags and the search text.
     */
    private SharedPreferences 			 torritorPreferences;
    private SoapWebServiceCalling 		 calling;
    /**
     * Created only on the dialog path of callLogin. The success handler and its OK button later
     * dismiss it.
     */
    private Dialog 						 loginAtStart;
    /**
     * Public static flag that onResume reads and then clears; when it is true, the login check
     * runs again on this screen.
     */
    public static boolean 				 isLogouut					= false;
    /**
     * Static search depth marker that onCreate resets to "lzero" each time this screen is created.
     */
    public static String 				 searchLevel				= "lzero";
    private MyListAdapter 				 myListAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	/*
    	 * ON CREATE CATEGORY ACTIVITY
    	 */
        
    	super.onCreate(savedInstanceState);
    	// Must come before setContentView, because Android rejects window features requested after
    	// the content has been set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kataloglist);
       
        // RESET THE SEARCH LEVEL TO THE TOP CATEGORY LEVEL
        searchLevel = "lzero";
        
		// Opened through the application context, so any screen that opens this preferences name
		// sees the same values.
		torritorPreferences 		= getApplicationContext().getSharedPreferences("torritorPreferences",Context.MODE_PRIVATE);
		calling	  		  				= new SoapWebServiceCalling();
		katalogListView 	  			= (ListView)findViewById(R.id.katalogListView);
		
		// Queried on the loader thread below, which also closes it after the cursor has been read.
		getValuesFromDB = new DatabaseHelper(this);
		
		final RelativeLayout searchBox = (RelativeLayout) findViewById(R.id.searchBox);
		
		// HANDLING OF CLICK ON SEARCH UNDER CATEGORY
		searchBox.setOnClickListener(new OnClickListener() 
		{
			
			
			@Override
			public void onClick(View v) {
				// The search screen is started as a child of the tab group, so it stays inside the
				// current tab instead of replacing the whole window.
				TabGroupActivity parentActivities 	= (TabGroupActivity)getParent();
    		
				Intent intent = new Intent(Katalog.this,SearchActivity.class);
				// Both extras go as strings; here the productId is "0" and the origin is marked as
				// firstLevel.
				intent.putExtra("searchFrom","firstLevel");
				intent.putExtra("productId", "0");
    		
				parentActivities.startChildActivity("SearchActivity", intent, false);
    		
			}
		});
		
		
		
        // HANDLING OF CLICK ON CATEGORY AND GOES TO SUB CATEGORY
		katalogListView.setOnItemClickListener(new ListView.OnItemClickListener() 
		{
			// The position indexes katalog directly. This lines up because the adapter was built
			// on that same list in the same order.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				try 
				{
					// Resets the stored currentPos to -1 and viewFocus to 0 before the next level
					// opens.
					setCurrentPos();
					TabGroupActivity parentActivities	= (TabGroupActivity)getParent();
					Intent intent = new Intent(Katalog.this,KatalogSubCategory.class);
                    
					/*
					 * For Getting Catagery Name TO other Class
					 */
					Bundle bundle	= new Bundle();
                    
					// ZCATEGORY_ID is stored as an Integer, so it goes through String.valueOf and
					// parseInt. The row's own category id is passed on as ZPARENT_ID: a row with
					// ZCATEGORY_ID 12 opens the sub-category screen with ZPARENT_ID 12.
					String k = String.valueOf(katalog.get(position).get("ZCATEGORYNAME"));
                    int  j = Integer.parseInt(String.valueOf(katalog.get(position).get("ZCATEGORY_ID")));
                    
                    bundle.putString("ZCATEGORYNAME", k);
                    bundle.putInt("ZPARENT_ID", j);
                    
					
					// The CLASS extra tells the sub-category screen which screen started it.
					intent.putExtra("CLASS", "Katalog");
					intent.putExtras(bundle);
					parentActivities.startChildActivity("Katalog1", intent, false);
					
                } 
				catch (Exception e) 
				{
                	// Any failure here, such as a position outside the list, is only logged, and
                	// no screen opens.
                	e.printStackTrace();	
                }
			} 
        });

			Log.e("Enter in the", "------------------------------------ Katalog1");
			// Loader thread: both the database read and the row inflation happen here. The adapter
			// is set only afterwards through runOnUiThread, so the list never sees a partly filled
			// katalog.
			new Thread() 
			{
				public void run() 
				{
					// When getCatageryName returns null, nothing is added, yet the adapter is
					// still set, so the list shows empty.
					cursor = getValuesFromDB.getCatageryName();
					if(cursor != null)
					{
						
						Map<String, Object> map = new HashMap<String, Object>();
						// After moveToFirst the loop runs getCount times, so an empty cursor adds
						// no rows.
						cursor.moveToFirst();
						
						for(int k=0;k<cursor.getCount();k++)
						{
							map.put("ZPARENT_ID", cursor.getInt(cursor.getColumnIndexOrThrow("ZPARENT_ID")));
							map.put("ZCATEGORY_ID", cursor.getInt(cursor.getColumnIndexOrThrow("ZCATEGORY_ID")));
							map.put("ZCATEGORYNAME", cursor.getString(cursor.getColumnIndexOrThrow("ZCATEGORYNAME")));
							map.put("ZICON", cursor.getString(cursor.getColumnIndexOrThrow("ZICON")));
							// VIEW stores the finished row view built by tempView from the
							// category name and icon; the adapter returns it as it is.
							map.put("VIEW", tempView(cursor.getString(cursor.getColumnIndexOrThrow("ZCATEGORYNAME")),cursor.getString(cursor.getColumnIndexOrThrow("ZICON")),cursor.getInt(cursor.getColumnIndexOrThrow("ZCATEGORY_ID"))));
							katalog.add(new HashMap<String, Object>(map));
							cursor.moveToNext();
						}
						cursor.close();
					}
					// The helper is closed after reading, whether or not the cursor was null.
					getValuesFromDB.close();
					// Hands the adapter creation to the UI thread once katalog is complete.
					runOnUiThread(new KatalogList());
				}
			}.start();
		
        /* To set the Login Detail */
        if(Home.dialogOpen)
		{
        	
			// Home.dialogOpen asks for a login check when this screen is created. Clearing it
			// after callLogin means a later create skips the check unless the flag is set again.
			callLogin();
			Home.dialogOpen = false;
		}
		
    }
    
    /**
     * Fetched lazily on first use, then reused for every row view.
     */
    LayoutInflater mInflater;
	/**
	 * Builds one standalone row: a null name leaves the text as inflated, and a null icon leaves
	 * the image without a background. If the icon lookup fails, the error is only logged and the
	 * row is still returned.
	 */
	private View tempView(String catName,String icon, int zParentId) 
	{
		View bookView = null;
		if (mInflater == null) 
		{
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// Inflated with a null root and attachToRoot false, so the row has no parent and the
		// adapter can hand it to the ListView directly.
		bookView = mInflater.inflate(R.layout.inflate_katalog, null, false);
		
			TextView katalogName = (TextView) bookView.findViewById(R.id.textView1);
			ImageView katalogPic = (ImageView) bookView.findViewById(R.id.imageView1);
				
				// A focusable child in a list row stops the row from receiving item clicks, so the
				// image is made non-focusable to keep onItemClick working.
				katalogPic.setFocusable(false);
				katalogPic.setFocusableInTouchMode(false);
				katalogPic.setVisibility(ImageView.VISIBLE);
				
				
			if(catName != null)
			{
				katalogName.setText(catName);	
			}
			if(icon != null)
			{
				try
				{
					katalogPic.setBackgroundDrawable(showImage(icon));	
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
		
		
			// Returning false leaves the touch unconsumed, so it still reaches the list's item
			// click handling; the listener only asks the list to redraw.
			katalogName.setOnTouchListener(new OnTouchListener() 
			{
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					katalogListView.invalidate();
					return false;
				}
			});
		
		return bookView;
	}
         
	   
	/**
	 * Posted by the loader thread through runOnUiThread, because the adapter must be attached on
	 * the UI thread.
	 */
	class KatalogList implements Runnable
	{
		public void run() 
		{
			// The from and to arrays are empty, so SimpleAdapter binds no fields itself;
			// MyListAdapter.getView supplies every row instead.
			myListAdapter 	 = new MyListAdapter(Katalog.this,katalog,R.layout.inflate_katalog,new String[]{},new int[]{});
	        katalogListView.setAdapter(myListAdapter);
		}
	}
	
	/**
	 * A SimpleAdapter that returns the prebuilt VIEW of each row. It ignores convertView, so each
	 * position always shows its own stored view and no views are recycled.
	 */
	public class MyListAdapter extends SimpleAdapter 
	{

	    /**
	     * The same list object as katalog, so it matches the positions used in the click handler.
	     */
	    private List<? extends Map<String, ?>> mData;

	    public MyListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) 
	    {
	        super(context, data, resource, from, to);
	        mData = data;
	       
	    }     

	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        return (View) mData.get(position).get("VIEW");
	    }
	}
	
	/**
	 * For example, icon "chair.png" becomes "chair", and the lookup is for drawable "img_chair" in
	 * the com.torritor.android package. If no such resource exists, getIdentifier returns 0 and
	 * getDrawable throws; tempView catches that and leaves the row without an icon.
	 */
	private Drawable showImage(String img) throws Exception
	{
		//icon names contain .png, so strip it and look up the drawable named "img_" + name
		img = img.replace(".png", "");
	    int resID = getResources().getIdentifier("img_"+img , "drawable", "com.torritor.android");  
	    
	    Drawable image = getResources().getDrawable(resID); 
	    return image;
	}
	/**
	 * Writes currentPos -1 and viewFocus 0 with commit, which is synchronous, so the values are
	 * stored before the next screen reads them.
	 */
	private void setCurrentPos() 
	{
		SharedPreferences.Editor 			_rememberLoginEdit;
		_rememberLoginEdit  = torritorPreferences.edit();
		_rememberLoginEdit.putInt("currentPos",-1);
		_rememberLoginEdit.putInt("viewFocus",0);
		_rememberLoginEdit.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Home.tabwig is made visible each time this screen resumes.
		Home.tabwig.setVisibility(View.VISIBLE);
		// A set isLogouut flag runs the login check again and is cleared at once, so it acts only
		// once for each time it is set.
		if(isLogouut)
		{
			callLogin();
			isLogouut = false;
		}
	}
	/**
	 * Clears the stored SearchP, then reads the stored login state. A stored ErrorCode of exactly
	 * ErrorLoginSucceeded leads to a silent backgroundLogin; any other value, including the
	 * ErrorLoginFailed default on first run, shows the login dialog.
	 */
	private void callLogin() {
        /* Shows the login dialog, or logs in again in the background with the stored credentials */

    	SharedPreferences.Editor 		 _rememberLoginEdit;
    	_rememberLoginEdit  = torritorPreferences.edit();
    	_rememberLoginEdit.putString("SearchP","");
    	_rememberLoginEdit.commit();
    	
    	custmerSessionKey 		 = torritorPreferences.getString("strSessionKey", null);
		custmerSpecificPrize 	 = torritorPreferences.getString("AllowCustomerPrices", "false");
		custmerErrorCode 		 = torritorPreferences.getString("ErrorCode", "ErrorLoginFailed");
		custmerUserName 		 = torritorPreferences.getString("UserName", "abc");
		custmerPassWord 		 = torritorPreferences.getString("Password", "def");
		custmerPhoneNo			 = torritorPreferences.getString("PhoneNo", "ghi");
		Log.e("custmerErrorCode", custmerErrorCode);
		// The comparison is exact and case-sensitive; the toString call on a String returns the
		// same text.
		if(custmerErrorCode.toString().equals("ErrorLoginSucceeded"))
		{
				backgroundLogin();
		}
		else
		{
			LayoutInflater inflater   					= (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);	
			View 		   layout       				= inflater.inflate(R.layout.loginpageforstart,(ViewGroup)findViewById(R.id.loginpageatstart));
			// Built on the parent tab group's context, like the other dialogs on this screen.
			loginAtStart 								= new Dialog(getParent());
			loginAtStart.setTitle(getApplicationContext().getString(R.string.Login));
			loginAtStart.setCancelable(true);
			loginAtStart.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Cancelling the dialog, for example with the back key, finishes this activity instead
			// of leaving the screen open without a login.
			loginAtStart.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				@Override
				public void onCancel(DialogInterface arg0) 
				{
					finish();
				}
			});
			loginAtStart.setContentView(layout);

			final EditText   username 	  		=(EditText)layout.findViewById(R.id.usernameatstart);
			username.setSingleLine();
			username.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			username.setImeOptions(EditorInfo.IME_ACTION_NEXT);

	        final EditText   password 	  		=(EditText)layout.findViewById(R.id.passwordatstart);
	        password.setSingleLine();
	        password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
	        password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	        
	        final EditText   phoneno 	  		=(EditText)layout.findViewById(R.id.phoneatstart);
	        phoneno.setSingleLine(true);
	        phoneno.setInputType(InputType.TYPE_CLASS_PHONE);
	        phoneno.setImeOptions(EditorInfo.IME_ACTION_DONE);
	        // Done on the phone field, or an Enter key-down event, only hides the keyboard and
	        // consumes the event; the login still needs the button press.
	        phoneno.setOnEditorActionListener(new TextView.OnEditorActionListener()
	            {
	              @Override
	              public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	              {
	                boolean handled = false;
	                if ((actionId == EditorInfo.IME_ACTION_DONE)
	                    || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)))
	                {
		                  InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		                  imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	                      handled = true;
	                }
	                return handled;
	              }
	         });
			 Button login								= (Button)layout.findViewById(R.id.loginatstart);
			 login.setOnClickListener(new Button.OnClickListener()
			 {
				public void onClick(View v)
				{
					// The typed values are stored before validation, so the handler saves exactly
					// what was entered if the login succeeds.
					custmerUserName 				= username.getText().toString();
					custmerPassWord					= password.getText().toString();
					custmerPhoneNo  			    = phoneno.getText().toString();
				
					// All three fields must be non-empty; if any one is empty, the
					// required-information alert appears. Text made only of spaces still counts as
					// filled.
					if ((!username.getText().toString().equals("")) && (!password.getText().toString().equals("")) && (!phoneno.getText().toString().equals("")))
					{
						// When offline, only the connection error dialog appears, and no request
						// is sent.
						if(isOnline())
						{	

							LoginPrograss(custmerUserName, custmerPassWord, custmerPhoneNo);
						}
						else
						{
							// A local alert with a single OK button that only dismisses it; the
							// login dialog stays open underneath for another try.
							LayoutInflater inflater   					= (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);	
							View 		   layout       				= inflater.inflate(R.layout.customdilagview,(ViewGroup)findViewById(R.id.hdshlshljh));
							final Dialog   dialog 						= new Dialog(getParent()); 
							dialog.setTitle(getApplicationContext().getString(R.string.internetConnectionErrorTitle));
					        dialog.setContentView(layout);
					        TextView       messageview 					=(TextView)layout.findViewById(R.id.dsdsdsdsds);
					        Button         buttonambke 					=(Button)layout.findViewById(R.id.ssdf);
					        buttonambke.setText(getApplicationContext().getString(R.string.OK));
					        messageview.setText(getApplicationContext().getString(R.string.internetConnectionErrorMessage));
					        buttonambke.setOnClickListener(new OnClickListener()
					        {
					          public void onClick(View v)
					          {
						            dialog.dismiss();
					          }
					        });
					          dialog.show(); 
						}
					}
						else
						{
							LayoutInflater inflater   					= (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);	
							View 		   layout       				= inflater.inflate(R.layout.customdilagview,(ViewGroup)findViewById(R.id.hdshlshljh));
							final Dialog   dialog 						= new Dialog(getParent()); 
							dialog.setTitle(getApplicationContext().getString(R.string.Alert));
					        dialog.setContentView(layout);
					        TextView       messageview 					=(TextView)layout.findViewById(R.id.dsdsdsdsds);
					        Button         buttonambke 					=(Button)layout.findViewById(R.id.ssdf);
					        buttonambke.setText(getApplicationContext().getString(R.string.OK));
					        messageview.setText(getApplicationContext().getString(R.string.Pleaseenterrequiresinformation));
					        buttonambke.setOnClickListener(new OnClickListener()
					        {
					          public void onClick(View v)
					          {
						            dialog.dismiss();
					          }
					        });
					          dialog.show(); 
						}
					}
			 	}
			  
			 );
			 loginAtStart.show();
		}    		    		
	}


  /**
   * Returns true when there is an active network that is connected or still connecting. A
   * connecting network counts, so the request can still fail, and _handle then shows the service
   * unavailable message.
   */
  public boolean isOnline()
  {
    ConnectivityManager cm 							= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo 							= cm.getActiveNetworkInfo();
    if ((netInfo != null) && (netInfo.isConnectedOrConnecting())) {
      return true;
    }
    return false;
  }

  /**
   * Shows the progress dialog, runs the login request on a new thread, and posts 1 to _handle when
   * the reply parsed or 0 when anything threw.
   */
  private void LoginPrograss(final String usernameSend,final String passwordSend,final String phoneSend)
  {
    _progressDialog 								= ProgressDialog.show(getParent(), "", getApplicationContext().getString(R.string.Loading));
    
    Thread _thread 									= new Thread() 
    {
    	public void run() 
    	{
    		int result;
	        try
	        {
				Log.e("usernameSend", usernameSend);
				Log.e("phoneSend", phoneSend);
				// Replaced on every attempt; _handle reads this field after the message arrives.
				loginBean = new LoginBean();
	          	// Any exception in this block, such as a network error, a missing property or a
	          	// failed cast, sets result 0.
	          	SoapObject LoginResult 			= (SoapObject)calling.wsLogin("Login", usernameSend, passwordSend, phoneSend);
	          	loginBean.setSessionKey(String.valueOf(LoginResult.getProperty("SessionKey")));
	          	loginBean.setAllowShopping(Boolean.valueOf(LoginResult.getProperty("AllowShopping").toString()));
	          	loginBean.setAllowCustomerPrices(Boolean.valueOf(LoginResult.getProperty("AllowCustomerPrices").toString()));

	          	// The nested project lookup has its own try, so a reply without ProjectInformation
	          	// skips saving projctNo but does not fail the login.
	          	try
	          	{
	          		String projctNo					= String.valueOf(((SoapObject)((SoapObject)LoginResult.getProperty("ProjectNumbers")).getProperty("ProjectInformation")).getProperty("ProjectNumber"));
	          		SharedPreferences.Editor 		_rememberLoginEdit;
	          		_rememberLoginEdit  			= torritorPreferences.edit();
	          		_rememberLoginEdit.putString("projctNo",projctNo);
	          		_rememberLoginEdit.commit();
	          	}
	          	catch(Exception e)
	          	{
	          		e.printStackTrace();
	          	}
	          	// Every child of ProjectNumbers is cast to SoapObject and read with property 0 as
	          	// the number and property 1 as the name. If parseInt or a cast fails, the whole
	          	// attempt ends with result 0.
	          	SoapObject ProjectNumbers		= (SoapObject)LoginResult.getProperty("ProjectNumbers");
    			ArrayList<Object> arrayList = new ArrayList<Object>();
    			for(int i=0;i<ProjectNumbers.getPropertyCount();i++)
    			{
    				arrayList.add(ProjectNumbers.getProperty(i)); 
    			}
    			
    			for(int i=0;i<arrayList.size();i++)
    			{
	          		SoapObject tempSO 			= (SoapObject)arrayList.get(i);//For getting the value of ProjectRes
	          		//Creating the ProjectRes Object and seting the value
	          		ProjectRes prjRes 			= new ProjectRes();
	          		prjRes.setProjectName(tempSO.getProperty(1).toString());
	          		prjRes.setProjectNumber(Integer.parseInt(tempSO.getProperty(0).toString()));
	          		//Seting the project value into the login bean
	          		loginBean.setProjectRes(prjRes);
    			}

          		// The error code is what _handle branches on. Result 1 only means the reply
          		// parsed, not that the login succeeded.
          		loginBean.setErrorCode(String.valueOf(LoginResult.getProperty("ErrorCode")));
          		result = 1;
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	        	result = 0;
	        }
	        // Sending the result through _handle moves the dialog work back to the UI thread,
	        // where the handler was created together with the activity.
	        Message _msg 	= new Message();
	        _msg.what 		= result;
	        _handle.sendMessage(_msg);
    	}
    };
    
    _thread.start();
  }

  /**
   * Dismisses the progress dialog first. With result 1 it branches on the error code; an unknown
   * code shows nothing. With result 0 it shows the service unavailable message. Any exception in
   * the body is swallowed.
   */
  Handler _handle 	= new Handler()
  {
    public void handleMessage(Message msg)
    {
      int result 	= msg.what;
      _progressDialog.dismiss();
      try
      {
        if (result == 1)
        {
          // On success the session key, price flag, error code and entered credentials are saved,
          // so a later callLogin takes the silent backgroundLogin path.
          if (loginBean.getErrorCode().equals("ErrorLoginSucceeded"))
          {
        	  loginAtStart.setCancelable(true);
              SharedPreferences.Editor 		_rememberLoginEdit;
              _rememberLoginEdit  			= torritorPreferences.edit();
              _rememberLoginEdit.putString("strSessionKey",loginBean.getSessionKey());
              _rememberLoginEdit.putString("AllowCustomerPrices",String.valueOf(loginBean.isAllowCustomerPrices()));
              _rememberLoginEdit.putString("ErrorCode",loginBean.getErrorCode());
              _rememberLoginEdit.putString("UserName",custmerUserName);
              _rememberLoginEdit.putString("Password",custmerPassWord);
              _rememberLoginEdit.putString("PhoneNo",custmerPhoneNo);
              _rememberLoginEdit.commit();
              LayoutInflater inflater   		= (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);	
			  View 		   layout       		= inflater.inflate(R.layout.customdilagview,(ViewGroup)findViewById(R.id.hdshlshljh));
			  final Dialog   dialog 			= new Dialog(getParent()); 
			  dialog.setTitle(getApplicationContext().getString(R.string.Alert));
		      dialog.setContentView(layout);
		      TextView       messageview        =(TextView)layout.findViewById(R.id.dsdsdsdsds);
		      Button         buttonambke        =(Button)layout.findViewById(R.id.ssdf);
		      buttonambke.setText(getApplicationContext().getString(R.string.OK));
		      messageview.setText(getApplicationContext().getString(R.string.Youhavesuccesfullyloggedin));
		      buttonambke.setOnClickListener(new OnClickListener()
		      {
		      public void onClick(View v)
		      {
			   	  
			   	  // OK reloads the cached fields from the values just saved, then closes both the
			   	  // login dialog and this message.
			   	  custmerSessionKey 		= torritorPreferences.getString("strSessionKey", null);
			   	  custmerSpecificPrize  	= torritorPreferences.getString("AllowCustomerPrices", "false");
			   	  custmerErrorCode 			= torritorPreferences.getString("ErrorCode", "ErrorLoginFailed");
			   	  custmerUserName 			= torritorPreferences.getString("UserName", "abc");
			   	  custmerPassWord 			= torritorPreferences.getString("Password", "def");
			   	  custmerPhoneNo			= torritorPreferences.getString("PhoneNo", "ghi");
			   	  loginAtStart.dismiss();   
			   	  dialog.dismiss();
		      }
		      });
		      	  dialog.show(); //Here, the Dialog is show with Success Message
	          }
	          else if (loginBean.getErrorCode().equals("ErrorLoginFailed"))
	          {
	            LayoutInflater inflater   		= (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);	
			    View 		   layout       	= inflater.inflate(R.layout.customdilagview,(ViewGroup)findViewById(R.id.hdshlshljh));
			    final Dialog   dialog 			= new Dialog(getParent()); 
			    dialog.setTitle(getApplicationContext().getString(R.string.Alert));
		        dialog.setContentView(layout);
		        TextView       messageview 		=(TextView)layout.findViewById(R.id.dsdsdsdsds);
		        Button         buttonambke 		=(Button)layout.findViewById(R.id.ssdf);
		        buttonambke.setText(getApplicationContext().getString(R.string.OK));
		        messageview.setText(getApplicationContext().getString(R.string.InvalidUsernameandPassword));
		        buttonambke.setOnClickListener(new OnClickListener()
		        {
		          public void onClick(View v)
		          {
			            dialog.dismiss();
		          }
		        });
		          dialog.show();   
	          }
	          else if (loginBean.getErrorCode().equals("ErrorLoginDenied"))
	          {
	            LayoutInflater inflater   		= (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);	
				View 		   layout       	= inflater.inflate(R.layout.customdilagview,(ViewGroup)findViewById(R.id.hdshlshljh));
				final Dialog   dialog 			= new Dialog(getParent()); 
				dialog.setTitle(getApplicationContext().getString(R.string.Alert));
			    dialog.setContentView(layout);
			    TextView       messageview 		=(TextView)layout.findViewById(R.id.dsdsdsdsds);
			    Button         buttonambke 		=(Button)layout.findViewById(R.id.ssdf);
			    buttonambke.setText(getApplicationContext().getString(R.string.OK));
			    messageview.setText(getApplicationContext().getString(R.string.LoginhasbeenclosedbyTorritor));
			    buttonambke.setOnClickListener(new OnClickListener()
			    {
				    public void onClick(View v)
				    {
					    dialog.dismiss();
				    }
			    });
			    	dialog.show();      
	          }
	          else if (loginBean.getErrorCode().equals("ErrorLoginException"))
	          {
	            LayoutInflater inflater   		= (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);	
			    View 		   layout       	= inflater.inflate(R.layout.customdilagview,(ViewGroup)findViewById(R.id.hdshlshljh));
			    final Dialog   dialog 			= new Dialog(getParent()); 
			    dialog.setTitle(getApplicationContext().getString(R.string.Alert));
		        dialog.setContentView(layout);
		        TextView       messageview 		=(TextView)layout.findViewById(R.id.dsdsdsdsds);
		        Button         buttonambke 		=(Button)layout.findViewById(R.id.ssdf);
		        buttonambke.setText(getApplicationContext().getString(R.string.OK));
		        messageview.setText(getApplicationContext().getString(R.string.InvalidUser));
		        buttonambke.setOnClickListener(new OnClickListener()
		        {
		        	public void onClick(View v)
		        	{
		        		dialog.dismiss();
		        	}
		        });
		        	dialog.show();
		        	
	          }
	          else if (loginBean.getErrorCode().equals("ErrorInvalidPhoneNumber"))
	          {
	            LayoutInflater inflater   		= (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);	
			    View 		   layout       	= inflater.inflate(R.layout.customdilagview,(ViewGroup)findViewById(R.id.hdshlshljh));
			    final Dialog   dialog 			= new Dialog(getParent()); 
			    dialog.setTitle(getApplicationContext().getString(R.string.Alert));
		        dialog.setContentView(layout);
		        TextView       messageview 		=(TextView)layout.findViewById(R.id.dsdsdsdsds);
		        Button         buttonambke 		=(Button)layout.findViewById(R.id.ssdf);
		        buttonambke.setText(getApplicationContext().getString(R.string.OK));
		        messageview.setText(getApplicationContext().getString(R.string.Phonenumbernotrecognized));
		        buttonambke.setOnClickListener(new OnClickListener()
		        {
		        	public void onClick(View v)
		        	{
		        		dialog.dismiss();
		        	}
		        });
		        	dialog.show();
	          }
	        }
	        else
	        {
	        	// Result 0: the reply could not be fetched or parsed.
	        	LayoutInflater inflater   		= (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);	
			    View 		   layout       	= inflater.inflate(R.layout.customdilagview,(ViewGroup)findViewById(R.id.hdshlshljh));
			    final Dialog   dialog 			= new Dialog(getParent()); 
			    dialog.setTitle(getApplicationContext().getString(R.string.Information));
		        dialog.setContentView(layout);
		        TextView       messageview 		=(TextView)layout.findViewById(R.id.dsdsdsdsds);
		        Button         buttonambke 		=(Button)layout.findViewById(R.id.ssdf);
		        buttonambke.setText(getApplicationContext().getString(R.string.OK));
		        messageview.setText(getApplicationContext().getString(R.string.Theserviceiscurrentlynotavailable));
		        buttonambke.setOnClickListener(new OnClickListener()
		        {
		        	public void onClick(View v)
		        	{
		        		dialog.dismiss();
		        	}
		        });
		        	dialog.show();
				
	        }
      }
      catch (Exception localException) {
      }
    }
  };

  /**
   * Written by the worker threads and read by _handle on the UI thread.
   */
  LoginBean loginBean;

  /**
   * Silent re-login with the stored credentials. It shows no UI, does nothing when offline, only
   * logs failures, and rewrites the stored session only on success.
   */
  private void backgroundLogin()
  {
    	SharedPreferences.Editor 		_rememberLoginEdit;
        _rememberLoginEdit  			= torritorPreferences.edit();
        _rememberLoginEdit.putString("SearchP","");
        _rememberLoginEdit.commit();
    	custmerSessionKey 		 		= torritorPreferences.getString("strSessionKey", null);
    	custmerSpecificPrize 	 		= torritorPreferences.getString("AllowCustomerPrices", "false");
    	custmerErrorCode 		 		= torritorPreferences.getString("ErrorCode", "ErrorLoginFailed");
    	custmerUserName 		 		= torritorPreferences.getString("UserName", "abc");
    	custmerPassWord 		 		= torritorPreferences.getString("Password", "def");
    	custmerPhoneNo					= torritorPreferences.getString("PhoneNo", "ghi");
    try
    {
    	if(isOnline())
        {
	        	Thread _thread 			= new Thread()
	            {
	              public void run()
	              {
	            	try {
	            	  loginBean = new LoginBean();
		          	  SoapObject LoginResult = (SoapObject)calling.wsLogin("Login", custmerUserName, custmerPassWord, custmerPhoneNo);
		          	  loginBean.setSessionKey(String.valueOf(LoginResult.getProperty("SessionKey")));
		          	  loginBean.setAllowShopping(Boolean.valueOf(LoginResult.getProperty("AllowShopping").toString()));
		          	  loginBean.setAllowCustomerPrices(Boolean.valueOf(LoginResult.getProperty("AllowCustomerPrices").toString()));	
		          	  SoapObject ProjectNumbers		= (SoapObject)LoginResult.getProperty("ProjectNumbers");
	          	      // Unlike LoginPrograss, this project lookup is not in its own try, so a
	          	      // reply without ProjectInformation ends the whole silent login before the
	          	      // error code is checked, and the stored values stay as they were.
	          	      String projctNo				= String.valueOf(((SoapObject)((SoapObject)LoginResult.getProperty("ProjectNumbers")).getProperty("ProjectInformation")).getProperty("ProjectNumber"));
	          	      SharedPreferences.Editor 		_rememberLoginEdit;
	          	      _rememberLoginEdit  			= torritorPreferences.edit();
	          	      _rememberLoginEdit.putString("projctNo",projctNo);
	          	      _rememberLoginEdit.commit();
		          	  ArrayList<Object> arrayList = new ArrayList<Object>();
	    			
		          	  for(int i=0;i<ProjectNumbers.getPropertyCount();i++)
		          	  {
		          		  arrayList.add(ProjectNumbers.getProperty(i)); 
		          	  }
		    			
		          	  for(int i=0;i<arrayList.size();i++)
		          	  {
		          		  SoapObject tempSO = (SoapObject)arrayList.get(i);//For getting the value of ProjectRes
		          		  //Creating the ProjectRes Object and seting the value
		          		  ProjectRes prjRes = new ProjectRes();
		          		  prjRes.setProjectName(tempSO.getProperty(1).toString());
		          		  prjRes.setProjectNumber(Integer.parseInt(tempSO.getProperty(0).toString()));
		          		  //Seting the project value into the login bean
		          		  loginBean.setProjectRes(prjRes);
		          	  }
		          	  loginBean.setErrorCode(String.valueOf(LoginResult.getProperty("ErrorCode")));
		          	  // Only a success rewrites the preferences. Any other code leaves the old
		          	  // stored ErrorCode in place, so the next callLogin again takes this silent
		          	  // path.
		          	  if (loginBean.getErrorCode().equals("ErrorLoginSucceeded"))
	          		  {
				              _rememberLoginEdit  			= torritorPreferences.edit();
				              _rememberLoginEdit.putString("strSessionKey",loginBean.getSessionKey());
				              _rememberLoginEdit.putString("AllowCustomerPrices",String.valueOf(loginBean.isAllowCustomerPrices()));
				              _rememberLoginEdit.putString("ErrorCode",loginBean.getErrorCode());
				              _rememberLoginEdit.putString("UserName",custmerUserName);
				              _rememberLoginEdit.putString("Password",custmerPassWord);
				              _rememberLoginEdit.putString("PhoneNo",custmerPhoneNo);
				              _rememberLoginEdit.commit();
			   	  			
		          	  }
	            	} catch (Exception e) {
	            		e.printStackTrace();
	            	}
		          	 }
		          };
		          _thread.start();
        	}
    	}
    	catch(Throwable e)
    	{
    		e.printStackTrace();
    	}
  
  }
}
