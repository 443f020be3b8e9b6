/*
 * Keeps one static creator instance and exposes its manager, controller and flow through static
 * getters. Each getter returns whatever the SDKBaseCreator base gives for this single instance.
 */
package com.jalsalia.purchase.shareagent.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.control.ShareAgentFlow;
import com.jalsalia.purchase.shareagent.control.ShareAgentManager;

/**
 * 分享模块控制生成器: the share manager (share server requests), controller (the pending share
 * request and its steps) and flow (the share panel).
 */
public class ShareAgentCreator extends SDKBaseCreator<ShareAgentManager, ShareAgentController, ShareAgentFlow> {

	/**
	 * Created eagerly at class load, and the private constructor keeps it the only instance.
	 */
	private static ShareAgentCreator sInstance = new ShareAgentCreator();

	private ShareAgentCreator() {
	}

	public static ShareAgentController getShareController() {
		return sInstance.getController();
	}

	public static ShareAgentManager getShareManager() {
		return sInstance.getManager();
	}

	public static ShareAgentFlow getShareFlow() {
		return sInstance.getFlow();
	}

	@Override
	protected ShareAgentManager createDefaultManager() {
		// Each factory method just builds a new object under the class lock, and whether the base
		// caches it is up to SDKBaseCreator.
		synchronized (ShareAgentCreator.class) {
			return new ShareAgentManager();
		}
	}

	@Override
	protected ShareAgentController createDefaultController() {
		synchronized (ShareAgentCreator.class) {
			return new ShareAgentController();
		}
	}

	@Override
	protected ShareAgentFlow createDefaultFlow() {
		synchronized (ShareAgentCreator.class) {
			return new ShareAgentFlow();
		}
	}
}
