/*
 * Sets up process-wide services when the app starts and guards entry into the app. onCreate
 * initialises shared app data and the image cache in every process. In the main process only, it
 * also loads typefaces, fetches server time on a background thread and registers AppLifeCallBack.
 * That callback uses the static isAppValid flag to send any activity opened before WelcomeActivity
 * or HomeActivity back to WelcomeActivity. The class also holds a static StartUpInfo that other
 * code reads and writes.
 */
package com.jalsalia.flower;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.androidquery.callback.BitmapAjaxCallback;
import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.flower.control.AppDataManager;
import com.jalsalia.flower.model.entity.StartUpInfo;
import com.jalsalia.flower.push.NotificationActionActivity;
import com.jalsalia.flower.push.PushUtils;
import com.jalsalia.flower.time.ServerTimeControl;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.activity.WelcomeActivity;
import com.jalsalia.flower.utils.TypefaceHelper.TypefaceHelper;
import com.jalsalia.flower.utils.cache.ImageLoader;
import com.jalsalia.flower.wxapi.WXEntryActivity;
import com.jalsalia.flower.wxapi.WXPayEntryActivity;

public class HxApplication extends BaseApplication {

	/**
	 * Static, so it starts false in each new process; an activity restored into a freshly started
	 * process fails the check until WelcomeActivity or HomeActivity is created again.
	 */
	private static boolean isAppValid = false;

	@Override
	public void onCreate() {
		super.onCreate();
		AppDataManager.getinstance().init();
		initImageLoader();
		// 在主进程执行
		if (getPackageName().equals(PushUtils.getCurProcessName(BaseApplication.getAppContext()))) {
			TypefaceHelper.initialize(this);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Called with a null callback; nothing here waits for or reads its result.
					ServerTimeControl.getInstance().getServiceTime(null);
				}
			});
			thread.start();

			registerActivityLifecycleCallbacks(new AppLifeCallBack());
		}
	}

	@Override
	public void onTerminate() {
		TypefaceHelper.destroy();
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		// Use AndroidQuery to clear cache
		BitmapAjaxCallback.clearCache();
		// Use ImageLoader to clear cache
		ImageLoader.getInstance().clearMemoryCache();
	}

	private class AppLifeCallBack implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
			// Creating either entry screen marks the app as validly started for the rest of the
			// process's life.
			if (activity instanceof WelcomeActivity || activity instanceof HomeActivity) {
				isAppValid = true;
			} else {
				if (activity instanceof NotificationActionActivity || activity instanceof WXEntryActivity || activity instanceof WXPayEntryActivity) {
					// 这些页面不做启动校验
				} else if (!isAppValid) {
					Log.e("czh", "HxApplication.isAppValid:" + activity.getLocalClassName());
					// The redirect is started before finish, so the rejected activity leaves the
					// back stack and WelcomeActivity then sets isAppValid when it is created.
					activity.startActivity(new Intent(activity, WelcomeActivity.class));
					activity.finish();
				}
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

    private void initImageLoader() {
	    // Initial scale image cache
	    ImageLoader.getInstance();
    }

    /**
     * Static holder with no synchronisation; it stays null until setStartUpInfo is called.
     */
    private static StartUpInfo startUpInfo;

    public static StartUpInfo getStartUpInfo() {
        return startUpInfo;
    }

    public static void setStartUpInfo(StartUpInfo startUp) {
        startUpInfo =startUp;
    }
}
