/*
 * Pairs a row type with its data; HistoryAdapter picks the layout from the type and casts the data
 * to match it.
 */
package com.jalsalia.search.model.entity;

/**
 * 列表中的一行：type区分行的样式（0 商品/历史记录，1 排序栏/清除历史，2 空页面提示），data为该行的数据。
 */
public class SearchListDataTypeModel<T> {

	private int type;
	private T data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
