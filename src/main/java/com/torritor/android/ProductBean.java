/*
 * Holds one product's category, id, type, description, price, code, image and link values as plain
 * fields with getters and setters, and implements Parcelable.
 */
package com.torritor.android;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductBean implements Parcelable
{
	private int zcategory_id;
	private String zcategoryname;
	/**
	 * Numeric id, distinct from the string product code kept in zproductcode.
	 */
	private int Productid;
	private String type;
	private String zdescript;
	/**
	 * The price and the minimum order quantity below are kept as strings, so no numeric parsing or
	 * formatting happens in this class.
	 */
	private String zprice;
	private String zproductcode;
	private String zimage;
	private String ZMINORDERQTY;
	private String ZLINK_PDF;
	private String ZLINK_WEB;

	
	public String getZMINORDERQTY() {
		return ZMINORDERQTY;
	}
	public void setZMINORDERQTY(String zMINORDERQTY) {
		ZMINORDERQTY = zMINORDERQTY;
	}
	public int getZcategory_id()
	{
		return zcategory_id;
	}
	public void setZcategory_id(int zcategory_id) 
	{
		this.zcategory_id = zcategory_id;
	}
	public String getZcategoryname()
	{
		return zcategoryname;
	}
	public void setZcategoryname(String zcategoryname)
	{
		this.zcategoryname = zcategoryname;
	}
	public int getProductid()
	{
		return Productid;
	}
	public void setProductid(int productid) 
	{
		Productid = productid;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getZdescript() 
	{
		return zdescript;
	}
	public void setZdescript(String zdescript)
	{
		this.zdescript = zdescript;
	}
	public String getZprice()
	{
		return zprice;
	}
	public void setZprice(String zprice)
	{
		this.zprice = zprice;
	}
	public String getZproductcode() 
	{
		return zproductcode;
	}
	public void setZproductcode(String zproductcode) 
	{
		this.zproductcode = zproductcode;
	}
	public String getZimage()
	{
		return zimage;
	}
	public void setZimage(String zimage)
	{
		this.zimage = zimage;
	}

	public String getZLINK_PDF() 
	{
		return ZLINK_PDF;
	}
	public void setZLINK_PDF(String zLINK_PDF)
	{
		ZLINK_PDF = zLINK_PDF;
	}
	public String getZLINK_WEB()
	{
		return ZLINK_WEB;
	}
	public void setZLINK_WEB(String zLINK_WEB)
	{
		ZLINK_WEB = zLINK_WEB;
	}
	
	/**
	 * Returns 0, meaning the object reports no special contents such as file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		
	}
}
