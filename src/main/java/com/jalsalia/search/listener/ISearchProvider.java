/*
 * Gives a component the ISearchKicker it calls to start searches or suggestions.
 */
package com.jalsalia.search.listener;

public interface ISearchProvider {

	public void setSearchKicker(ISearchKicker kicker);
}
