/*
 * Feeds hand-built JSON strings to Parser.parseResponse and checks the UpdateBean it returns.
 * GROUP is a template for one group and PRODUCT one complete product. The first test writes some
 * sections as arrays and others as single objects and expects a list either way; the others check
 * that a section left out gives null and that a feed that is not JSON gives a bean whose fields
 * are null.
 */
package com.torritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parser: each section may hold an array or a single object; a missing or broken feed. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	/**
	 * String.format fills the first %s with the id and the second with the name suffix, so ("9",
	 * "9") gives id 9 and groupName G9.
	 */
	private static final String GROUP = "{\"@id\":\"%s\",\"@parent\":\"1\",\"@position\":\"2\","
			+ "\"groupName\":\"G%s\",\"groupDescription\":\"D\"}";

	/**
	 * A single product in the feed's form, with a minimum order of 5.
	 */
	private static final String PRODUCT = "{\"@id\":\"7000001\",\"@group\":\"9\","
			+ "\"@minOrderQuentity\":\"5\",\"@brand\":\"3\",\"@price\":\"10,00\",\"productName\":\"P\","
			+ "\"productDescription\":\"PD\",\"efoLink\":\"e\",\"fdvLink\":\"f\",\"image\":\"i.JPG\"}";

	@Test
	public void arraysAndSingleObjectsBothGiveLists() {
		String feed = "{\"dataUpdate\":{\"@versionFrom\":\"1\",\"@versionTo\":\"4\","
				+ "\"addGroups\":{\"group\":[" + String.format(GROUP, "8", "8") + ","
				+ String.format(GROUP, "9", "9") + "]},"
				+ "\"addProducts\":{\"product\":" + PRODUCT + "},"
				+ "\"removeGroups\":{\"group\":{\"@id\":\"5\"}},"
				+ "\"removeProducts\":{\"product\":[{\"@id\":\"6\"},{\"@id\":\"7\"}]}}}";
		// Here addGroups is an array of two, addProducts a single object, removeGroups a single
		// object and removeProducts an array of two; all four come back as lists.
		UpdateBean bean = new Parser().parseResponse(feed);
		assertEquals("1", bean.getVersionFrom());
		assertEquals("4", bean.getVersionTo());
		assertEquals(2, bean.getAddGroups().size());
		assertEquals("G9", bean.getAddGroups().get(1).getGroupName());
		assertEquals(1, bean.getAddProducts().size());
		assertEquals("5", bean.getAddProducts().get(0).getMinOrderQuentity());
		assertEquals("i.JPG", bean.getAddProducts().get(0).getImage());
		assertEquals("5", bean.getRemoveGroups().get(0).getId());
		assertEquals("7", bean.getRemoveProducts().get(1).getId());
	}

	@Test
	public void missingSectionsAreSkipped() {
		UpdateBean bean = new Parser().parseResponse("{\"dataUpdate\":{\"@versionFrom\":\"1\","
				+ "\"@versionTo\":\"2\",\"addGroups\":{\"group\":" + String.format(GROUP, "8", "8") + "}}}");
		assertEquals("2", bean.getVersionTo());
		assertEquals("G8", bean.getAddGroups().get(0).getGroupName());
		// removeProducts is not in this feed, so its getter returns null rather than an empty
		// list.
		assertNull(bean.getRemoveProducts());
	}

	@Test
	public void brokenFeedGivesAnEmptyBean() {
		// A body that is not JSON gives a bean with null fields instead of an exception.
		UpdateBean bean = new Parser().parseResponse("error");
		assertNull(bean.getVersionFrom());
		assertNull(bean.getAddProducts());
	}
}
