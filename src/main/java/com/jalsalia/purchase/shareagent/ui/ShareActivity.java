/*
 * Shows one button per channel whose appMask bit is set, and on a tap chains asynchronous
 * controller calls: prepareShareScene, isAppEnable, getShareInfo, the picture (the request's local
 * file or prepareShareImg), then doShare. The mSharing flag blocks a second tap and keeps cancel
 * and background taps from closing the panel while a share runs. The request comes from the
 * controller, so the controller must hold one before this activity starts.
 */
package com.jalsalia.purchase.shareagent.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享面板: shows the channels of the pending share request (its appMask) and shares to the one
 * tapped: the scene, then whether the channel's client is there, then the scene's content for that
 * channel, then the picture, then the channel's share implementation. Each way out ends in the
 * controller's shareFinished (listener, tip, report) and closes the panel.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	/**
	 * The two arrays are parallel: index i pairs a button id with its appMask bit, so both must
	 * keep the same order and length.
	 */
	private static final int[] CHANNEL_IDS = {R.id.ishare_wx_friend, R.id.ishare_wx_timeline,
			R.id.ishare_qq, R.id.ishare_qzone, R.id.ishare_weibo};
	private static final int[] CHANNEL_APPS = {Constants.APP_WX_FRIEND, Constants.APP_WX_TIMELINE,
			Constants.APP_QQ, Constants.APP_QZONE, Constants.APP_WEIBO};

	private ShareAgentController mController;
	private ShareRequest mRequest;
	private boolean mSharing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mController = ShareAgentCreator.getShareController();
		mRequest = mController.getRequest();
		// Without a pending request there is nothing to show, so the panel closes before inflating
		// its layout.
		if (mRequest == null) {
			finish();
			return;
		}
		setContentView(R.layout.ishare_activity_share);
		for (int i = 0; i < CHANNEL_IDS.length; i++) {
			View channel = findViewById(CHANNEL_IDS[i]);
			// With appMask 5 (1|4), only the WeChat friend and QQ buttons stay visible, and the
			// other three are GONE.
			channel.setVisibility((mRequest.getAppMask() & CHANNEL_APPS[i]) != 0 ? View.VISIBLE : View.GONE);
			channel.setOnClickListener(this);
		}
		findViewById(R.id.ishare_cancel).setOnClickListener(this);
		findViewById(R.id.ishare_root).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		for (int i = 0; i < CHANNEL_IDS.length; i++) {
			if (id == CHANNEL_IDS[i]) {
				share(CHANNEL_APPS[i]);
				return;
			}
		}
		// Any other id is cancel or the root background, and they close the panel only when no
		// share is under way.
		if (!mSharing) {
			finish();
		}
	}

	private void share(final int app) {
		if (mSharing) {
			return;
		}
		// Set before the first request and never cleared, since every path of a share ends by
		// finishing the activity.
		mSharing = true;
		mController.prepareShareScene(mRequest.getSenceId(), new IRequestCallBack<ShareSceneBean>() {
			@Override
			public void onResponse(int status, ShareSceneBean scene) {
				if (scene == null) {
					finishShare(Constants.STATUS_NO_SCENE, getString(R.string.ishare_no_scene));
				} else if (!mController.isAppEnable(ShareActivity.this, app)) {
					finishShare(Constants.STATUS_NOT_INSTALLED, scene.uninstalledTips);
				} else {
					loadContent(scene, app);
				}
			}
		});
	}

	private void loadContent(final ShareSceneBean scene, final int app) {
		// The scene passed in is used only for its tips. The content is looked up by scene id and
		// the channel's share type, so app 2 gives "pyq".
		mController.getShareInfo(mRequest.getSenceId(), Constants.shareType(app), new IRequestCallBack<ShareBean>() {
			@Override
			public void onResponse(int status, ShareBean bean) {
				if (bean == null) {
					finishShare(Constants.STATUS_OTHER, scene.shareContentGetFailedTips);
					return;
				}
				// Content without its own link falls back to the caller's local page link.
				if (TextUtils.isEmpty(bean.shareURL)) {
					bean.shareURL = mRequest.getLocalShareUrl();
				}
				String localImg = mRequest.getLocalImg();
				if (!TextUtils.isEmpty(localImg) && new File(localImg).exists()) {
					bean.localImage = localImg;
					doShare(bean, app);
				} else {
					loadImage(bean, app);
				}
			}
		});
	}

	private void loadImage(final ShareBean bean, final int app) {
		mController.prepareShareImg(bean, new IRequestCallBack<Object>() {
			@Override
			public void onResponse(int status, Object data) {
				// Anything other than a Bitmap, including null from a failed download, counts as
				// no picture.
				bean.localImage = data instanceof Bitmap ? save((Bitmap) data) : null;
				if (bean.localImage == null) {
					finishShare(Constants.STATUS_IMG_FAILED, getString(R.string.ishare_get_share_img_failed));
				} else {
					doShare(bean, app);
				}
			}
		});
	}

	private void doShare(ShareBean bean, int app) {
		mController.doShare(bean, app, new IShareListener() {
			@Override
			public void onShareCB(int status, String content) {
				finishShare(status, content);
			}
		}, this);
		// a channel that took the request answers later, through the controller
		if (!isFinishing()) {
			finish();
		}
	}

	private void finishShare(int status, String msg) {
		mController.shareFinished(this, status, msg);
		finish();
	}

	/** Keeps the share picture as a file for the channel. */
	private String save(Bitmap bitmap) {
		// Always the same cache file, so each share overwrites the previous picture. An
		// IOException yields null, which loadImage treats as a failed picture.
		File file = new File(getCacheDir(), "ishare_img.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getPath();
		} catch (IOException e) {
			return null;
		}
	}
}
