/*
 * Process-wide holder for the search module's manager, controller and flow, built on
 * SDKBaseCreator. One instance is created in the static initializer, and every static getter and
 * setter forwards to it. The createDefault methods supply the default objects the base class works
 * with, while the set methods install custom ones, so callers swap behaviour here instead of
 * constructing these classes directly.
 */
package com.jalsalia.search.custom;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.jalsalia.search.control.SearchController;
import com.jalsalia.search.manager.SearchManager;

public class SearchCreator extends
        SDKBaseCreator<SearchManager, SearchController, SearchFlow> {

    private static SearchCreator sSelf;

    static {
        // Eager creation means sSelf is already set before any static accessor can run.
        sSelf = new SearchCreator();
    }

    @Override
    protected synchronized SearchManager createDefaultManager() {
        return new SearchManager();
    };

    @Override
    protected synchronized SearchController createDefaultController() {
        return new SearchController();
    };

    @Override
    protected synchronized SearchFlow createDefaultFlow() {
        return new SearchFlow();
    }

    /**
     * 获得Controller
     *
     * @return
     */
    public static SearchController getSearchController() {
        return sSelf.getController();
    }

    /**
     * 获得flow
     *
     * @return
     */
    public static SearchFlow getSearchFlow() {
        return sSelf.getFlow();
    }

    /**
     * 获得Manager
     *
     * @return
     */
    public static SearchManager getSearchManager() {
        // SearchController calls this on each request, so a manager set through setManager changes
        // what every later search uses.
        return sSelf.getManager();
    }

    /**
     * 自定义Flow，
     *
     * @param
     */
    public static void setFlow(SearchFlow flow) {
        sSelf.setCustomFlow(flow);
    }

    /**
     * 自定义Controller，
     *
     * @param
     */
    public static void setController(SearchController controller) {
        sSelf.setCustomController(controller);
    };

    /**
     * 自定义Manager，
     *
     * @param
     */
    public static void setManager(SearchManager manager) {
        sSelf.setCustomManager(manager);
    };

}
