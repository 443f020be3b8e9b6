package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.utils.Constants;

import java.io.ByteArrayOutputStream;

/**
 * 微信好友 (1) / 朋友圈 (2) 分享: sends the content as a web page message with a thumbnail of the
 * share picture. WeChat's answer comes back through the WeChat callback activity; a client that is
 * missing or refuses the request is answered at once.
 */
public class ShareMMImpl extends AbsShareImpl {

	/** WeChat takes thumbnails up to 32 KB */
	private static final int THUMB_SIZE = 120;

	private final IWXAPI mWXApi;

	public ShareMMImpl(IWXAPI api, int app, ShareBean shareBean) {
		super(app, shareBean);
		mWXApi = api;
	}

	@Override
	public void share(IShareListener listener, Activity activity) {
		if (mWXApi == null || !mWXApi.isWXAppInstalled()) {
			callBack(listener, Constants.STATUS_NOT_INSTALLED, "未安装微信");
			return;
		}
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(mShareBean.shareURL));
		msg.title = mShareBean.title;
		msg.description = mShareBean.content;
		msg.thumbData = thumb(mShareBean.localImage);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = mApp == Constants.APP_WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		if (!mWXApi.sendReq(req)) {
			callBack(listener, Constants.STATUS_FAILED, "微信分享请求发送失败");
		}
	}

	private static byte[] thumb(String path) {
		if (path == null) {
			return null;
		}
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			return null;
		}
		Bitmap small = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		small.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}
}
