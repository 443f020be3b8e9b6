/*
 * Base activity for multi-step session screens that swap SessionFragments inside one container.
 * Subclasses supply the container id, the default key and a factory from key to fragment. initView
 * records the container and shows the default fragment, and it throws if that fragment cannot be
 * produced. Fragments are made on first request, cached by key and kept added, so switching steps
 * only hides and shows them. Touch dispatch also hides the soft keyboard when a press lands
 * outside the focused text field.
 */
package com.jalsalia.flower.session.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.flower.session.ui.fragment.IFragmentContainer;
import com.jalsalia.flower.session.ui.fragment.SessionFragment;

public abstract class SessionActivity extends BaseActivity implements IFragmentContainer , View.OnClickListener{

    protected SessionFragment mCurrentFragment=null;  //当前显示的页面
    /**
     * Created fragments by step key. Every entry has been added to the container, and entries stay
     * until onDestroy.
     */
    protected SparseArray<SessionFragment> mFragments=new SparseArray<>(4);
    /**
     * Key of the step last requested, read by the subclasses' back logic.
     */
    protected int mCurrentFragmentIndex;
    /**
     * Zero until initView runs, and while it is zero getFragment creates nothing.
     */
    private int mContainerId;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
    /**
     * The container id must be set before initFragments; otherwise getFragment returns null and
     * the default-fragment check throws.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mContainerId = getContainerId();
        mCurrentFragmentIndex = getDefaultFragment();
        initFragments(mCurrentFragmentIndex);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void initListener() {

    }

    /**
     * Shows the default fragment in a second transaction after getFragment's add transaction; it
     * is the only cached fragment at this point.
     */
    private void initFragments(int defaultKey){
        mCurrentFragment=getFragment(defaultKey);
        if(mCurrentFragment!=null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(mCurrentFragment);
            ft.commit();
            mCurrentFragment.setUserVisibleHint(true);
        }else{
            throw new RuntimeException("default fragment can not be null!");
        }
    }

    /**
     * Returns the cached fragment for the key, or produces one, links it to this container, caches
     * it and adds it. A null from produceFragment is not cached, so the factory is asked again
     * next time.
     */
    protected SessionFragment getFragment(int key){
        SessionFragment fragment=mFragments.get(key);
        if(fragment==null&&mContainerId!=0){
            fragment=produceFragment(key);
            if(fragment!=null){
                FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
                mFragments.put(key,fragment);
                fragment.setFragmentContainer(this);
                ft.add(mContainerId,fragment);
                ft.commit();
            }
        }
        return fragment;
    }

    /**
     * Every cached fragment except the target is hidden and marked not visible, and the target is
     * shown and marked visible, all in one transaction. Example: with 1 and 2 cached,
     * changeFragment(3, b) creates 3, passes it b, hides 1 and 2 and shows 3. The index is stored
     * even when no fragment results, and changeTitle runs in both cases.
     */
    @Override
    public void changeFragment(int fragmentIndex, Bundle data) {
        mCurrentFragmentIndex=fragmentIndex;
        mCurrentFragment=getFragment(fragmentIndex);
        if(mCurrentFragment!=null){
            mCurrentFragment.addData(data);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Every key in this loop is already cached, so getFragment here only reads the cache.
            for (int i = 0; i < mFragments.size(); i++) {
                int key=mFragments.keyAt(i);
                if(fragmentIndex!=key){
                    ft.hide(getFragment(key));
                    getFragment(key).setUserVisibleHint(false);
                }else{
                    ft.show(getFragment(key));
                    getFragment(key).setUserVisibleHint(true);
                }
            }
            ft.commit();
        }
        changeTitle();
    }

    @Override
    protected void onDestroy() {
        // Each cached fragment gets clear() before the cache is emptied and the base destroy runs.
        if(mFragments!=null){
            for (int i = 0; i < mFragments.size(); i++) {
                int key = mFragments.keyAt(i);
                SessionFragment session = mFragments.get(key);
                if (session != null) session.clear();
            }
            mFragments.clear();
        }
        super.onDestroy();
    }

    /**
     * Hook called after each step change; empty here so subclasses can update their title.
     */
    public void changeTitle()
    {

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * On a press, the soft keyboard is hidden when the focused view is an EditText and the touch
     * falls outside it. The event is then dispatched normally, so its target still receives it.
     * Other actions go to the window and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
// 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch position with the view's window bounds using strict inequalities, so a
     * touch exactly on an edge counts as outside. Example: an EditText at (100, 200) sized 300 by
     * 50 spans x 100 to 400 and y 200 to 250. A touch at (250, 225) returns false, and one at
     * (250, 300) returns true. A null or non-EditText view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
// 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
