/*
 * Runs a share request from start to finish across WeChat, QQ and Weibo channels, picked by bit
 * values 1/2, 4/8 and 16. A startShare overload stores one ShareRequest in mRequestBean and hands
 * control to the share flow. That flow calls back into getShareInfo or prepareShareScene,
 * prepareShareImg, doShare and finally shareFinished. Scene definitions come from the share
 * manager and are cached in mScenes, keyed by scene id. Each reload replaces the whole map. The
 * stored request is what ties later callbacks, activity results and status reports to the share
 * that began it.
 */
package com.jalsalia.purchase.shareagent.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.VSLog;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.shareImpl.AbsShareImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareMMImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareQQImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareWeiBoImpl;
import com.jalsalia.purchase.shareagent.utils.Constants;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.util.HashMap;

/**
 * Keeps one request at a time, so a new startShare replaces whatever an earlier share left in
 * mRequestBean.
 */
public class ShareAgentController {
	
	public static final String PKG_QQ = "com.tencent.mobileqq";
	public static final String LOG_TAG = ShareAgentController.class.getSimpleName();
	
	private Tencent mTencentApi;
	
	private IWXAPI mWXApi;
	
	private IWeiboShareAPI mWeiboShareAPI;
	
	/**
	 * Scene cache keyed by scene id; replaced as a whole on each non-null load, and set to null by
	 * clear.
	 */
	private HashMap<String, ShareSceneBean> mScenes = new HashMap<String, ShareSceneBean>();
	
	/**
	 * The in-flight request; produceShareImpl later fills in its impl and bean so shareFinished
	 * and onActivityResult can find them.
	 */
	private ShareRequest mRequestBean;
	
	/**
	 * Starts an asynchronous scene load at construction, so a later getScene may already hit the
	 * cache.
	 */
	public ShareAgentController() {
		initApi(BaseApplication.getAppContext());
		refreshData(null);
	}
	
	/**
	 * 刷新场景数据
	 */
	public void refreshData(final IRequestCallBack callback) {
		// A null result keeps the previous map, so a failed refresh never empties the cache; the
		// caller's callback still gets the raw status and data.
		ShareAgentCreator.getShareManager().getScenes(new IRequestCallBack<HashMap<String, ShareSceneBean>>() {
			@Override
			public void onResponse(int status, HashMap<String, ShareSceneBean> data) {
				if (data != null) {
					mScenes = data;
				}
				if (callback != null) {
					callback.onResponse(status, data);
				}
			}
		});
	}
	
