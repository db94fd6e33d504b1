/*
 * Holds ten values of one product, each with a plain getter and setter and no validation, defaults
 * or conversion; a field that was never set reads back as null.
 */
package com.torritor.android;

/**
 * A product added or changed by an update, as Parser reads it. Every value is kept as text.
 */
public class ProductBN {

	private String id;
	private String group;
	/**
	 * Kept as the raw text it was given; turning it into a number, and handling blank or
	 * non-numeric text, is left to whoever reads it.
	 */
	private String minOrderQuentity;
	private String brand;
	/**
	 * Stored without parsing, so any separators or formatting in the text are kept exactly as
	 * given.
	 */
	private String price;
	private String productName;
	private String productDescription;
	/**
	 * Each link field is stored independently and neither is checked for form.
	 */
	private String efoLink;
	private String fdvLink;
	/**
	 * Stored as given; the setter does not check that the name refers to an existing file.
	 */
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getMinOrderQuentity() {
		return minOrderQuentity;
	}

	public void setMinOrderQuentity(String minOrderQuentity) {
		this.minOrderQuentity = minOrderQuentity;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getEfoLink() {
		return efoLink;
	}

	public void setEfoLink(String efoLink) {
		this.efoLink = efoLink;
	}

	public String getFdvLink() {
		return fdvLink;
	}

	public void setFdvLink(String fdvLink) {
		this.fdvLink = fdvLink;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
