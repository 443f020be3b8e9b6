/*
 * Runs onRun on an AsyncTask worker thread and passes its result to onSuccess on the main thread.
 * The Activity is held only weakly. If the Activity is collected, finishing or destroyed when the
 * result arrives, onSuccess is never called and the result is dropped.
 */
package com.jalsalia.flower.utils;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Work off the main thread whose result comes back only while its Activity is still alive.
 */
public abstract class SimpleBackgroundTask<T> extends AsyncTask<Void, Void, T> {

    /**
     * Weak, so a pending task does not keep a closed Activity in memory.
     */
    private final WeakReference<Activity> mActivity;

    public SimpleBackgroundTask(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    protected abstract T onRun();

    protected abstract void onSuccess(T result);

    @Override
    protected final T doInBackground(Void... params) {
        return onRun();
    }

    @Override
    protected final void onPostExecute(T result) {
        Activity activity = mActivity.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            onSuccess(result);
        }
    }

    /**
     * Starts the task with no parameters; onRun takes none.
     */
    public void execute() {
        super.execute();
    }
}
