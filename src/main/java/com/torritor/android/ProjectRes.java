package com.torritor.android;

/**
 * A project of the logged-in customer: its name and number.
 */
public class ProjectRes {

	private String projectName;
	private int projectNumber;

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProjectNumber(int projectNumber) {
		this.projectNumber = projectNumber;
	}
}
