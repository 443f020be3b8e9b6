/*
 * Holds one value of any type for a special list row.
 */
package com.jalsalia.search.model.entity;

/**
 * 列表中特殊行（如“清除搜索历史”、空页面提示）的内容。
 */
public class ListCustomItem<T> {

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
