/*
 * One product label, a name plus its group name, held in GoodsInfo's labels list.
 */
package com.jalsalia.search.model.entity;

public class Label {
	private String labelGroupName; //标签分组名称
	private String labelName; //标签名称
}
