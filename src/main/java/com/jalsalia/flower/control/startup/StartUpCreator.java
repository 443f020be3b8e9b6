/*
 * Keeps one creator instance whose static getters hand out the startup manager, controller and
 * flow through the inherited SDKBaseCreator accessors. The createDefault hooks supply a new
 * StartUpManager, StartUpController and StartUpFlow, each constructed while holding the class
 * lock.
 */
package com.jalsalia.flower.control.startup;

import com.synerel.sdk.custom.SDKBaseCreator;

public class StartUpCreator extends SDKBaseCreator<StartUpManager, StartUpController, StartUpFlow>{

	/**
	 * Created when the class initializes, before any static getter can run, so the getters never
	 * dereference null.
	 */
	private static StartUpCreator sInstance = new StartUpCreator();
	
	@Override
	protected StartUpManager createDefaultManager() {
		synchronized (StartUpCreator.class) {
			return new StartUpManager();
		}
	}

	@Override
	protected StartUpController createDefaultController() {
		synchronized (StartUpCreator.class) {
			return new StartUpController();
		}
	}

	@Override
	protected StartUpFlow createDefaultFlow() {
		synchronized (StartUpCreator.class) {
			return new StartUpFlow();
		}
	}

	public static StartUpManager getStartUpManager() {
		return sInstance.getManager();
	}

	public static StartUpController getStartUpController() {
		return sInstance.getController();
	}

	public static StartUpFlow getStartUpFlow() {
		return sInstance.getFlow();
	}
	
}
