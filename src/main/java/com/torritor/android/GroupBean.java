/*
 * Holds one catalogue group's id, parent, position, name and description as plain text, each with
 * its own getter and setter and no checks, defaults or conversion, so a field never set reads back
 * as null and number-like values stay strings.
 */
package com.torritor.android;

/**
 * A catalogue group added or changed by an update, as Parser reads it.
 */
public class GroupBean {

	private String id;
	private String parent;
	private String position;
	private String groupName;
	private String groupDescription;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}
}
