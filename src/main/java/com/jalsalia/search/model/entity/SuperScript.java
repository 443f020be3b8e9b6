/*
 * Holds a badge's title, which can be read but has no setter here.
 */
package com.jalsalia.search.model.entity;

/**
 * 商品角标，如折扣、热卖。
 */
public class SuperScript {

	private String title; // 角标文字

	public String getTitle() {
		return title;
	}
}
