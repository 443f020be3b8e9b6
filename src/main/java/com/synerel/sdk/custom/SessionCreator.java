/*
 * A single private instance serves the session module. Each static getter builds the default
 * manager, controller or flow the first time it is asked, unless a setter installed one before. A
 * setter called after a getter replaces the object for later calls, while callers that kept the
 * earlier object go on using it.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.SessionFlow;
import com.synerel.sdk.session.manager.SessionManager;

/**
 * The session module's manager (network calls), controller (logic) and flow (screens). The app
 * installs its own subclasses with the setters.
 */
public class SessionCreator extends SDKBaseCreator<SessionManager, SessionController, SessionFlow> {

    /**
     * Built at class load; the constructor is private, so this is the only instance.
     */
    private static final SessionCreator sInstance = new SessionCreator();

    private SessionCreator() {
    }

    public static SessionController getSessionController() {
        return sInstance.getController();
    }

    public static void setSessionController(SessionController controller) {
        // A null controller leaves the current one in place, because SDKBaseCreator ignores null.
        sInstance.setCustomController(controller);
    }

    public static SessionManager getSessionManager() {
        return sInstance.getManager();
    }

    public static void setSessionManager(SessionManager manager) {
        sInstance.setCustomManager(manager);
    }

    public static SessionFlow getSessionFlow() {
        return sInstance.getFlow();
    }

    public static void setSessionFlow(SessionFlow flow) {
        sInstance.setCustomFlow(flow);
    }

    @Override
    protected SessionManager createDefaultManager() {
        return new SessionManager();
    }

    @Override
    protected SessionController createDefaultController() {
        return new SessionController();
    }

    @Override
    protected SessionFlow createDefaultFlow() {
        return new SessionFlow();
    }
}
