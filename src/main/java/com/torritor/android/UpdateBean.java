/*
 * Carries one catalog update from versionFrom to versionTo: the groups and products to add and
 * those to remove, held as plain get/set pairs.
 */
package com.torritor.android;

import java.util.List;

public class UpdateBean {

	/**
	 * Both versions are held as strings; nothing here compares or checks them.
	 */
	private String versionFrom;
	private String versionTo;
	/**
	 * The four lists stay null until set. The setters and getters pass the same list objects
	 * through without copying, so a change made through either side shows in both.
	 */
	private List<GroupBean> addGroups;
	private List<ProductBN> addProducts;
	private List<RemoveGroupsBean> removeGroups;
	private List<RemoveProductsBean> removeProducts;
	
	public String getVersionFrom() {
		return versionFrom;
	}
	public void setVersionFrom(String versionFrom) {
		this.versionFrom = versionFrom;
	}
	public String getVersionTo() {
		return versionTo;
	}
	public void setVersionTo(String versionTo) {
		this.versionTo = versionTo;
	}
	public List<GroupBean> getAddGroups() {
		return addGroups;
	}
	public void setAddGroups(List<GroupBean> addGroups) {
		this.addGroups = addGroups;
	}
	public List<ProductBN> getAddProducts() {
		return addProducts;
	}
	public void setAddProducts(List<ProductBN> addProducts) {
		this.addProducts = addProducts;
	}
	public List<RemoveGroupsBean> getRemoveGroups() {
		return removeGroups;
	}
	public void setRemoveGroups(List<RemoveGroupsBean> removeGroups) {
		this.removeGroups = removeGroups;
	}
	public List<RemoveProductsBean> getRemoveProducts() {
		return removeProducts;
	}
	public void setRemoveProducts(List<RemoveProductsBean> removeProducts) {
		this.removeProducts = removeProducts;
	}
	
	
	
}