	/**
	 * 一些api的初始化
	 */
	public void initApi(Context context) {
		try {
			mWXApi = WXAPIFactory.createWXAPI(context, ShareConfig.WX_APP_ID, true);
			mWXApi.registerApp(ShareConfig.WX_APP_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
		mWeiboShareAPI.handleWeiboResponse(intent, response);
	}
	
	
	/**
	 * Mask 31 is 1+2+4+8+16, one bit for each channel case in produceShareImpl, with an empty
	 * scene id and a fixed params string.
	 */
	public void startTest(Context context, IShareListener listener) {
		Constants.DEBUG = true;
		mRequestBean = new ShareRequest("", 31);
		mRequestBean.setParams("key1=value1");
		mRequestBean.setCallBack(listener);
		ShareAgentCreator.getShareFlow().startShare(context);
	}
	
	/**
	 * Every overload builds a fresh ShareRequest before starting the flow, so the flow reads its
	 * scene id, mask and listener from getRequest().
	 */
	public void startShare(Context context, String senceId, int appMask, String params,
			String localImg, String localShareUrl, IShareListener listener) {
		mRequestBean = new ShareRequest(senceId, appMask);
		mRequestBean.setLocalShareUrl(localShareUrl);
		mRequestBean.setParams(params);
		mRequestBean.setLocalImg(localImg);
		mRequestBean.setCallBack(listener);
		ShareAgentCreator.getShareFlow().startShare(context);
	}
	
	public void startShare(Context context, String senceId, int appMask, String params, String localImg, IShareListener listener) {
		mRequestBean = new ShareRequest(senceId, appMask);
		mRequestBean.setParams(params);
		mRequestBean.setLocalImg(localImg);
		mRequestBean.setCallBack(listener);
		ShareAgentCreator.getShareFlow().startShare(context);
	}
	
	/**
	 * The scene id is taken from contentparam.sceneSession, so contentparam must not be null here.
	 */
	public void startShare(Context context, int appMask, String localImg, SceneContentParam contentparam,
			ShareCallBackParam cbParam, IShareListener listener) {
		mRequestBean = new ShareRequest(contentparam.sceneSession, appMask);
		mRequestBean.setLocalImg(localImg);
		mRequestBean.setCallBack(listener);
		mRequestBean.setCallBackParam(cbParam);
		mRequestBean.setContentParam(contentparam);
		ShareAgentCreator.getShareFlow().startShare(context);
	}
	
	public void startShare(Context context, String localImg, String localShareUrl, SceneContentParam contentparam,
			ShareCallBackParam cbParam, IShareListener listener) {
		// Brand and product pages: WeChat friends and moments (appMask 3), with the page's own link.
		startShare(context, 3, localImg, contentparam, cbParam, listener);
		// Sets the link on the request the delegated call just created, since that call replaces
		// mRequestBean.
		mRequestBean.setLocalShareUrl(localShareUrl);
	}
	
	/**
	 * produceShareImpl also records the impl and bean on the current request before the share
	 * starts.
	 */
	public void doShare(ShareBean bean, int appType, IShareListener listener, Activity activity) {
		AbsShareImpl impl = produceShareImpl(bean, appType);
		impl.share(listener, activity);
	}
	
	/**
	 * A cache hit answers at once with status 200. The exact shareType is tried first, then the
	 * "all" entry, and only then the server. For example, a scene holding only an "all" bean
	 * returns that bean for shareType "qq". On a miss, all scenes are reloaded and the type is
	 * looked up again.
	 */
	public void getShareInfo(final String senceId, final String shareType, final IRequestCallBack<ShareBean> callBack) {
		ShareSceneBean scene = getScene(senceId);
		if (scene == null) { // 重新加载所有场景
			ShareAgentCreator.getShareManager().getScenes(new IRequestCallBack<HashMap<String, ShareSceneBean>>() {
				@Override
				public void onResponse(int status, HashMap<String, ShareSceneBean> data) {
					ShareBean shareBean = null;
					if (data != null) {
						mScenes = data;
						ShareSceneBean scene = mScenes.get(senceId);
						if (scene != null) {
							shareBean = scene.getShareBean(shareType);
							if (shareBean == null) {
								postGetShareBeanRequest(scene, shareType, callBack);
								return;
							}
						}
					}
					// Reached when the reload returned no data, the scene id is still unknown, or
					// a bean was found; the bean is null in the first two cases.
					if (callBack != null) {
						callBack.onResponse(status, shareBean);
					}
				}
			});
		} else {
			ShareBean bean = scene.getShareBean(shareType);
			if (bean != null) {
				callBack.onResponse(200, bean);
			} else {
				bean = scene.getShareBean("all");
				if (bean != null) {
					callBack.onResponse(200, bean);
				} else {
					postGetShareBeanRequest(scene, shareType, callBack);
				}
			}
		}
	}
	
	/**
	 * Status 8 signals a null scene; otherwise it always asks the server, skipping the cache.
	 */
	public void getShareInfo(ShareSceneBean sence, String shareType, IRequestCallBack<ShareBean> callBack){
		if(sence != null){
			postGetShareBeanRequest(sence,shareType,callBack);
		}else{
			callBack.onResponse(8, null);
		}
		
	}
	
	/**
	 * 请求获取作为分享参数的ShareBean
	 * @param scene
	 * @param shareType
	 * @param callBack
	 */
	private void postGetShareBeanRequest(ShareSceneBean scene, String shareType, IRequestCallBack<ShareBean> callBack) {
		// The content param from the current request is filled with this scene's session and type
		// before sending. Without one, the plain params string is sent instead.
		SceneContentParam param = mRequestBean.getContentParam();
		if (param != null) {
			param.sceneSession = scene.sceneSession;
			param.shareType = shareType;
			ShareAgentCreator.getShareManager().getShareSceneContent(scene, param, callBack);
		} else {
			ShareAgentCreator.getShareManager().getShareSceneContent(scene, shareType, mRequestBean.getParams(), callBack);
		}
	}
	
	/**
	 * Answers 0 with the scene from cache or after one reload, or 6 with null when the scene id is
	 * still unknown.
	 */
	public void prepareShareScene(final String sceneId, final IRequestCallBack<ShareSceneBean> callBack) {
		ShareSceneBean scene = getScene(sceneId);
		if (scene == null) { // 重新加载所有场景
			ShareAgentCreator.getShareManager().getScenes(new IRequestCallBack<HashMap<String, ShareSceneBean>>() {
				@Override
				public void onResponse(int status, HashMap<String, ShareSceneBean> data) {
					ShareSceneBean scene = null;
					if (data != null) {
						mScenes = data;
						scene = mScenes.get(sceneId);
						if (scene != null) {
							callBack.onResponse(0, scene);
							return;
						}
					}
					callBack.onResponse(6, null);
				}
			});
		} else {
			callBack.onResponse(0, scene);
		}
	}
	
	private ShareSceneBean getScene(String senceId) {
		ShareSceneBean bean = null;
		// Needed because clear sets mScenes to null; a null map reads as a miss, which makes
		// callers reload and replace it.
		if (mScenes != null) {
			bean = mScenes.get(senceId);
		}
		return bean;
	}

	/**
	 * 根据分享渠道，生成分享切面
	 * @param shareBean 分享服务端返回的数据
	 * @param app app的标识
	 * @return
	 */
	private AbsShareImpl produceShareImpl(ShareBean shareBean, int app) {
		AbsShareImpl absShare = null;
		// Values 1 and 2 share the WeChat impl, and 4 and 8 share the QQ impl; the value itself is
		// passed on so each impl can tell its two targets apart. Any other value leaves absShare
		// null.
		switch (app) {
		case 1:
		case 2:
			absShare = new ShareMMImpl(mWXApi, app, shareBean);
			break;
		case 4:
		case 8:
			absShare = new ShareQQImpl(mTencentApi, app, shareBean);
			break;
		case 16:
			absShare = new ShareWeiBoImpl(mWeiboShareAPI, app, shareBean);
			break;
		}
		mRequestBean.setImpl(absShare);
		mRequestBean.setBean(shareBean);
		return absShare;
	}

	/**
	 * 分享完成后续处理
	 * @param context
	 * @param status
	 * @param msg
	 */
    public void shareFinished( Context context, int status, String msg) {
        VSLog.debug("shareFinished" + msg);
        // Order matters here: the caller's listener first, then the toast, then the server report.
        // That report only happens once produceShareImpl has set a bean.
        if (mRequestBean != null) {
            if (mRequestBean.getCallBack() != null) {
                mRequestBean.getCallBack().onShareCB(status, msg);
            }
            showErroTip(context, status);
            ShareBean shareBean = mRequestBean.getBean();
            if (shareBean != null) {
                upDateShareStatus(shareBean, status, msg);
            }
        }

    }

	/**
	 * 上报分享完成状态
	 * @param bean
	 * @param status 分享结果状态
	 * @param content 分享结果描述，作为出错提示消息
	 */
    private void upDateShareStatus(ShareBean bean, int status, String content) {
        // A caller-supplied param is reused, with its session, type and ticket overwritten from
        // the server bean and the result added. Otherwise a new one is built from the same values.
        ShareCallBackParam cbParam = mRequestBean.getCallBackParam();
        if (cbParam == null) {
            cbParam = new ShareCallBackParam(bean.sceneSession, bean.shareType, content, bean.ticket, status);
        } else {
            cbParam.sceneSession = bean.sceneSession;
            cbParam.shareType = bean.shareType;
            cbParam.ticket = bean.ticket;
            cbParam.status = status;
            cbParam.shareContent = content;
        }
        ShareAgentCreator.getShareManager().upDateShareStatus(cbParam);
    }

	/**
	 * 判断app是否可用
	 * @param context
	 * @param appType app的标识
	 * @return
	 */
	public boolean isAppEnable(Context context, int appType) {
		// Only the channel values handled below can return true. For example, appType 2 needs the
		// WeChat API created, the app installed and its API supported.
		boolean res = false;
		switch (appType) {
		case 1:
		case 2:
            res = mWXApi != null && mWXApi.isWXAppInstalled() && mWXApi.isWXAppSupportAPI();
			break;
		case 4:
		case 8:
            res = mTencentApi != null && UtileTools.isAppInstall(context, PKG_QQ);
			break;
		case 16:
			res = mWeiboShareAPI != null;
			break;
		default:
			break;
		}
		return res;
	}

	/** ================================= 对qq的特殊处理代码(start) ==================================*/
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a QQ impl consumes activity results; requestCode and resultCode are not checked and
		// the whole intent is passed on.
		if (mTencentApi != null && mRequestBean != null) {
			AbsShareImpl impl = mRequestBean.getImpl();
			if (impl != null && (impl instanceof ShareQQImpl)) {
				((ShareQQImpl)impl).handleResultData(data);
			}
		}
	}
	
	/** ================================= 对qq的特殊处理代码(end) ==================================*/

	
	public void showErroTip(Context context,int status) {
		String tip = null;
		// Statuses 0, 1, 3, 4 and 6 use tip text from the current request's cached scene, while 7
		// uses a local string resource. Other statuses such as 8 set no tip.
		switch (status) {
		case 0: {
			ShareSceneBean scene = mScenes.get(mRequestBean.getSenceId());
			if (scene != null) {
				tip = scene.successTips;
			}
			break;
		}
		case 1: {
			ShareSceneBean scene = mScenes.get(mRequestBean.getSenceId());
			if (scene != null) {
				tip = scene.failureTips;
			}
			break;
		}
		case 3: {
			ShareSceneBean scene = mScenes.get(mRequestBean.getSenceId());
			if (scene != null) {
				tip = scene.unsupportedChannelTips;
			}
			break;
		}
		case 4: {
			ShareSceneBean scene = mScenes.get(mRequestBean.getSenceId());
			if (scene != null) {
				tip = scene.uninstalledTips;
			}
			break;
		}

		case 6: {
			ShareSceneBean scene = mScenes.get(mRequestBean.getSenceId());
			if (scene != null) {
				tip = scene.shareContentGetFailedTips;
			}
			break;
		}
		case 7: {
			tip = context.getString(R.string.ishare_get_share_img_failed);
			break;
		}
		}
		// An unknown scene or an empty tip shows no toast.
		if (!TextUtils.isEmpty(tip)) {
			Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 获取req代理bean
	 */
	public ShareRequest getRequest() {
		return mRequestBean;
	}
	
	public void prepareShareImg(ShareBean bean, final IRequestCallBack callBack) {
		// Success passes the loaded data on with status 0. Failure maps to 7, the image-download
		// code that showErroTip turns into its local message.
		ShareAgentCreator.getShareManager().loadImg(bean.imageURL, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				callBack.onResponse(0, data);
			}
			@Override
			public void onFailed(VipAPIStatus error) {
				super.onFailed(error);
				callBack.onResponse(7, null);
			}
		});
	}
	
	/**
	 * After this, getScene misses on every id, so the next getShareInfo or prepareShareScene
	 * reloads the scenes.
	 */
	public void clear(){
		mRequestBean = null;
		mScenes = null;
	}
}
