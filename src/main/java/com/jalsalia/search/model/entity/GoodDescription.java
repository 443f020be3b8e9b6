/*
 * Holds one name and value pair of a product; GoodsInfo keeps a list of them.
 */
package com.jalsalia.search.model.entity;

public class GoodDescription {

	private String name;  //描述项名称
	private String value; //描述项的值
}
