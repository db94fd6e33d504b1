/*
 * Looks up products in the local database at one of three search levels and turns the matching
 * rows into ProductBean objects. One instance is built when the class loads and is handed out by
 * getInstance. Each search opens its own DatabaseHelper and builds a fresh list, so calls share
 * nothing through the instance.
 */
package com.torritor.android;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class SingletonSearchClass1 {

	static List<ProductBean> bean_Product = new ArrayList<ProductBean>();

	private static SingletonSearchClass1 instance = new SingletonSearchClass1();

	private SingletonSearchClass1() {
	}

	public static SingletonSearchClass1 getInstance() {
		return instance;
	}

	// Queries the database for the given search level (first, second or third)
	// and builds the list of matching products.
	public List<ProductBean> productSearched(final String productName,Context context,String searchFrom,String category_id) {

		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		List<ProductBean> bean_Product = new ArrayList<ProductBean>();

		Cursor cursor = null;

		// searchFrom must be exactly "firstLevel", "secondLevel" or "thirdLevel", compared
		// case-sensitively. The first level searches by name alone; the other two also pass
		// category_id.
		if (searchFrom.equals("firstLevel"))
		{
			cursor = databaseHelper.getProductBySearch(productName);

		}
		else if (searchFrom.equals("secondLevel"))
		{
			cursor = databaseHelper.getProductBySearchLevel2(productName,category_id);

		}
		else if (searchFrom.equals("thirdLevel"))
		{
			cursor = databaseHelper.getProductBySearchLevel3(productName,category_id);

		}

		while (cursor.moveToNext()) {
			// Rows whose product code reads as integer 0 are dropped. The same column is then kept
			// twice: as text in Zproductcode and as an int in productid.
			if (cursor.getInt(cursor.getColumnIndexOrThrow("ZPRODUCTCODE")) != 0) {
				
				ProductBean productBean= new ProductBean();
			   productBean.setZcategoryname(cursor.getString(cursor.getColumnIndexOrThrow("Zcategoryname")));
			   productBean.setType(cursor.getString(cursor.getColumnIndexOrThrow("Type")));
			   productBean.setZproductcode(cursor.getString(cursor.getColumnIndexOrThrow("ZPRODUCTCODE")));
			   productBean.setZimage(cursor.getString(cursor.getColumnIndexOrThrow("ZIMAGE")));
			   productBean.setZprice(cursor.getString(cursor.getColumnIndexOrThrow("ZPRICE")));
			   productBean.setZMINORDERQTY(cursor.getString(cursor.getColumnIndexOrThrow("ZMINORDERQTY")));
			   productBean.setZcategory_id(cursor.getInt(cursor.getColumnIndexOrThrow("zcategory_id")));
			   productBean.setProductid(cursor.getInt(cursor.getColumnIndexOrThrow("ZPRODUCTCODE")));

			   bean_Product.add(productBean); 
			}
			

		}
		// The cursor is closed before the helper that produced it, so its rows are released before
		// the database connection goes.
		cursor.close();
		databaseHelper.close();

		return bean_Product;
	}

}
