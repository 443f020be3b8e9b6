/*
 * Keeps one process-wide instance that loads typefaces from the app's assets and caches them by
 * asset path. initialize must run before getInstance, which otherwise throws. destroy clears the
 * cache and drops the instance, so a later initialize starts fresh with the Application it is
 * given.
 */
package com.jalsalia.flower.utils.TypefaceHelper;

import android.app.Application;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives text views the app's fonts from assets, loading each font file once.
 */
public class TypefaceHelper {

    private static TypefaceHelper sInstance;

    private final Application mApplication;
    private final Map<String, Typeface> mCache = new HashMap<String, Typeface>();

    private TypefaceHelper(Application application) {
        mApplication = application;
    }

    /**
     * Only the first call takes effect; later calls keep the first Application until destroy.
     */
    public static synchronized void initialize(Application application) {
        if (sInstance == null) {
            sInstance = new TypefaceHelper(application);
        }
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.mCache.clear();
            sInstance = null;
        }
    }

    /**
     * Throws IllegalStateException when called before initialize or after destroy.
     */
    public static synchronized TypefaceHelper getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("TypefaceHelper.initialize(Application) was not called");
        }
        return sInstance;
    }

    /**
     * Synchronized so that two threads asking for the same path create and cache only one
     * Typeface.
     */
    public synchronized Typeface getTypeface(String assetPath) {
        // The cache key is the exact path string, so two spellings of one asset are loaded
        // separately.
        Typeface tf = mCache.get(assetPath);
        if (tf == null) {
            tf = Typeface.createFromAsset(mApplication.getAssets(), assetPath);
            mCache.put(assetPath, tf);
        }
        return tf;
    }

    public void setTypeface(TextView view, String assetPath) {
        view.setTypeface(getTypeface(assetPath));
    }
}
