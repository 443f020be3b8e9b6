/*
 * Keeps one UserCreator instance whose static getters hand out the user controller, manager and
 * flow through the inherited SDKBaseCreator accessors. The createDefault hooks supply the concrete
 * UserController, UserManager and UserFlow, each constructed while holding the class lock.
 */
package com.jalsalia.flower.control.user;

import com.synerel.sdk.custom.SDKBaseCreator;

public class UserCreator extends SDKBaseCreator<UserManager, UserController, UserFlow> {

    /**
     * Initialized when the class loads, before any static getter can run.
     */
    private static UserCreator sInstance = new UserCreator();

    public static UserController getUserController() {
        return sInstance.getController();
    }

    public static UserManager getUserManager() {
        return sInstance.getManager();
    }

    public static UserFlow getUserFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected UserController createDefaultController() {
        synchronized (UserCreator.class) {
            UserController userController = new UserController();
            return userController;
        }
    }

    @Override
    protected UserManager createDefaultManager() {
        synchronized (UserCreator.class) {
            UserManager userManager = new UserManager();
            return userManager;
        }
    }

    @Override
    protected UserFlow createDefaultFlow() {
        synchronized (UserCreator.class) {
            return new UserFlow();
        }
    }

}
