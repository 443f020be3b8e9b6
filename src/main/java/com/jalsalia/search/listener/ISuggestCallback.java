/*
 * Receives suggestion tips with a status code; SearchControllerHandle passes null tips when a
 * request fails.
 */
package com.jalsalia.search.listener;

import java.util.List;

public interface ISuggestCallback {
	
	public void onSuggestResult(int status, List<String> tips);

}
