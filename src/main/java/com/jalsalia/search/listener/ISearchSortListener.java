/*
 * Reports sort bar clicks as an item id and a state; SearchControllerHandle maps SORT_1 and SORT_2
 * to price and sale orders and SORT_3 to its mSpecialSaile switch.
 */
package com.jalsalia.search.listener;

public interface ISearchSortListener {

	public static final int SORT_STATE_1 = 0;
	public static final int SORT_STATE_2 = 1;
	
	public static final int SORT_1 = 0;
	public static final int SORT_2 = 1;
	public static final int SORT_3 = 2;
	
	/**
	 * 
	 * @param id 排序项ID
	 * @param state 0-（默认值）升序，1-降序
	 */
	public void onSortClick(int id, int state);
	
}
