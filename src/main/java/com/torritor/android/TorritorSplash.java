/*
 * Shows a splash layout for two seconds, then builds DatabaseHelper, which copies the bundled
 * database on first run, and loads favourites and cart rows from it into static lists held by
 * Home, Favoritter and Handlevogn. onCreate empties those lists before the delayed task refills
 * them; then Home starts and the splash finishes, with the back button ignored meanwhile.
 */
package com.torritor.android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import java.io.File;
import java.util.ArrayList;

public class TorritorSplash extends Activity {

	/**
	 * Delay in milliseconds before the database is loaded and Home starts.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 2000;
	private DatabaseHelper databaseHelper;

	public static boolean oriantation = false;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.elektroskandiasplash);
		// These lists are static, so entries from an earlier launch in the same process are
		// cleared first.
		Home.getFav.clear();
		Home.getOrder.clear();
		Handlevogn.katalogList.clear();
		Favoritter.favProdList.clear();

		
		

		/* New Handler to start the Menu-Activity and close this Splash-Screen after some seconds.*/

		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					// The constructor copies and opens the database on the main thread, and an
					// error from it is not caught by the try below.
					databaseHelper = new DatabaseHelper(TorritorSplash.this);
					try {
						String Dpath = getDatabasePath("onninen.sqlite").getAbsolutePath();						
						File dpath = new File(Dpath);
						if(dpath.exists()){
							callPreFilledStr();
						}
					} catch (Exception e) {
						// A failed load is only logged; Home starts regardless.
						e.printStackTrace();
					}

					/* Create an Intent that will start the Menu-Activity. */
					Intent mainIntent = new Intent(TorritorSplash.this, Home.class);
					startActivity(mainIntent);
					TorritorSplash.this.finish();
				}
			}, SPLASH_DISPLAY_LENGHT);
	}
	
	@Override
	public void onBackPressed() {
		//do nothing
	}
	
	
	public void callPreFilledStr() {
		

		
		Favoritter.favProdList = new ArrayList<FavouritProductBean>();
		Favoritter.favProdList.clear();
		Cursor c = databaseHelper.getFavouriteProduct();
		while (c.moveToNext()) {
			// Home.getFav receives each favourite's name from column 1; the bean takes all nine
			// columns in getFavouriteProduct's order.
			Home.getFav.add(c.getString(1));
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

		Handlevogn.katalogList = new ArrayList<CartBean>();
		Handlevogn.katalogList.clear();
		Cursor c1 = databaseHelper.getOrder();
		while (c1.moveToNext()) {
			// Home.getOrder receives column 5, the product's zdescript.
			Home.getOrder.add(c1.getString(5));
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
			// Indexes 8 to 12 are the cart's Z_PK, ZPRODUCT_ID, ZQUANTITY, ZPRODUCT and _id; 13 is
			// the product's ZCATEGORY_ID.
			kata.setZ_PK(c1.getInt(8));
			kata.setZPRODUCTCODE(c1.getString(9));
			kata.setZPRODUCT(c1.getInt(11));
			kata.setZQUANTITY(c1.getInt(10));
			kata.set_id(c1.getInt(12));
			kata.setZCATEGORY_ID(c1.getInt(13));
			Handlevogn.katalogList.add(kata);
		}
		c1.close();
	}
}
