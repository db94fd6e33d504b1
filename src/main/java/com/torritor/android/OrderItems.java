package com.torritor.android;

/**
 * One order line as it is sent to the order and price services: product number, quantity, price
 * and, for a pickup order, the warehouse id.
 */
public class OrderItems {

	private String productNumber;
	private String quantity;
	private String price;
	private String warehousId;

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWarehousId() {
		return warehousId;
	}

	public void setWarehousId(String warehousId) {
		this.warehousId = warehousId;
	}
}
