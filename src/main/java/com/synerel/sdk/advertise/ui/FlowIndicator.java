package com.synerel.sdk.advertise.ui;

/**
 * Generic indicator interface for use with ViewFlow.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow. This method is called by the ViewFlow when the
	 * FlowIndicator is attached to it. This is where you can register the
	 * listener to get notified about scrolling.
	 */
	void setViewFlow(ViewFlow view);

	/**
	 * <code>ViewFlow</code> calls this method to notify the indicator about
	 * scrolling.
	 * @param h the current horizontal scroll origin
	 * @param v the current vertical scroll origin
	 * @param oldh previous horizontal scroll origin
	 * @param oldv previous vertical scroll origin
	 */
	void onScrolled(int h, int v, int oldh, int oldv);
}
