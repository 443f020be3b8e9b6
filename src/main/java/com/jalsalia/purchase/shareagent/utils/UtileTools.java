/*
 * Checks whether a package is installed by asking the PackageManager for its info. A null context
 * or package, or a NameNotFoundException, gives false.
 */
package com.jalsalia.purchase.shareagent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 分享模块工具.
 */
public class UtileTools {

	/** 判断某个包名的应用是否已安装 */
	public static boolean isAppInstall(Context context, String pkg) {
		if (context == null || pkg == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
