/*
 * Produces blurred versions of images and caches them on disk under a derived key. blurBitmap
 * answers from an existing blurred file right away on the calling thread. Otherwise it hands a
 * BlurTask to a cached thread pool, which loads the original through ImageLoader, blurs it, posts
 * the result back through the Handler and writes it to the blurred file. The synchronized
 * bluringUrls list marks originals being blurred, so the fast path skips their half-written files.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.jalsalia.flower.utils.BitmapUtils;
import com.jalsalia.flower.utils.cache.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模糊处理帮助类
 * 
 */
public class BlurHelper {


	private ImageLoader imageLoader;
	private Context context;
	// 加载消息处理器，用于处理线程间消息
	private Handler handler;
	private ExecutorService executorService;
	private List<String> bluringUrls = Collections.synchronizedList(new ArrayList<String>());

	public BlurHelper(Context context){
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		// The no-argument Handler binds to the constructing thread's Looper, so build this on a
		// Looper thread; listeners of background results run on that thread.
		this.handler = new Handler();
		this.executorService = Executors.newCachedThreadPool();
	}
	
	/**
	 * Derives the disk cache key for a blurred copy, e.g. "a.jpg" with radius 25 becomes
	 * "a.jpg_blur_25", so each radius gets its own file.
	 */
	public String getBlurImageUrl(String imageUrl, int radius){
		return imageUrl + "_blur_" + radius;
	}

	public void blurBitmap(String imageUrl, OnBlurCompleteListener onBlurCompleteListener) {
		blurBitmap(imageUrl, 25, onBlurCompleteListener);
	}
	
	public void blurBitmap(String imageUrl, int radius, OnBlurCompleteListener onBlurCompleteListener) {
		
		// An empty URL is dropped without calling the listener.
		if(!TextUtils.isEmpty(imageUrl)){

			
			
			String imageUrl_blur = getBlurImageUrl(imageUrl, radius);
			
			File blurFile = imageLoader.getFile(imageUrl_blur);


			if (blurFile != null && blurFile.exists() && blurFile.length() > 0
					&& !bluringUrls.contains(imageUrl)) {

				// This cache hit decodes synchronously and calls the listener on the caller's
				// thread, unlike the Handler path used by BlurTask.
				Bitmap blurBitmap = BitmapFactory.decodeFile(blurFile.getAbsolutePath());
				onBlurCompleteListener.onBlurComplete(imageUrl, blurBitmap);

			} else {

				// 1、文件不存在或文件大小为0，该URL正在处于模糊处理中，则新建模糊请求
				BlurItem blurItem = new BlurItem(imageUrl, imageUrl_blur, radius, onBlurCompleteListener);
				// Duplicate requests for the same URL each submit their own task; each task
				// re-checks the blurred file, so a later one may find it already written.
				executorService.submit(new BlurTask(blurItem));
				
			}

		}


	}

	public interface OnBlurCompleteListener {
		void onBlurComplete(String url, Bitmap bitmap);
	}

    private class BlurItem {

		private String imageUrl;
		private String imageUrl_blur;
		private int radius;
		private OnBlurCompleteListener onBlurCompleteListener;


		public BlurItem(String imageUrl, String imageUrl_blur, int radius, OnBlurCompleteListener onBlurCompleteListener) {
			this.imageUrl = imageUrl;
			this.imageUrl_blur = imageUrl_blur;
			this.radius = radius;
			this.onBlurCompleteListener = onBlurCompleteListener;
		}
	}

	private class BlurTask implements Runnable {

		private BlurItem blurItem;


		public BlurTask(BlurItem blurItem) {
			this.blurItem = blurItem;
		}

		@Override
		public void run() {

			Bitmap originalBitmap = null;

			// 1、读取磁盘中模糊后的文件
			File blurFile = imageLoader.getFile(blurItem.imageUrl_blur);
			// 0字节的文件为不可读的文件
			if(blurFile != null && blurFile.exists() && blurFile.length() > 0){
				// 存在可读取的模糊图片文件缓存
				Bitmap blurBitmap = imageLoader.getCachedBitmap(blurItem.imageUrl_blur, true);
				if (blurBitmap != null) {
					// 添加消息到消息队列
					handler.post(new BlurNotifyTask(blurItem, blurBitmap));
					return;
				}
			}

			// 2、读取磁盘中原始复合的文件
			File originalFile = imageLoader.getFile(blurItem.imageUrl);
			// 0字节的文件为不可读的文件
			if(originalFile != null && originalFile.exists() && originalFile.length() > 0){
				// 存在可读取的原始图片文件缓存
				// 注意原始图片可能多大，不适合全部放到内存中缓存
				originalBitmap = imageLoader.getCachedBitmap(blurItem.imageUrl, true);
			}

			// 2、从网络下载原始符合的图片
			if(originalBitmap == null){
				originalBitmap = ImageLoader.getInstance().getBitmap(blurItem.imageUrl);
			}
			// When no original can be obtained, the task ends without calling the listener.
			if (originalBitmap == null) {
				return;
			}

			// 3、模糊处理原始图片
			bluringUrls.add(blurItem.imageUrl);

			Bitmap blurBitmap = BitmapUtils.blurBitmap(context, originalBitmap, blurItem.radius);
			if (blurBitmap != null) {
				// 添加消息到消息队列
				handler.post(new BlurNotifyTask(blurItem, blurBitmap));

				// 将模糊后的图片存入文件中
				try {
					OutputStream os = new FileOutputStream(blurFile);
					// JPEG at quality 100; write failures are swallowed, leaving only the result
					// already posted to the listener.
					blurBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.close();
				} catch (Exception e) {
				}

			}
			
			bluringUrls.remove(blurItem.imageUrl);

		}
	}

	private class BlurNotifyTask implements Runnable {

		private BlurItem blurItem;
		private Bitmap blurBitmap;

		public BlurNotifyTask(BlurItem blurItem, Bitmap blurBitmap) {
			this.blurItem = blurItem;
			this.blurBitmap = blurBitmap;
		}

		@Override
		public void run() {

			blurItem.onBlurCompleteListener.onBlurComplete(blurItem.imageUrl, blurBitmap);

		}
	}


}
