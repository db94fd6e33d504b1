/*
 * Runs a product search against the local database and keeps the hits in five public parallel
 * lists on one shared instance, so index i in every list describes the same result row.
 * Katalog.searchLevel, read at call time, picks the query.
 */
package com.torritor.android;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class SingletonSearchClass {

	private static SingletonSearchClass instance = new SingletonSearchClass();

	public static SingletonSearchClass getInstance() {
		return instance;
	}

	Bitmap bm = null;

	public ArrayList<String> searchedProductName = new ArrayList<String>();
	public ArrayList<String> searchedProductCode = new ArrayList<String>();
	public ArrayList<String> searchedProductPrice = new ArrayList<String>();
	public ArrayList<String> searchedProductImageName = new ArrayList<String>();
	public ArrayList<String> productTypeweDefined = new ArrayList<String>();

	private SingletonSearchClass() {
	}

	public void productSearched(String productName, Context context,
			String category_id) {
		DatabaseHelper databaseHelper = new DatabaseHelper(context);

		// New lists replace the old ones rather than being cleared, so a caller still holding a
		// previous list keeps the earlier results.
		searchedProductName = new ArrayList<String>();
		searchedProductCode = new ArrayList<String>();
		searchedProductPrice = new ArrayList<String>();
		searchedProductImageName = new ArrayList<String>();
		productTypeweDefined = new ArrayList<String>();

		Cursor cursor = null;
		if (Katalog.searchLevel.equals("lzero")) {// Level 0
			cursor = databaseHelper.getProductBySearch(productName);
		} else if (Katalog.searchLevel.equals("lone")) {// Level 1
			// category_id narrows only the level 1 and level 2 queries; level 0 searches by name
			// alone.
			cursor = databaseHelper.getProductBySearchLevel2(productName,
					category_id);

		} else if (Katalog.searchLevel.equals("ltwo")) {// Level 2
			cursor = databaseHelper.getProductBySearchLevel3(productName,
					category_id);
		}
		// Columns 0, 2, 3, 5 and 6 are copied for each row; columns 1 and 4 are not kept.
		while (cursor.moveToNext()) {
			searchedProductName.add(cursor.getString(0));
			productTypeweDefined.add(cursor.getString(2));
			searchedProductCode.add(cursor.getString(3));
			searchedProductPrice.add(cursor.getString(5));
			searchedProductImageName.add(cursor.getString(6));
		}
		cursor.close();
		databaseHelper.close();

	}

}
