/*
 * Shows one parent category's subcategories as a paged list of 25 names, read from DatabaseHelper
 * with an SQL limit clause, and opens ProductView inside the enclosing TabGroupActivity when a row
 * is tapped. Pages are addressed by currentPos, an index into queryLimit, whose "offset,count"
 * entries are appended as the next button first reaches them. callQuery queries on a worker
 * thread, then posts a button update and a KatalogSubList that rebinds the adapter. Before a
 * product opens, the page and first visible row are saved to shared preferences, and onCreate
 * reloads them through getCurrentPos.
 */
package com.torritor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * This KatalogSubCategory contains the functionality to list the seconday level sub categorys.
 *
 */
public class KatalogSubCategory extends Activity{
	
	private Bundle bundle;
	
	/**
	 * Parent category id from the extras; it selects the rows in callQuery and is sent to search
	 * as productId.
	 */
	private int ZPPARENT_ID;

	private DatabaseHelper getValuesFromDB;

	SimpleAdapter myListAdapter;


	private ListView katalogListView;
	
	private List<Map<String, ?>> katalog = new ArrayList<Map<String,?>>();
		
	private SharedPreferences torritorPreferences;
	
	private Button next;
	
	private Button prev;
	
	/**
	 * Index of the shown page in queryLimit; it is -1 before onCreate's first increment or after
	 * an empty first page.
	 */
	private int currentPos;
	
	private int diff=25;
	
	private int focus;
	
