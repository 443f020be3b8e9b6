package com.jalsalia.search.ui.widget.xlist;

/**
 * XListView滚动时通知宿主收起或放出标题栏。
 */
public interface ITitleAnimListener {

	/**
	 * 列表向回滚动：放出标题栏
	 */
	void startPullInAnim();

	/**
	 * 列表向下浏览：收起标题栏
	 */
	void startPushOutAnim();
}
