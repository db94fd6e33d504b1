package com.torritor.android;

/**
 * The id of a group that an update removes.
 */
public class RemoveGroupsBean {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
