package com.synerel.sdk.custom;

/**
 * Base of each module's creator: the module's Manager (network calls), Controller (logic and
 * callbacks) and Flow (screens). Each is made by the module's default factory on first use, unless
 * the app installed its own with setCustomManager / setCustomController / setCustomFlow.
 */
public abstract class SDKBaseCreator<M, C, F> {

    private M mManager;
    private C mController;
    private F mFlow;

    protected abstract M createDefaultManager();

    protected abstract C createDefaultController();

    protected abstract F createDefaultFlow();

    public synchronized M getManager() {
        if (mManager == null) {
            mManager = createDefaultManager();
        }
        return mManager;
    }

    public synchronized C getController() {
        if (mController == null) {
            mController = createDefaultController();
        }
        return mController;
    }

    public synchronized F getFlow() {
        if (mFlow == null) {
            mFlow = createDefaultFlow();
        }
        return mFlow;
    }

    public synchronized void setCustomManager(M manager) {
        if (manager != null) {
            mManager = manager;
        }
    }

    public synchronized void setCustomController(C controller) {
        if (controller != null) {
            mController = controller;
        }
    }

    public synchronized void setCustomFlow(F flow) {
        if (flow != null) {
            mFlow = flow;
        }
    }
}
