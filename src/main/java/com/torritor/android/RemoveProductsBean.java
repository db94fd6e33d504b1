package com.torritor.android;

/**
 * The id of a product that an update removes.
 */
public class RemoveProductsBean {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
