/*
 * Turns a JSON update message into an UpdateBean holding the version range from the "dataUpdate"
 * object and up to four lists of groups and products to add or remove. Each section is read the
 * same way. It is first read as an array of entries, and if that throws, it is read as a single
 * entry object, so both one entry and many entries produce a list. A failure that escapes a
 * section's fallback is caught at the top and printed, and the bean is returned with whatever had
 * been set by then.
 */
package com.torritor.android;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Parser {

	/**
	 * Never returns null. On malformed JSON, a missing "dataUpdate" or a missing version
	 * attribute, the stack trace is printed and an empty or partly filled bean is returned.
	 * Callers must therefore expect unset list fields for any section that was absent or failed.
	 */
	public UpdateBean parseResponse(String response) 
	{
		JSONObject jsonObj;
		UpdateBean updateBean = new UpdateBean();
		try
		{
			jsonObj = new JSONObject(response);
			// getJSONObject throws on a missing key, so this check never sees null; the sections
			// below are read with optJSONObject, which gives null for a missing one.
			jsonObj = jsonObj.getJSONObject("dataUpdate");
			if (jsonObj != null)
			{
				// Both version attributes are required. A missing one goes straight to the outer
				// catch, so no section list is set.
				updateBean.setVersionFrom(jsonObj.getString("@versionFrom"));
				updateBean.setVersionTo(jsonObj.getString("@versionTo"));
				
				GroupBean tempGroup;
				// All four sections are read before any list is built. An absent one is null and
				// its list stays unset.
				JSONObject addGroups = jsonObj.optJSONObject("addGroups");
				JSONObject addProducts = jsonObj.optJSONObject("addProducts");
				JSONObject removeGroups = jsonObj.optJSONObject("removeGroups");
				JSONObject removeProducts = jsonObj.optJSONObject("removeProducts");
				
				List<GroupBean> addgroupList = new ArrayList<GroupBean>();
				if (addGroups != null) {
					// When "group" holds an array, getJSONArray succeeds and each element becomes
					// a GroupBean. When it holds a single object, getJSONArray throws and the
					// catch below reads that object instead.
					try {
						for (int i = 0; i < addGroups.getJSONArray("group").length(); i++) {
							tempGroup = new GroupBean();
							tempGroup.setId(addGroups.getJSONArray("group")
									.getJSONObject(i).getString("@id"));
							tempGroup.setParent(addGroups.getJSONArray("group")
									.getJSONObject(i).getString("@parent"));
							tempGroup.setPosition(addGroups.getJSONArray("group")
									.getJSONObject(i).getString("@position"));
							tempGroup.setGroupName(addGroups.getJSONArray("group")
									.getJSONObject(i).getString("groupName"));
							tempGroup.setGroupDescription(addGroups
									.getJSONArray("group").getJSONObject(i)
									.getString("groupDescription"));
							addgroupList.add(tempGroup);
						}
						// Reached only after every element has parsed, so this path never hands
						// the bean a partial list.
						updateBean.setAddGroups(addgroupList);
					}
					catch(Exception e)
					{
						// This handles a single group object. If the array path failed partway
						// instead, for example on an element without "groupName", getJSONObject
						// also throws here. The exception then reaches the outer catch, the groups
						// collected so far are dropped, and later sections are not read.
						tempGroup = new GroupBean();
						tempGroup.setId(addGroups.getJSONObject("group")
								.getString("@id"));
						tempGroup.setParent(addGroups
								.getJSONObject("group").getString("@parent"));
						tempGroup.setPosition(addGroups
								.getJSONObject("group").getString("@position"));
						tempGroup.setGroupName(addGroups.getJSONObject(
								"group").getString("groupName"));
						tempGroup.setGroupDescription(addGroups
								.getJSONObject("group").getString(
										"groupDescription"));
						addgroupList.add(tempGroup);
						updateBean.setAddGroups(addgroupList);
					}
				}
				
				ProductBN tempProduct;
				List<ProductBN> addproductList = new ArrayList<ProductBN>();
				if (addProducts != null)
				{
					try {
						// Uses the same array-or-single-object scheme as groups, with ten required
						// keys per product. One missing key in any element sends control to the
						// fallback.
						for (int i = 0; i < addProducts.getJSONArray("product").length(); i++) {
							tempProduct = new ProductBN();
							tempProduct.setId(addProducts.getJSONArray("product")
											.getJSONObject(i).getString("@id"));
							tempProduct.setGroup(addProducts.getJSONArray("product")
									.getJSONObject(i).getString("@group"));
							tempProduct.setMinOrderQuentity(addProducts.getJSONArray("product")
									.getJSONObject(i).getString("@minOrderQuentity"));
							tempProduct.setBrand(addProducts.getJSONArray("product")
									.getJSONObject(i).getString("@brand"));
							tempProduct.setPrice(addProducts.getJSONArray("product")
									.getJSONObject(i).getString("@price"));
							tempProduct.setProductName(addProducts.getJSONArray("product")
									.getJSONObject(i).getString("productName"));
							tempProduct.setProductDescription(addProducts.getJSONArray("product")
									.getJSONObject(i).getString("productDescription"));
							tempProduct.setEfoLink(addProducts.getJSONArray("product").getJSONObject(i)
									.getString("efoLink"));
							tempProduct.setFdvLink(addProducts.getJSONArray("product").getJSONObject(i)
									.getString("fdvLink"));
							tempProduct.setImage(addProducts.getJSONArray("product").getJSONObject(i)
									.getString("image"));
							addproductList.add(tempProduct);
						}
						updateBean.setAddProducts(addproductList);
					}
					catch(Exception e)
					{
						// Reads a single product object. It throws on to the outer catch, like the
						// group fallback, when the array path broke partway.
						tempProduct = new ProductBN();
						tempProduct.setId(addProducts.getJSONObject("product")
								.getString("@id"));
						tempProduct.setGroup(addProducts.getJSONObject("product")
								.getString("@group"));
						tempProduct.setMinOrderQuentity(addProducts.getJSONObject("product")
								.getString("@minOrderQuentity"));
						tempProduct.setBrand(addProducts.getJSONObject("product")
								.getString("@brand"));
						tempProduct.setPrice(addProducts.getJSONObject("product")
								.getString("@price"));
						tempProduct.setProductName(addProducts.getJSONObject("product")
								.getString("productName"));
						tempProduct.setProductDescription(addProducts.getJSONObject("product")
								.getString("productDescription"));
						tempProduct.setEfoLink(addProducts.getJSONObject("product")
								.getString("efoLink"));
						tempProduct.setFdvLink(addProducts.getJSONObject("product")
								.getString("fdvLink"));
						tempProduct.setImage(addProducts.getJSONObject("product")
								.getString("image"));
						addproductList.add(tempProduct);
						updateBean.setAddProducts(addproductList);
					}
				}
				
				RemoveGroupsBean tempgroup;
				List<RemoveGroupsBean> removeGroup = new ArrayList<RemoveGroupsBean>();
				if(removeGroups != null)
				{
					try
					{
						// Removal entries carry only an id. For example, an array of three entries
						// yields three RemoveGroupsBean objects in array order.
						for(int i = 0; i < removeGroups.getJSONArray("group").length(); i++)
						{
							tempgroup = new RemoveGroupsBean();
							tempgroup.setId(removeGroups.getJSONArray("group").getJSONObject(i)
									.getString("@id"));
							removeGroup.add(tempgroup);
						}
						updateBean.setRemoveGroups(removeGroup);
					}catch(Exception e)
					{
						tempgroup = new RemoveGroupsBean();
						tempgroup.setId(removeGroups.getJSONObject("group")
								.getString("@id"));
						removeGroup.add(tempgroup);
						updateBean.setRemoveGroups(removeGroup);
					}
				}
				
				RemoveProductsBean tempProduct1;
				List<RemoveProductsBean> removeProduct = new ArrayList<RemoveProductsBean>();
				if(removeProducts != null)
				{
					try
					{
						// Reads product removals by id only, as an array or as one object in the
						// catch below.
						for(int i = 0; i < removeProducts.getJSONArray("product").length(); i++)
						{
							tempProduct1 = new RemoveProductsBean();
							tempProduct1.setId(removeProducts.getJSONArray("product").getJSONObject(i)
									.getString("@id"));
							removeProduct.add(tempProduct1);
						}
						updateBean.setRemoveProducts(removeProduct);
					}catch(Exception e) 
					{
						tempProduct1 = new RemoveProductsBean();
						tempProduct1.setId(removeProducts.getJSONObject("product")
								.getString("@id"));
						removeProduct.add(tempProduct1);
						updateBean.setRemoveProducts(removeProduct);
					}
				}
			}
		}
		catch(Exception e)
		{
			// Errors end here and are only printed. The bean returned below may hold the versions
			// and some lists, or nothing at all.
			e.printStackTrace();
		}
		return updateBean;
	}
}
