/*
 * Holds one product record as plain mutable properties, with a getter and a setter for each field.
 * No method checks, converts or defaults a value, so whatever a caller stores is returned
 * unchanged.
 */
package com.torritor.android;

public class FavouritProductBean {

	/**
	 * The identifier is kept as text, not as a number.
	 */
	private String ZPRODUCT_ID;
	private String ZNAME;
	private String ZPRODUCTCODE;
	/**
	 * The price is text, so a caller must parse it before doing any arithmetic.
	 */
	private String ZPRICE;
	private String ZLINK_WEB;
	private String ZLINK_PDF;
	/**
	 * An int field, so it reads 0 until it is set.
	 */
	private int ZMINORDERQTY;
	/**
	 * Also reads 0 until set.
	 */
	private int ZCATEGORY_ID;
	private String ZIMAGE;

	public int getZCATEGORY_ID() {
		return ZCATEGORY_ID;
	}

	public void setZCATEGORY_ID(int zCATEGORY_ID) {
		ZCATEGORY_ID = zCATEGORY_ID;
	}

	public int getZMINORDERQTY() {
		return ZMINORDERQTY;
	}

	public void setZMINORDERQTY(int zMINORDERQTY) {
		ZMINORDERQTY = zMINORDERQTY;
	}

	public String getZPRODUCT_ID() {
		return ZPRODUCT_ID;
	}

	public void setZPRODUCT_ID(String zPRODUCT_ID) {
		ZPRODUCT_ID = zPRODUCT_ID;
	}

	public String getZNAME() {
		return ZNAME;
	}

	public void setZNAME(String zNAME) {
		ZNAME = zNAME;
	}

	public String getZPRODUCTCODE() {
		return ZPRODUCTCODE;
	}

	public void setZPRODUCTCODE(String zPRODUCTCODE) {
		ZPRODUCTCODE = zPRODUCTCODE;
	}

	public String getZPRICE() {
		return ZPRICE;
	}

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

	public String getZIMAGE() {
		return ZIMAGE;
	}

	public void setZIMAGE(String zIMAGE) {
		ZIMAGE = zIMAGE;
	}

}
