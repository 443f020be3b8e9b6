/*
 * Carries one entry of GoodsInfo's pmsList as three strings with no accessors.
 */
package com.jalsalia.search.model.entity;

public class GoodsPms {

	private String typeId; //营销类型ID
	private String msg;
	private String type; //营销buff信息
}
