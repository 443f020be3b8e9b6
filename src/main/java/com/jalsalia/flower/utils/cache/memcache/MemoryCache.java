/*
 * Contract for an in-memory cache of bitmaps keyed by string: look up, insert, remove, list keys,
 * clear.
 */
package com.jalsalia.flower.utils.cache.memcache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface MemoryCache {
	
	 Bitmap get(String id);

	 boolean put(String url,Bitmap bitmap);

	 Bitmap remove(String id);

	 Collection<String> keys();

	 void clear();

}
