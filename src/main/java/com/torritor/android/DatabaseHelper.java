/*
 * Keeps a local SQLite product catalogue, copied once from the app's assets, and exposes it as
 * cursor queries and row edits. The constructor copies the asset file to the database path when no
 * openable database is there yet, then opens a second read-write connection kept in myDataBase.
 * Most other methods use the helper's own getReadableDatabase or getWritableDatabase connection
 * instead, and close shuts both. Catalogue reads work on categories in zcategoryonn, linked
 * through zparent_id, and on products in zproduct; user data lives in ZCART, ZFAVORITE,
 * ZPENDINGORDERS, ZPRODUCTNUMBER and WAREHOUSENAME. Each query method returns an open Cursor that
 * the caller must close.
 */
package com.torritor.android;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
	// The Android's default system path of your application database, taken from the context.
	private String DB_PATH;

	/**
	 * Name of the database file on the device; the packaged asset copied into it has a different
	 * name (see copyDataBase).
	 */
	private static String DB_NAME = "onninen.sqlite";

	/**
	 * Read-write connection opened by openDataBase; only updateOrder and close use it, while the
	 * other methods go through the helper's own connection.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DatabaseHelper(Context context) {

		// Version 1 with empty onCreate and onUpgrade means the schema and rows come only from the
		// copied asset file, never from code.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// Directory of the app's databases with a trailing slash, so DB_PATH + DB_NAME is the full
		// file path.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		try {
			createDataBase();
		} catch (IOException e) {

			// An IOException from the copy turns into an Error, so the helper is never built
			// without its data.
			throw new Error("Unable to create database");
		}// if database does not exist create a new one

		try {
			openDataBase();
		} catch (SQLException sqle) {

			throw sqle;
		}
	}

	/**
	 * Left empty because the getReadableDatabase call in createDataBase only needs a file to
	 * exist, which the asset copy then overwrites.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();

		if (dbExist == false) {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are going to be able to overwrite that
			// database with our database.
			// The helper's connection is closed before the file under it is replaced.
			this.getReadableDatabase();
			this.close();

			try {

				copyDataBase();

			} catch (Exception e) {

				e.printStackTrace();
				// A failed copy leaves no file behind, so the next start copies again.
				myContext.deleteDatabase(DB_NAME);
				// The same exception is rethrown, so the constructor still sees the IOException.
				throw e;
			}
			// Runs only on a fresh copy, so existing installs keep their fromID and toID.
			torritorPreferences = myContext.getApplicationContext().getSharedPreferences("torritorPreferences", Context.MODE_PRIVATE);
			// Both IDs start at 1 in the "torritorPreferences" file; commit writes them
			// synchronously.
			int fromId = 1;
			int toId =1;
			SharedPreferences.Editor editor = torritorPreferences.edit();
			editor.putInt("fromID", fromId);
			editor.putInt("toID", toId);
			editor.commit();
		}
	}

	/**
	 * Assigned only on a fresh copy in createDataBase; it stays null otherwise.
	 */
	private SharedPreferences torritorPreferences;
	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// Any file that opens read-write counts as present, even one holding no tables; an
			// SQLiteException from a missing or unreadable file leaves checkDB null.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {

			// database does't exist yet.
		}

		if (checkDB != null) {

			// The probe connection is closed at once; it only tests that the file opens.
			checkDB.close();

		}

		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		byte[] buffer = new byte[1024];
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		// The packaged asset esdataindex.sqlite is written byte for byte over DB_PATH + DB_NAME in
		// 1024-byte chunks until read reports the end of the stream.
		InputStream myInput = myContext.getAssets().open("esdataindex.sqlite");
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myInput.close();
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	private void copyToSdCard() throws IOException {
		// Open your local db as the input stream
		byte[] buffer = new byte[1024];
		String outFileName = "/sdcard/pkdata.sqlite";
		OutputStream myOutput = new FileOutputStream(outFileName);
		InputStream myInput = new FileInputStream(DB_PATH + DB_NAME);
		// transfer bytes from the inputfile to the outputfile
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myInput.close();
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// Throws SQLException if the file cannot be opened read-write, which the constructor
		// passes on.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		// myDataBase is still null when createDataBase calls close during the first copy, since
		// openDataBase has not run yet.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	public Cursor getCatageryName() {

		// Top-level categories are those with a null zparent_id, returned in zposition order.
		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select * from zcategoryonn where zparent_id is null"
						+ " order by zposition", null);

		return mCursor;

	}

	public Cursor getSubCatageryName(String catageryID, String limit) {

		// limit is appended after ORDER BY as raw SQL, so it must be a whole clause such as "limit
		// 5" or empty; only catageryID is bound.
		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select * from zcategoryonn where zparent_id=?"
						+ " order by zposition " + limit,
				new String[] { String.valueOf(catageryID) });

		return mCursor;

	}

	public Cursor getVariousProducts(String catageryID) {

		// Unions two row kinds for one parent: type 'C' rows for its child categories that
		// directly hold at least one product, with blank product columns, and type 'P' rows for
		// the products in those children, each given its category's zposition as SortOrder. Both ?
		// take the same ID. Sorting by SortOrder then type puts each category row just before its
		// products: a child at position 3 yields its C row, then its P rows ordered by
		// zproductcode. Columns are named by the first SELECT, so a product's zname is read as
		// zcategoryname.
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"Select * from (Select zcategory_id,zcategoryname, 0 as Productid, "
								+ "'C' as Type, ZPOSITION as SortOrder, zdescript, '' as zprice ,"
								+ " '' as zproductcode, '' as zimage, '' as ZLINK_PDF, '' as ZLINK_WEB, 'na' as ZMINORDERQTY from zCategoryONN where zparent_id = ?"
								+ " and zcategory_id in (select zcategory_id from zproduct) "
								+ " union "
								+ "select zcategory_id,zname, zproduct_id,'P' as Type, (select x.zposition from zcategoryonn x where x.zcategory_id = p.zcategory_id) as SortOrder,"
								+ " ZDESCRIPT,  zprice , zproductcode, zimage, ZLINK_PDF, ZLINK_WEB,ZMINORDERQTY " +
								" from zproduct p where zcategory_id in (select zcategory_id from zcategoryonn where zparent_id = ?"
								+ ")) a order by SortOrder,type,zproductcode",
						new String[] { String.valueOf(catageryID), String.valueOf(catageryID) });

		return mCursor;

	}

	public Cursor getProductFeatures(String catageryID) {

		// The argument is compared with zproduct_id, so this returns one product's feature rows.
		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select * from zproductfeatures where zproduct_id=?",
				new String[] { String.valueOf(catageryID) });

		return mCursor;

	}

	public Cursor getFeaturesName() {

		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select * from zfeature", null);		

		return mCursor;

	}

	public Cursor getProductBySearch(String searchText) {
		// The search text is bound as a parameter so quotes in it cannot break the query
		String search = String.valueOf(searchText);
		// Returns matching products as type 'P' plus one 'C' row per category holding any of them.
		// A product matches when zName followed directly by ZPRODUCTCODE contains the text, so a
		// match may span both: name Pipe with code 100 matches e10. A NULL in either column makes
		// the joined value NULL, which never matches. trim turns zcategory_id into text, so
		// categories sort as strings (10 before 9), with 'C' before 'P' inside each.
		Cursor mCursor = getReadableDatabase().rawQuery("Select *" + " from" +

		" (" + "Select Zcategoryname,zcategory_id,"

		+ " 'C' as Type, 0 as ZPRODUCTCODE,0 as znouse, 0 as ZPRICE ,'NA' as ZIMAGE , ' ' as ZMINORDERQTY ,'' as  ZPRODUCT_ID" +

		" from zcategoryonn" +

		" where" +

		" zcategory_id in (Select Zcategory_id from zproduct where zName || ZPRODUCTCODE LIKE '%' || ? || '%' )" +

		" union" +

		" Select Zname,zcategory_id, 'P' as Type, ZPRODUCTCODE,0 as znouse,ZPRICE,ZIMAGE  ,ZMINORDERQTY , ZPRODUCT_ID from zproduct where zName || ZPRODUCTCODE LIKE '%' || ? || '%' ) order by trim(zcategory_id),type"

		, new String[] { search, search });

		return mCursor;
	}

	public Cursor getProductBySearchLevel2(String searchText, String catageryID) {
		String search = String.valueOf(searchText);
		String category = String.valueOf(catageryID);
		// Same shape as getProductBySearch, but limited to products whose category's parent is
		// itself a child of catageryID, two levels below it. Arguments follow the ? positions:
		// search, category, search, category.
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"Select *"
								+ " from"
								+ " (Select Zcategoryname,zcategory_id, 'C' as Type,"
								+ " 0 as ZPRODUCTCODE, zdescript,'' as ZPRICE, 'NA' as ZIMAGE, '' as link_pdf,'' as zlink_web ,' ' as ZMINORDERQTY "
								+ " from zcategoryonn "
								+ " where "
								+ " zcategory_id in (select B.zcategory_id from zcategoryonn as A join "
								+ " Zproduct as B on A.zcategory_id=B.zcategory_id where B.zname || B.ZPRODUCTCODE like '%' || ? || '%'"
								+ " and A.zparent_id in (select zcategory_id from zcategoryonn "
								+ "where zparent_id=?"
								+ ")) union select B.Zname,B.zcategory_id, 'P' as Type,  B.ZPRODUCTCODE,"
								+ " B.ZDESCRIPT, B.ZPRICE,B.ZIMAGE, B.ZLINK_PDF, B.ZLINK_WEB ,"
								+ "ZMINORDERQTY from zcategoryonn as A join Zproduct as B on"
								+ " A.zcategory_id=B.zcategory_id where B.zname || B.ZPRODUCTCODE like '%' || ? || '%'"
								+ " and A.zparent_id in (select zcategory_id from zcategoryonn where "
								+ "zparent_id =?"
								+ ")) order by trim(zcategory_id),type",
						new String[] { search, category, search, category });

		return mCursor;
	}

	public Cursor getProductBySearchLevel3(String searchText, String catageryID) {
		String search = String.valueOf(searchText);
		String category = String.valueOf(catageryID);
		// Here the product's category must sit directly under catageryID, one level below it; the
		// columns match getProductBySearchLevel2.
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"Select *"
								+ " from"
								+ " (Select Zcategoryname,zcategory_id, 'C' as Type,"
								+ " 0 as ZPRODUCTCODE, zdescript,'' as ZPRICE, 'NA' as ZIMAGE, '' as zlink_pdf, '' as zlink_web ,"
								+ "'' as ZMINORDERQTY from zcategoryonn "
								+ " where "
								+ " zcategory_id in (select B.zcategory_id from zcategoryonn as A join"
								+ " Zproduct as B on A.zcategory_id=B.zcategory_id where B.zname || B.ZPRODUCTCODE like '%' || ? || '%'"
								+ " and A.zparent_id=?"
								+ ")"
								+ " union"
								+ " select B.Zname,B.zcategory_id, 'P' as Type,  B.ZPRODUCTCODE,"
								+ " B.ZDESCRIPT, B.ZPRICE,B.ZIMAGE, B.ZLINK_PDF, B.ZLINK_WEB , B.ZMINORDERQTY from zcategoryonn as A join"
								+ " Zproduct as B on A.zcategory_id=B.zcategory_id where B.zname || B.ZPRODUCTCODE"
								+ " like '%' || ? || '%'"
								+ " and A.zparent_id=?"
								+ ") order by trim(zcategory_id),type",
						new String[] { search, category, search, category });

		return mCursor;
	}

	public Cursor getFavouriteProduct() {
		// Distinct collapses a product favourited more than once. TorritorSplash reads these
		// columns by index 0 to 8, so their order matters.
		String query = "select Distinct zproduct.ZPRODUCT_ID,zproduct.ZNAME,zproduct.ZPRODUCTCODE,zproduct.ZPRICE,zproduct.ZLINK_PDF,zproduct.ZLINK_WEB,"
				+ "zproduct.zimage ,zproduct.ZMINORDERQTY, zproduct.ZCATEGORY_ID from zproduct zproduct inner join ZFAVORITE b on zproduct.ZPRODUCT_ID=b.ZPRODUCT_ID";
		// The inner join drops favourite rows whose product is no longer in zproduct.
		Cursor mCursor = getReadableDatabase().rawQuery(query, null);
		return mCursor;
	}

	public Cursor getFavouriteProduct11(Integer prodCode) {
		// prodCode is written into the SQL as its decimal text; a null Integer gives ZPRODUCT_ID =
		// null, which matches no row.
		String query = "select * from ZPRODUCT where ZPRODUCT_ID = "+prodCode;
		Cursor mCursor = getReadableDatabase().rawQuery(query, null);
		return mCursor;
	}




	public Cursor getFavouriteProduct_id() {

		Cursor mCursor = getReadableDatabase().rawQuery(
				"select * from ZFAVORITE", null);

		return mCursor;

	}

	public Cursor getOrder() {

		// TorritorSplash reads these 14 columns by index 0 to 13, so reordering them shifts
		// every value it loads.
		String query = "SELECT c.zname,c.ZLINK_WEB , c.zproductcode,c.zprice,c.ZLINK_PDF,c.zdescript"
				+ ",c.zimage ,c.ZMINORDERQTY,"
				+ " s.Z_PK,s.ZPRODUCT_ID,s.ZQUANTITY,s.ZPRODUCT,s._id,c.ZCATEGORY_ID FROM ZPRODUCT c inner JOIN ZCART s ON c.ZPRODUCT_ID = s.ZPRODUCT_ID";

		// Cart rows whose product is missing from ZPRODUCT are left out by the inner join.
		Cursor mCursor = getReadableDatabase().rawQuery(query, null);

		return mCursor;

	}

	public Cursor getOrder(int product_id) {
		// Cart rows for one product, newest (highest Z_PK) first.
		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select * from ZCART where ZPRODUCT_ID ='" + product_id
						+ "' order by Z_PK desc", null);
		return mCursor;

	}

	public Cursor getCartProduct(String productID) {
		// Same first twelve columns as getOrder(), without _id and ZCATEGORY_ID, limited to one
		// product's cart rows.
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"SELECT c.zname,c.ZLINK_WEB,"
								+ "c.zproductcode,c.zprice,c.ZLINK_PDF,c.zdescript,c.zimage ,c.ZMINORDERQTY ,s.Z_PK,s.ZPRODUCT_ID,s.ZQUANTITY,s.ZPRODUCT FROM ZPRODUCT c inner JOIN ZCART s ON c.ZPRODUCT_ID = s.ZPRODUCT_ID where c.ZPRODUCT_ID=?",
						new String[] { String.valueOf(productID) });

		return mCursor;

	}

	public Cursor getVariousProductsbyProduct_idatorder(String catageryID) {

		// The first eight columns follow getOrder()'s order, with the product's own z_pk last;
		// Distinct drops identical rows.
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"Select Distinct  zname, ZLINK_WEB,zproductcode,zprice,ZLINK_PDF,zdescript,zimage ,ZMINORDERQTY,z_pk from zproduct where zproduct_id=?"
								+ "  order by ZPRODUCTCODE",
						new String[] { String.valueOf(catageryID) });

		return mCursor;

	}



	public Cursor getVariousProductsbyProduct_id(String catageryID) {

		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select * from zproduct where zproduct_id=?"
						+ " order by ZPRODUCTCODE",
				new String[] { String.valueOf(catageryID) });

		return mCursor;

	}

	public Cursor getProductFeaturesInPurchase(String catagery) {

		// Each value is paired with its feature's title through ZFEATURE_ID; Distinct drops
		// repeated value and title pairs.
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"SELECT Distinct productfeature.ZVALUE, feature.ZTITLE"
								+ " FROM ZPRODUCTFEATURES productfeature , ZFEATURE feature where"
								+ " productfeature.ZFEATURE_ID=feature.ZFEATURE_ID and productfeature.ZPRODUCT_ID=?"
								+ " order by zorder",
						new String[] { String.valueOf(catagery) });

		return mCursor;
	}

	public Cursor getProductFeaturesby(String catageryID) {

		// Features of every product in one category, unordered and with repeats kept.
		Cursor mCursor = getReadableDatabase()
				.rawQuery(
						"SELECT productfeature.ZVALUE, feature.ZTITLE"
								+ " FROM ZPRODUCTFEATURES productfeature , ZFEATURE feature where"
								+ " productfeature.ZFEATURE_ID=feature.ZFEATURE_ID and"
								+ " productfeature.ZPRODUCT_ID IN (Select ZPRODUCT_ID from zproduct where zcategory_id=?"
								+ ")",
						new String[] { String.valueOf(catageryID) });

		return mCursor;

	}

	public Cursor getDescription(String catageryID) {

		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select Zcategoryname,ZDESCRIPT from ZCategoryonn where zcategory_id=?",
				new String[] { String.valueOf(catageryID) });

		return mCursor;

	}

	public int deleteOrder1(int id) {

		// Removes the cart row with this _id and returns the number of rows deleted, 0 if none
		// matched.
		return getWritableDatabase().delete("ZCART", "_id = " + id, null);

	}

	public int deleteFav(String catageryID) {

		// Deletes every favourite row for the product, so repeated insertfavirate entries all go
		// at once.
		return getWritableDatabase().delete("ZFAVORITE",
				"ZPRODUCT_ID = ?", new String[] { String.valueOf(catageryID) });

	}

	public int delete(String catageryID) {

		// Only the category row is removed; its products and child categories stay.
		return getWritableDatabase().delete("ZCATEGORYONN",
				"ZCATEGORY_ID = ?", new String[] { String.valueOf(catageryID) });

	}
	
	
	public Cursor getProductName(){
		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select * from ZPRODUCTNUMBER", null);
		return mCursor;
		
	}

	public int deleteProcuctNumber() {

		// A null where clause empties the whole table; the count of removed rows is returned.
		return getWritableDatabase()
				.delete("ZPRODUCTNUMBER", null, null);

	}
	
	public void insertProductNumber(String prod_no, String prod_name) {
		ContentValues cv = new ContentValues();
		cv.put("ZPRODUCT_NO", prod_no);
		cv.put("ZPRODUCT_NAME", prod_name);
		getWritableDatabase().insert("ZPRODUCTNUMBER", null, cv);
		

	}
	
	

	public void insertOrder(String product_id, String quantity, String product) {

		ContentValues cv = new ContentValues();
		cv.put("ZPRODUCT_ID", product_id);
		cv.put("ZQUANTITY", quantity);
		cv.put("ZPRODUCT", product);
		// Each call adds a new cart row, even when the product is already in the cart; updateOrder
		// changes a quantity instead.
		getWritableDatabase().insert("ZCART", null, cv);

	}

	public void insertfavirate(String product_id, String product) {

		ContentValues cv = new ContentValues();
		cv.put("ZPRODUCT_ID", product_id);
		cv.put("ZPRODUCT", product);
		// No duplicate check, so a product can be favourited twice; getFavouriteProduct collapses
		// these with Distinct.
		getWritableDatabase().insert("ZFAVORITE", null, cv);
		
	}

	public void updateOrder(String quantity, String z_pk) {
		
		ContentValues cv = new ContentValues();
		cv.put("ZQUANTITY", quantity);
		// Writes through myDataBase rather than the helper connection, so it needs openDataBase to
		// have succeeded and close not to have run since; z_pk picks the one cart row.
		myDataBase.update("ZCART", cv, "z_pk=?", new String[] { String.valueOf(z_pk) });
	
	}
	
	public void insertPendingOrdersStandered(int product_id, int product_qt ,String product_price,String wareHouseID){
		ContentValues cv = new ContentValues();
		cv.put("ZPRODUCT_ID", product_id);
		cv.put("ZPRODUCT_QUANTITY", product_qt);
		cv.put("ZPRODUCT_PRICE", product_price);
		cv.put("ZWAREHOUSE_ID", wareHouseID);
		// wareHouseID may be null; deletePendingOrders(boolean) later separates rows by whether it
		// was set.
		getWritableDatabase().insert("ZPENDINGORDERS" , null , cv);
			
	}
	
	public Cursor getPendingOrders(){
		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select * from ZPENDINGORDERS", null);
		return mCursor;
		
	}
	
	public int deletePendingOrders(int id){
		// Removes all pending rows for this product, whatever their warehouse.
		return  getWritableDatabase().delete("ZPENDINGORDERS",
				"ZPRODUCT_ID = " + id, null);
				
	}
	public int deletePendingOrders(boolean withWarehouse){
		return  getWritableDatabase().delete("ZPENDINGORDERS",
				 withWarehouse ? "ZWAREHOUSE_ID IS NOT NULL" : "ZWAREHOUSE_ID IS NULL", null);
				
	}
	public void insertWareHouseName(String wareHouse_name, String wareHouse_id) {
		ContentValues cv = new ContentValues();
		cv.put("NAME", wareHouse_name);
		cv.put("ZWAREHOUSE_ID", wareHouse_id);
		getWritableDatabase().insert("WAREHOUSENAME", null, cv);
		

	}
	
	public Cursor getWareHouse(){
		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select * from WAREHOUSENAME", null);
		return mCursor;
		
	}
	public int deleteWareHouse() {

		// Empties the warehouse table and returns the number of rows removed.
		return getWritableDatabase()
				.delete("WAREHOUSENAME", null, null);

	}

	public Cursor getProductDescription(int category_id) {
		Cursor mCursor = getReadableDatabase().rawQuery(
				"Select * from zcategoryonn where ZCATEGORY_ID='"+ category_id+"'", null); 
		return mCursor;
		
	}


	public Cursor getDescriptionQuery(String query) {
		// The caller supplies the complete SQL; no arguments are bound.
		Cursor mCursor = getReadableDatabase().rawQuery(query, null); 
		return mCursor;
	}

	public boolean updateProduct(String fdvLink, String efoLink, String image, String price,String minOrderQuentity , String productDescription,String productName, String id, String brand, String group) {
		ContentValues initialValues = new ContentValues();
		// One id fills Z_PK, ZPRODUCT_ID and ZPRODUCTCODE, so rows written here have a code equal
		// to their ID.
		initialValues.put("Z_PK", id);
		initialValues.put("ZBRAND_ID", brand);
		initialValues.put("ZCATEGORY_ID", group);
		initialValues.put("ZPRODUCT_ID", id);
		initialValues.put("ZPRODUCTCODE", id);
		initialValues.put("ZNAME", productName);
		initialValues.put("ZDESCRIPT", productDescription);
		initialValues.put("ZIMAGE", image);
		initialValues.put("ZPRICE", price);
		initialValues.put("ZLINK_PDF",fdvLink);
		initialValues.put("ZLINK_WEB",efoLink);
		initialValues.put("ZMINORDERQTY",minOrderQuentity);
		
		// Returns true when at least one row matched the ID; every listed column is overwritten,
		// with NULL where an argument is null.
		return getWritableDatabase().update("ZPRODUCT", initialValues, "ZPRODUCT_ID=?", new String[] { String.valueOf(id) }) > 0;
	}
	
	public boolean updateGroup(String  parent, String position, String groupDescription, String id, String groupName) {
		ContentValues initialValues = new ContentValues();
		// As with products, id fills both Z_PK and ZCATEGORY_ID.
		initialValues.put("Z_PK", id);
		initialValues.put("ZCATEGORYNAME", groupName);
		initialValues.put("ZPARENT_ID", parent);
		initialValues.put("ZCATEGORY_ID", id);
		initialValues.put("ZPOSITION", position);
		initialValues.put("ZDESCRIPT", groupDescription);
		
		// Returns true when at least one category row matched the ID.
		return getWritableDatabase().update("ZCATEGORYONN", initialValues, "ZCATEGORY_ID=?", new String[] { String.valueOf(id) }) > 0;
	}
	
	public long addProduct(String fdvLink, String efoLink, String image, String price,String minOrderQuentity , String productDescription,String productName, String id, String brand, String group) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("Z_PK", id);
		initialValues.put("ZBRAND_ID", brand);
		initialValues.put("ZCATEGORY_ID", group);
		initialValues.put("ZPRODUCT_ID", id);
		initialValues.put("ZPRODUCTCODE", id);
		initialValues.put("ZNAME", productName);
		initialValues.put("ZDESCRIPT", productDescription);
		initialValues.put("ZIMAGE", image);
		initialValues.put("ZPRICE", price);
		initialValues.put("ZLINK_PDF",fdvLink);
		initialValues.put("ZLINK_WEB",efoLink);
		initialValues.put("ZMINORDERQTY",minOrderQuentity);
		
		// Returns the new row ID, or -1 if the insert fails.
		return getWritableDatabase().insert("ZPRODUCT", null, initialValues);
	}
	
	public long addGroup(String  parent, String position, String groupDescription, String id, String groupName) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("Z_PK", id);
		initialValues.put("ZCATEGORYNAME", groupName);
		initialValues.put("ZPARENT_ID", parent);
		initialValues.put("ZCATEGORY_ID", id);
		initialValues.put("ZPOSITION", position);
		initialValues.put("ZDESCRIPT", groupDescription);
		
		return getWritableDatabase().insert("ZCATEGORYONN", null, initialValues);
	}
	
	public boolean deleteProduct(String id) {
		// Returns true if a product row with this ID was deleted.
		return getWritableDatabase().delete("ZPRODUCT", "ZPRODUCT_ID=?", new String[] { String.valueOf(id) }) > 0;
	}
	
	public boolean deleteGroup(String id) {
		// Only the category row goes; products and child categories that refer to it remain.
		return getWritableDatabase().delete("ZCATEGORYONN", "ZCATEGORY_ID=?", new String[] { String.valueOf(id) }) > 0;
	}

}
