/*
 * Holds a login result: a session key, flags allowing customer prices and shopping, an error code
 * and a ProjectRes, with getters and setters that store and return values without checks.
 */
package com.torritor.android;

public class LoginBean {
	
	private String sessionKey;
	private boolean allowCustomerPrices;
	private boolean allowShopping;
	private String errorCode;
	private ProjectRes projectRes;
	
	/**
	 * Both flags read false until their setters run, since Java starts boolean fields at false.
	 */
	public boolean isAllowCustomerPrices() {
		return allowCustomerPrices;
	}
	public void setAllowCustomerPrices(boolean allowCustomerPrices) {
		this.allowCustomerPrices = allowCustomerPrices;
	}
	public String getSessionKey() {
		return sessionKey;
	}
	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
	public boolean isAllowShopping() {
		return allowShopping;
	}
	public void setAllowShopping(boolean allowShopping) {
		this.allowShopping = allowShopping;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public ProjectRes getProjectRes() {
		return projectRes;
	}
	public void setProjectRes(ProjectRes projectRes) {
		this.projectRes = projectRes;
	}

}
