/*
 * Holds one product record, including its integer key and description, as plain mutable properties
 * with a getter and a setter for each field. No value is checked or converted, so prices and links
 * are kept as the text a caller stores.
 */
package com.torritor.android;

public class KatalogBean {
	/**
	 * An int key, so it reads 0 until it is set.
	 */
	private int Z_PK;
	/**
	 * Also reads 0 until set.
	 */
	private int ZMINORDERQTY;
	private String ZNAME;
	private String ZLINK_WEB;
	private String ZPRODUCTCODE;
	/**
	 * The price is text, so a caller must parse it before any arithmetic.
	 */
	private String ZPRICE;
	private String ZIMAGE;
	private String ZLINK_PDF;
	/**
	 * A description text that the other product record does not have.
	 */
	private String ZDESCRIPT;

	public int getZ_PK() {
		return Z_PK;
	}

	public void setZ_PK(int z_PK) {
		Z_PK = z_PK;
	}

	public int getZMINORDERQTY() {
		return ZMINORDERQTY;
	}

	public void setZMINORDERQTY(int zMINORDERQTY) {
		ZMINORDERQTY = zMINORDERQTY;
	}

	public String getZNAME() {
		return ZNAME;
	}

	public void setZNAME(String zNAME) {
		ZNAME = zNAME;
	}

	public String getZLINK_WEB() {
		return ZLINK_WEB;
	}

	public void setZLINK_WEB(String zLINK_WEB) {
		ZLINK_WEB = zLINK_WEB;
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

}
