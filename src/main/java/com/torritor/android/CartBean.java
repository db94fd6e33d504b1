/*
 * Holds one cart entry as plain fields with a getter and setter each: int ids for brand, category
 * and product, text for code, name, description, image, price and two links, and ints for minimum
 * order quantity, quantity and the Z_ values. None of the setters checks its input, so callers own
 * any validation. It declares Parcelable, but its parcel methods carry no field data.
 */
package com.torritor.android;

import android.os.Parcel;
import android.os.Parcelable;

public class CartBean implements Parcelable {
	/**
	 * Separate from ZPRODUCT_ID and Z_PK; nothing here links the three ids.
	 */
	private int _id;
	private int ZBRAND_ID;
	private int ZCATEGORY_ID;
	private int ZPRODUCT_ID;
	private String ZPRODUCTCODE;
	private String ZNAME;
	private String ZDESCRIPT;
	private String ZIMAGE;
	/**
	 * Kept as text, so any arithmetic on a price must parse it first.
	 */
	private String ZPRICE;
	private String ZLINK_PDF;
	private String ZLINK_WEB;
	private int ZMINORDERQTY;
	private int Z_OPT;
	private int Z_ENT;
	private int Z_PK;
	private int ZPRODUCT;
	private int ZQUANTITY;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getZQUANTITY() {
		return ZQUANTITY;
	}

	/**
	 * No range check: zero or a negative quantity is stored as given, and it is never compared
	 * with ZMINORDERQTY here.
	 */
	public void setZQUANTITY(int zQUANTITY) {
		ZQUANTITY = zQUANTITY;
	}

	public int getZPRODUCT() {
		return ZPRODUCT;
	}

	public void setZPRODUCT(int zPRODUCT) {
		ZPRODUCT = zPRODUCT;
	}

	public int getZ_PK() {
		return Z_PK;
	}

	public void setZ_PK(int z_PK) {
		Z_PK = z_PK;
	}

	public int getZ_ENT() {
		return Z_ENT;
	}

	public void setZ_ENT(int z_ENT) {
		Z_ENT = z_ENT;
	}

	public int getZ_OPT() {
		return Z_OPT;
	}

	public void setZ_OPT(int z_OPT) {
		Z_OPT = z_OPT;
	}

	public int getZBRAND_ID() {
		return ZBRAND_ID;
	}

	public void setZBRAND_ID(int zBRAND_ID) {
		ZBRAND_ID = zBRAND_ID;
	}

	public int getZCATEGORY_ID() {
		return ZCATEGORY_ID;
	}

	public void setZCATEGORY_ID(int zCATEGORY_ID) {
		ZCATEGORY_ID = zCATEGORY_ID;
	}

	public int getZPRODUCT_ID() {
		return ZPRODUCT_ID;
	}

	public void setZPRODUCT_ID(int zPRODUCT_ID) {
		ZPRODUCT_ID = zPRODUCT_ID;
	}

	public String getZPRODUCTCODE() {
		return ZPRODUCTCODE;
	}

	public void setZPRODUCTCODE(String zPRODUCTCODE) {
		ZPRODUCTCODE = zPRODUCTCODE;
	}

	public String getZNAME() {
		return ZNAME;
	}

	public void setZNAME(String zNAME) {
		ZNAME = zNAME;
	}

	public String getZDESCRIPT() {
		return ZDESCRIPT;
	}

	public void setZDESCRIPT(String zDESCRIPT) {
		ZDESCRIPT = zDESCRIPT;
	}

	public String getZIMAGE() {
		return ZIMAGE;
	}

	public void setZIMAGE(String zIMAGE) {
		ZIMAGE = zIMAGE;
	}

	public String getZPRICE() {
		return ZPRICE;
	}

	/**
	 * The string is stored as is, including null or an empty value.
	 */
	public void setZPRICE(String zPRICE) {
		ZPRICE = zPRICE;
	}

	public String getZLINK_PDF() {
		return ZLINK_PDF;
	}

	public void setZLINK_PDF(String zLINK_PDF) {
		ZLINK_PDF = zLINK_PDF;
	}

	public String getZLINK_WEB() {
		return ZLINK_WEB;
	}

	public void setZLINK_WEB(String zLINK_WEB) {
		ZLINK_WEB = zLINK_WEB;
	}

	public int getZMINORDERQTY() {
		return ZMINORDERQTY;
	}

	public void setZMINORDERQTY(int zMINORDERQTY) {
		ZMINORDERQTY = zMINORDERQTY;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}

}
