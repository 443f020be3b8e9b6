/*
 * Loads pictures by URL for image views through three levels: an LRU memory cache, files in an
 * "images" folder of the app cache, and HTTP download on a pool of three threads. DisplayImage
 * records in mViews the URL each view last asked for. A worker fetches through getBitmap and posts
 * back to the main thread, which sets the picture only if the view still wants that URL. getBitmap
 * downloads to a temp file renamed into place, then decodes through getCachedBitmap, which also
 * fills the memory cache.
 */
package com.jalsalia.flower.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.jalsalia.flower.utils.cache.memcache.MemoryCache;
import com.synerel.sdk.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL into image views: from memory, else from the disk cache, else downloaded
 * (then kept on disk and in memory). The view shows the placeholder until its picture arrives;
 * a view reused for another URL meanwhile is left alone.
 */
public class ImageLoader {

    private static ImageLoader sInstance;

    /**
     * Capped at one eighth of the maximum heap, counted in bytes: a 256 MB heap allows 32 MB of
     * bitmaps.
     */
    private final MemoryCache mMemoryCache = new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
    private final File mCacheDir;
    /**
     * At most three fetches run at once; further requests wait in the executor's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each view to the last URL it asked for, with weak keys so views can still be
     * garbage-collected.
     */
    private final Map<ImageView, String> mViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private ImageLoader() {
        // The result of mkdirs is not checked; without the folder, createTempFile fails and
        // downloads return null.
        mCacheDir = new File(BaseApplication.getAppContext().getCacheDir(), "images");
        mCacheDir.mkdirs();
    }

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    public void DisplayImage(String url, int placeholderRes, ImageView imageView) {
        DisplayImage(url, placeholderRes, imageView, null);
    }

    public void DisplayImage(final String url, int placeholderRes, final ImageView imageView, final ImageLoaderListener listener) {
        // Recorded before anything else, so a fetch still running for this view's earlier URL no
        // longer matches when it completes. A null URL is stored as "null".
        mViews.put(imageView, String.valueOf(url));
        Bitmap cached = url == null ? null : mMemoryCache.get(url);
        if (cached != null) {
            show(imageView, cached, listener);
            return;
        }
        // 0 means no placeholder, so the view keeps what it showed before.
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        }
        // A null or empty URL shows only the placeholder; nothing is fetched and the listener is
        // never called.
        if (url == null || url.length() == 0) {
            return;
        }
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. A failed load leaves the placeholder. A picture
                        // for a URL the view no longer wants is dropped here, though getBitmap has
                        // already cached it.
                        if (bitmap != null && url.equals(mViews.get(imageView))) {
                            show(imageView, bitmap, listener);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared by the memory-hit and downloaded paths; the listener hears only after the picture is
     * set.
     */
    private void show(ImageView imageView, Bitmap bitmap, ImageLoaderListener listener) {
        imageView.setImageBitmap(bitmap);
        if (listener != null) {
            listener.onLoadingComplete(imageView, bitmap);
        }
    }

    /** The disk-cache file of the URL (it exists once the picture was downloaded). */
    public File getFile(String url) {
        // The name is the URL's hash in hex plus its length. For example, "ab" hashes to 3105 =
        // 0xc21, giving "c21_2".
        return new File(mCacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** The picture from memory, or, with fromDisk, from the disk cache; null if not there. */
    public Bitmap getCachedBitmap(String url, boolean fromDisk) {
        Bitmap b = mMemoryCache.get(url);
        if (b == null && fromDisk) {
            File f = getFile(url);
            // A missing or empty file counts as not cached.
            if (f.exists() && f.length() > 0) {
                try (InputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return null;
                }
                // decodeStream gives null for data it cannot decode; such a result is not put in
                // memory.
                if (b != null) {
                    mMemoryCache.put(url, b);
                }
            }
        }
        return b;
    }

    /** The picture, downloading it if it is not cached. Blocks: call it off the main thread. */
    public Bitmap getBitmap(String url) {
        Bitmap b = getCachedBitmap(url, true);
        if (b != null) {
            return b;
        }
        File f = getFile(url);
        File tmp = null;
        try {
            // The download goes to a temp file in the same folder and is renamed only when
            // complete, so a partial file never sits at the name getCachedBitmap reads.
            tmp = File.createTempFile(f.getName(), ".tmp", mCacheDir);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect and each read give up after 15 s by throwing, which ends in the catch
            // and returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                // For an HTTP error status, getInputStream throws, which also ends in the catch.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            // When the rename fails the temp file is deleted, and the read below returns whatever
            // is already at the final name, or null.
            if (!tmp.renameTo(f)) {
                tmp.delete();
            }
            // Reads back from disk so decoding and filling the memory cache follow the same path
            // as a cached picture.
            return getCachedBitmap(url, true);
        } catch (Exception e) {
            // Any failure, a malformed URL included, removes the partial temp file and gives null.
            if (tmp != null) {
                tmp.delete();
            }
            return null;
        }
    }

    /**
     * Only the memory level is cleared; files on disk stay and are decoded again when next needed.
     */
    public void clearMemoryCache() {
        mMemoryCache.clear();
    }

    /** The memory cache: the most recently used pictures up to a size in bytes. */
    private static class LruMemoryCache implements MemoryCache {

        private final LruCache<String, Bitmap> mCache;

        LruMemoryCache(int maxBytes) {
            mCache = new LruCache<String, Bitmap>(maxBytes) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Sizes entries by their pixel bytes, so the cap given to the constructor is a
                    // byte count.
                    return value.getByteCount();
                }
            };
        }

        @Override
        public Bitmap get(String id) {
            return mCache.get(id);
        }

        @Override
        public boolean put(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
            // Always reports success; LruCache evicts older entries when the cap is exceeded.
            return true;
        }

        @Override
        public Bitmap remove(String id) {
            return mCache.remove(id);
        }

        @Override
        public Collection<String> keys() {
            // snapshot returns a copy, so the keys can be iterated while the cache changes.
            return mCache.snapshot().keySet();
        }

        @Override
        public void clear() {
            mCache.evictAll();
        }
    }
}