	/**
	 * Entry i holds page i's limit text, "i*diff,diff", so page 2 is "50,25"; entries are only
	 * appended, so moving back reuses them.
	 */
	private List<String> queryLimit=new ArrayList<String>();
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.katalog_sub_cat);
		Katalog.searchLevel="lone";
		torritorPreferences = getApplicationContext().getSharedPreferences("torritorPreferences",MODE_PRIVATE);	
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		TextView headerTv =(TextView) findViewById(R.id.textView1);
		header.setBackgroundResource(R.color.headerblue);
		
		prev = (Button) findViewById(R.id.prev);
		next = (Button) findViewById(R.id.next);
		next.setBackgroundResource(R.drawable.next_up);
		prev.setBackgroundResource(R.drawable.prv_deactive);
		prev.setClickable(false);
		next.setClickable(true);
		prev.setBackgroundResource(R.drawable.prv_deactive);
		next.setBackgroundResource(R.drawable.next_up);
		
		prev.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Keeps the index at 0 or above; lower pages always have entries, so nothing is
				// appended here.
				if(currentPos>=1){
				currentPos--;
				callQuery(false);
				}
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
					try{
						currentPos++;
						// get only tests whether the page's entry exists, and the
						// IndexOutOfBoundsException thrown past the end adds it. Example:
						// currentPos 1 becomes 2 with two entries, so "50,25" lands at index 2.
						queryLimit.get(currentPos);
					}catch(Exception e){
						queryLimit.add(((""+(currentPos*diff))+","+diff));
					}
					callQuery(true);			
			}
		});
		
		
		bundle=this.getIntent().getExtras();
		ZPPARENT_ID=bundle.getInt("ZPARENT_ID");
		
		headerTv.setText(bundle.getString("ZCATEGORYNAME"));
		headerTv.setVisibility(View.VISIBLE);
	    katalogListView =(ListView)findViewById(R.id.katalogListView);
		getValuesFromDB=new DatabaseHelper(this);
		RelativeLayout searchBox = (RelativeLayout)findViewById(R.id.searchBox);
		searchBox.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				 TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			 Intent theIntent = new Intent(KatalogSubCategory.this,SearchActivity.class);
			 Bundle searchBundle = new Bundle();
			 searchBundle.putString("searchFrom","secondLevel");
			 searchBundle.putString("productId",""+ZPPARENT_ID);
			 theIntent.putExtras(searchBundle);
				parentActivity.startChildActivity("SearchActivity",theIntent,false);
				
			}
		});
		
		
		
		// With the increment below, this reopens the page setCurrentPos recorded. Example: a saved
		// 1 fills "0,25" and "25,25", the increment gives 2, and "50,25" is added; a fresh start
		// reads -1, so page 0 gets "0,25".
		getCurrentPos();
		
		try{
			currentPos++;
			queryLimit.get(currentPos);
		}catch(Exception e){
			queryLimit.add((((currentPos*diff))+","+diff));
		}
		
		callQuery(true);
		katalogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent,View view, int position, long id) 
			{
				
				// Saves the scroll position and page before leaving, so onCreate can restore both
				// when this screen is created again.
				focus=katalogListView.getFirstVisiblePosition();
				setCurrentPos();
				setProductCurrentFocus();
				
				// The map holds Integer values from getInt, which go through String.valueOf and
				// parseInt back to int; a description from getProductDescription's first row wins
				// over the row's own ZDESCRIPT.
				Cursor desCur = getValuesFromDB.getProductDescription(Integer.parseInt(String.valueOf(katalog.get(position).get("ZCATEGORY_ID"))));				
				String desc = null;
				if(desCur!=null&& desCur.getCount()>0){
					desCur.moveToFirst();
					desc = desCur.getString(desCur.getColumnIndexOrThrow("ZDESCRIPT"));
				}
				if(desCur!=null) desCur.close();
				
				int zparentid = Integer.parseInt(String.valueOf((katalog.get(position).get("ZPARENT_ID"))));
				
				String zCatName =String.valueOf((katalog.get(position).get("ZCATEGORYNAME")));
				String zDescript =String.valueOf((katalog.get(position).get("ZDESCRIPT")));
				int zCategoryId = Integer.parseInt(String.valueOf((katalog.get(position).get("ZCATEGORY_ID"))));
				TabGroupActivity parentActivity = (TabGroupActivity)getParent();
				Intent theIntent = new Intent(KatalogSubCategory.this,ProductView.class);
				Bundle modelBundle = new Bundle();
					modelBundle.putString("ZCATEGORYNAME",zCatName);
					if(desc!=null){
						modelBundle.putString("ZDESCRIPT",desc);
					}else{
					modelBundle.putString("ZDESCRIPT",zDescript);
					}
				modelBundle.putInt("ZPARENT_ID",zparentid); 
				modelBundle.putInt("ZCATEGORY_ID",zCategoryId);
				theIntent.putExtras(modelBundle);
				parentActivity.startChildActivity("KatalogSubCategory",theIntent,false);
			}
		});
	}
	
	/**
	   * 
	   * This will call the query with particular limit and it display the result at first 25 items and it navigates based on the 
	   * input and the current position if movement is forward or reverse.
	   */
	private void callQuery(final boolean forward) {
		
		// An entry becomes an SQL limit clause, e.g. "25,25" gives " limit 25,25" for the second
		// page.
		final String[] split = queryLimit.get(currentPos).split(",");
		final String limit = " limit "+ split[0]+","+split[1];
		
	     // The query runs off the UI thread into a new list. View changes are posted back in
	     // order: first the list field and the buttons, then the adapter.
	     new Thread(){

		@Override
		public void run() {
			final Cursor cursor = getValuesFromDB.getSubCatageryName(String.valueOf(ZPPARENT_ID),limit);
			 
			// With no rows, the list shown stays unchanged and only the button for the direction
			// moved is hidden; a forward move goes back to the page shown.
			if(cursor!=null && cursor.getCount()>0){
			final List<Map<String, ?>> rows = new ArrayList<Map<String,?>>();
				
			Map<String,Object> katalogMap = new HashMap<String,Object>();
			  cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				  
				  	katalogMap.put("ZPARENT_ID", cursor.getInt(cursor.getColumnIndexOrThrow("ZPARENT_ID")));
					katalogMap.put("ZCATEGORY_ID", cursor.getInt(cursor.getColumnIndexOrThrow("ZCATEGORY_ID")));
					katalogMap.put("ZCATEGORYNAME",cursor.getString(cursor.getColumnIndexOrThrow("ZCATEGORYNAME")));
					katalogMap.put("ZDESCRIPT",cursor.getString(cursor.getColumnIndexOrThrow("ZDESCRIPT")));
					
				
					// katalogMap is reused for every row, so each row is copied; adding the map
					// itself would make all rows share the last row's values.
					rows.add(new HashMap<String, Object>(katalogMap));
					cursor.moveToNext();
				
			}
			cursor.close();
			
			runOnUiThread(new Runnable() {
				
				public void run() {

					katalog = rows;
					// Both buttons are shown again, undoing a hide from an earlier empty result.
					next.setVisibility(View.VISIBLE);
					prev.setVisibility(View.VISIBLE);
					if(forward){
						// A page shorter than 25 rows is the last, so next is disabled. Example:
						// 60 rows give pages of 25, 25 and 10, and only the third disables next.
						if(rows.size()<25){
							
							next.setClickable(false);
							next.setBackgroundResource(R.drawable.next_deactive);
							if(queryLimit.size()>=1){
							prev.setClickable(true);
							prev.setBackgroundResource(R.drawable.next_up);
							}
							// prev depends on whether this is page 0; this check sets its final
							// state.
							if(currentPos==0){
								prev.setClickable(false);
								prev.setBackgroundResource(R.drawable.prv_deactive);
							}else{
								prev.setClickable(true);
								prev.setBackgroundResource(R.drawable.prv_up);
							}
						}else{
							
							if(currentPos==0){
								prev.setClickable(false);
								next.setClickable(true);
								next.setBackgroundResource(R.drawable.next_up);
								prev.setBackgroundResource(R.drawable.prv_deactive);
							}else{
								prev.setClickable(true);
								next.setClickable(true);
								next.setBackgroundResource(R.drawable.next_up);
								prev.setBackgroundResource(R.drawable.prv_up);
							}
						}
					}else{
						// Moving back always leaves a later page, so next is enabled; prev turns
						// off only on page 0.
						if(currentPos==0){
							prev.setClickable(false);
							prev.setBackgroundResource(R.drawable.prv_deactive);
							if(queryLimit.size()>0){
								next.setClickable(true);
								next.setBackgroundResource(R.drawable.next_up);
								}
						}else{
							if(queryLimit.size()>0){
								prev.setClickable(true);
								next.setClickable(true);
								prev.setBackgroundResource(R.drawable.prv_up);
								next.setBackgroundResource(R.drawable.next_up);
								}
						}
						
					}
				}
			});
			// KatalogSubList reads katalog, which the runnable posted just before has already
			// replaced.
			runOnUiThread(new KatalogSubList());
			}else{
				
				runOnUiThread(new Runnable() {
					
					public void run() {
						if(forward){
							next.setVisibility(View.GONE);
							currentPos--;
						}else{
							prev.setVisibility(View.GONE);
						}
					}
				});
				
			}
			
		}
		
	}.start();
		
	}

	 
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen comes to the front, it is stored in slot 1 of Constants.mActivity
		// and Home.tabwig is shown.
		Constants.mActivity[1] = KatalogSubCategory.this;
		Home.tabwig.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 
	 * This method is set the current position of the cursor in preference
	 */
	private void setCurrentPos(){
		SharedPreferences.Editor _rememberLoginEdit = torritorPreferences.edit();
		// Stores currentPos-1 because onCreate increments after restoring; -1 is kept, and
		// onCreate turns it into page 0. Example: page 2 stores 1, which comes back as 2.
		if(currentPos==-1)
		{
			_rememberLoginEdit.putInt("currentPos", currentPos);
		}
		else
		{
			_rememberLoginEdit.putInt("currentPos", currentPos-1);
		}
		_rememberLoginEdit.putInt("viewFocus", focus);
		_rememberLoginEdit.commit();

	}
	
	/**
	 * 
	 * This method is used to get the current position of the cursor and view position.
	 */
	private void getCurrentPos(){
		
		currentPos = torritorPreferences.getInt("currentPos", -1);		
		focus = torritorPreferences.getInt("viewFocus", 0);
		// Rebuilds entries for pages 0 to the saved index, so prev can move back from the restored
		// page.
		if(currentPos>=0){
			for(int i=0;i<=currentPos;i++){
				queryLimit.add(((""+(i*diff))+","+diff));
			}
		}
		
		
	}
	
	/**
	 * Runs on the UI thread: clears the stored viewFocus, binds each row's ZCATEGORYNAME to
	 * textView1, and scrolls to focus. The field focus stays unchanged, so paging scrolls to the
	 * row from the last restore or tap.
	 */
	class KatalogSubList implements Runnable{

		
		public void run() {
			buttonClicked();
			myListAdapter = new SimpleAdapter(KatalogSubCategory.this,katalog , R.layout.inflate_katalog,
					new String[] {"ZCATEGORYNAME"},
					new int[] {R.id.textView1});
			katalogListView.setAdapter(myListAdapter);
			
			runOnUiThread(new Runnable() {
				
				public void run() {
					// Scroll back to the previously visible list position
					katalogListView.setSelection(focus);
				}
			});
			
		
		}
		
	}
	
	/**
	 * 
	 * This method resets the stored view focus to the first item after the list is loaded.
	 */
	private void buttonClicked(){
		SharedPreferences.Editor _rememberLoginEdit = torritorPreferences.edit();
		_rememberLoginEdit.putInt("viewFocus", 0);
		_rememberLoginEdit.commit();
	}
	
	/**
	 * Stores -1 under focusPro in the shared preferences before a product screen opens.
	 */
	private void setProductCurrentFocus(){
		SharedPreferences.Editor _rememberLoginEdit = torritorPreferences.edit();
		_rememberLoginEdit.putInt("focusPro", -1);
		_rememberLoginEdit.commit();
	}
}
