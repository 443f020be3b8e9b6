package com.jalsalia.flower.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.flower.BuildConfig;
import com.jalsalia.flower.control.startup.StartUpCreator;
import com.jalsalia.flower.model.entity.StartUpInfo;
import com.jalsalia.flower.ui.dialog.HXCustomDialogBuilder;

/**
 * 版本检查: asks the server for the startup info and compares its version_info.version_code with
 * this build's VERSION_CODE. A newer version is offered in a dialog whose 立即更新 opens the
 * download address (else the official address) in the browser; with update_type 2 (强制更新) the
 * old version may not go on, and the callback gets VERSION_MUST_UPDATE (1234) whatever the user
 * picks. A manual check also tells the user when the app is up to date or the check failed.
 */
public class VersionManager {

    /** this build is the newest */
    public static final int VERSION_LATEST = 0;
    /** a newer version was offered and put off */
    public static final int VERSION_UPDATE_LATER = 1;
    /** a newer version was offered and its download opened */
    public static final int VERSION_UPDATE_STARTED = 2;
    /** the check could not be made */
    public static final int VERSION_CHECK_FAILED = -1;
    /** this version may not be used any longer: the caller closes */
    public static final int VERSION_MUST_UPDATE = 1234;

    /** update_type of a forced update */
    public static final int UPDATE_TYPE_FORCE = 2;

    private static VersionManager sInstance;

    public interface VersionCollback {
        void versionResult(int result);
    }

    public VersionManager() {
    }

    public static synchronized VersionManager getInstance(Application application) {
        if (sInstance == null) {
            sInstance = new VersionManager();
        }
        return sInstance;
    }

    /**
     * Checks the version; manual is true when the user asked for it. The callback (may be null)
     * hears one of the VERSION_ results.
     */
    public void checkAPK(final Context context, final boolean manual, final VersionCollback callback) {
        StartUpCreator.getStartUpController().getStartUpInfo(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                StartUpInfo info = (StartUpInfo) data;
                StartUpInfo.UpgradeInfoEntity version = info == null ? null : info.getVersion_info();
                int serverCode = version == null ? 0 : NumberUtils.getInt(version.getVersion_code(), 0);
                if (serverCode <= BuildConfig.VERSION_CODE) {
                    if (manual) {
                        ToastUtils.showToast("已是最新版本");
                    }
                    result(callback, VERSION_LATEST);
                } else {
                    offerUpdate(context, version, callback);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (manual) {
                    ToastUtils.showToast(TextUtils.isEmpty(status.getMessage()) ? "检查更新失败" : status.getMessage());
                }
                result(callback, VERSION_CHECK_FAILED);
            }
        });
    }

    private void offerUpdate(final Context context, final StartUpInfo.UpgradeInfoEntity version,
            final VersionCollback callback) {
        final boolean force = version.getUpdate_type() == UPDATE_TYPE_FORCE;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            result(callback, force ? VERSION_MUST_UPDATE : VERSION_UPDATE_LATER);
            return;
        }
        String text = TextUtils.isEmpty(version.getUpdate_info()) ? "发现新版本" : version.getUpdate_info();
        HXCustomDialogBuilder builder = new HXCustomDialogBuilder(context);
        builder.title(force ? "必须更新到新版本" : "发现新版本")
                .text(text)
                .leftBtn(force ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result(callback, force ? VERSION_MUST_UPDATE : VERSION_UPDATE_LATER);
                    }
                })
                .rightBtn("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(context, version);
                        result(callback, force ? VERSION_MUST_UPDATE : VERSION_UPDATE_STARTED);
                    }
                })
                .setCancelable(!force)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result(callback, VERSION_UPDATE_LATER);
                    }
                });
        builder.build().show();
    }

    private static void openDownload(Context context, StartUpInfo.UpgradeInfoEntity version) {
        String url = !TextUtils.isEmpty(version.getDownload_address()) ? version.getDownload_address()
                : version.getOfficial_address();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("暂无下载地址");
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("没有可以打开下载地址的浏览器");
        }
    }

    private static void result(VersionCollback callback, int result) {
        if (callback != null) {
            callback.versionResult(result);
        }
    }
}
