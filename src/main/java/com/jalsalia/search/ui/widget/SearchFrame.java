/*
 * Drives the whole search screen as one view: it inflates search_layout, wires the title bar,
 * history, hot, result and suggestion frames to itself, and sends every search through a
 * SearchControllerHandle whose results come back to onSearchResult. mState switches between the
 * idle view (hot words and history) and the result view. showIdle and showSearchList flip
 * visibility between the two, and back or the title bar's left image returns to idle. Hot words
 * are requested once on inflation, and the result list slides the title bar in and out through the
 * ITitleAnimListener callbacks.
 */
package com.jalsalia.search.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.jalsalia.search.R;
import com.jalsalia.search.custom.SearchCreator;
import com.jalsalia.search.handle.SearchControllerHandle;
import com.jalsalia.search.listener.ISearchCallback;
import com.jalsalia.search.listener.ISearchKicker;
import com.jalsalia.search.model.entity.HistoryRecord;
import com.jalsalia.search.model.entity.SearchListDataTypeModel;
import com.jalsalia.search.model.request.HotWordParam;
import com.jalsalia.search.ui.widget.xlist.ITitleAnimListener;
import com.jalsalia.search.ui.widget.xlist.XListView;

import java.util.ArrayList;

/**
 * 搜索页面，控制自身的显示状态，并向控制器请求搜索service数据
 *
 */
public class SearchFrame extends FrameLayout implements ISearchCallback<ArrayList<SearchListDataTypeModel>>,
        ISearchKicker, View.OnClickListener, XListView.IXListViewListener, ITitleAnimListener {

    private static final int STATE_IDLE = 0;
    private static final int STATE_RESULT = 1;
    private static final int TITLE_ANIMIATIN_DURATION = 300; // 标题动画时间

    private int mState = STATE_IDLE;
    private SearchTitleBar mTitleBar;
    private SearchHotFrame mHotFrame;
    private SearchHistoryFrame mHistoryFrame;
    private SearchResultFrame mResultFrame;
    private SearchSuggestFrame mSuggestFrame; // 提示框
    private SearchControllerHandle mControllerHandle;
    private View mNetErrPage;
    /**
     * A kicked search clears this flag, so the next non-empty suggest call is skipped once and
     * only sets it back to true.
     */
    private boolean mShowTipList = true; // 当前是否显示提示列表
    /**
     * Lets showIdle restore the hot frame only after data has arrived.
     */
    private boolean mHotLoaded = false; // whether the hot word request has succeeded
    private ValueAnimator mPushOut; // 标题推出动画
    private ValueAnimator mPushIn; // 标题推入动画

    public SearchFrame(Context context) {
        this(context, null);
    }

    public SearchFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The handle is built before the frames are looked up so that the result frame can take it
        // as sort listener and it can take the suggest frame as its suggestion callback.
        mControllerHandle = new SearchControllerHandle();
        mControllerHandle.setSearchCallback(this);
        mTitleBar = (SearchTitleBar) findViewById(R.id.input_editer);
        mTitleBar.setSearchKicker(this);
        mTitleBar.setRightBtnCliclListener(this);
        mTitleBar.setLeftImgClickListener(this);
        mTitleBar.setLeftImgVisibility(false);

        mHistoryFrame = (SearchHistoryFrame) findViewById(R.id.history_frame);
        mHistoryFrame.setSearchKicker(this);

        mHotFrame = (SearchHotFrame) findViewById(R.id.hot_frame);
        mHotFrame.setSearchKicker(this);
        // INVISIBLE rather than GONE keeps the hot area's space until hot words load.
        mHotFrame.setVisibility(View.INVISIBLE);

        mResultFrame = (SearchResultFrame) findViewById(R.id.search_result);
        mResultFrame.setXListViewListener(this);
        mResultFrame.setTitleAimiListener(this);
        mResultFrame.setSortClickListener(mControllerHandle);

        mSuggestFrame = (SearchSuggestFrame) findViewById(R.id.tip_frame);
        mSuggestFrame.setSearchKicker(this);
        mControllerHandle.setSuggestCallback(mSuggestFrame);

        mNetErrPage = findViewById(R.id.load_failed_page);
        mNetErrPage.findViewById(R.id.load_fail_button_1).setOnClickListener(this);
        mNetErrPage.setVisibility(View.GONE);

        // Runs last, after all fields are set, because the success callback uses mHotFrame.
        initData();
    }

    private void initData() {
        HotWordParam params = new HotWordParam();
        SearchCreator.getSearchController().requestHotWord(params, new VipAPICallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                mHotLoaded = true;
                mHotFrame.setVisibility(View.VISIBLE);
                // The unchecked cast relies on the controller delivering a list of strings.
                mHotFrame.setData((ArrayList<String>) result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // On failure the hot frame stays INVISIBLE and mHotLoaded stays false; nothing
                // here retries the request.
                super.onFailed(error);
            }
        });
    }

    private void showSearchList(boolean noData) {
        mState = STATE_RESULT;
        // The left image becomes the way back to idle, which onClick handles.
        mTitleBar.setLeftImgVisibility(true);
        mTitleBar.setLeftImgClickListener(this);
        mResultFrame.showResult(noData);
        hideIdle();
        mSuggestFrame.setVisibility(View.GONE);
        mNetErrPage.setVisibility(View.GONE);
    }

    private void hideSuggestList() {
        if (mSuggestFrame.getVisibility() == View.VISIBLE) {
            mSuggestFrame.setVisibility(View.GONE);
        }
    }

    private void hideIdle() {
        mHotFrame.setVisibility(View.GONE);
        mHistoryFrame.setVisibility(View.GONE);
    }

    private void showIdle() {
        mTitleBar.setLeftImgVisibility(false);
        mResultFrame.setVisibility(View.GONE);
        mNetErrPage.setVisibility(View.GONE);
        // While hot words have not loaded, the hot area stays INVISIBLE, not GONE, matching its
        // state after inflation.
        mHotFrame.setVisibility(mHotLoaded ? View.VISIBLE : View.INVISIBLE);
        mHistoryFrame.setVisibility(View.VISIBLE);
        mState = STATE_IDLE;
    }

    /**
     * 服务请求结果
     */
    @Override
    public void onSearchResult(int type, int page, String keyword, ArrayList<SearchListDataTypeModel> data) {
        // Types 0 and 4 show the list and use the empty state when there is no data; 1 shows the
        // network error page; 3 is told by the result frame; other types show the empty state.
        // A failed later page keeps the list, so scrolling down asks for that page again.
        switch (type) {
            case 0:
            case 4:
                // Example: type 0 with an empty list calls showSearchList(true); type 0 with 20
                // items calls showSearchList(false).
                showSearchList(data == null || data.isEmpty());
                break;
            case 1:
                if (page == 1) {
                    // The error page's retry button runs the title bar keyword again in onClick.
                    mNetErrPage.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                break;
            default:
                if (page == 1) {
                    showSearchList(true);
                }
                break;
        }
        // The result frame is told about every type, after the visibility switch above.
        mResultFrame.onSearchResult(type, page, keyword, data);
        // Hides the progress shown by onKickSearch or by the retry button, whatever the outcome.
        SDKSupport.hideProgress(getContext());
        hideSuggestList();
    }

    /**
     * 具体方法的使用参考{@link HotWidget}
     */
    @Override
    public void onKickSearch(String keyWord, SearchSource type, Object tag) {
        // Empty keywords are ignored, so no progress is shown and no history is written.
        if (!TextUtils.isEmpty(keyWord)) {
            SDKSupport.showProgress(getContext());
            mShowTipList = false;
            mTitleBar.setEditText(keyWord);
            // Results for this search come back through onSearchResult.
            mControllerHandle.startSearch(keyWord);
            if (type == SearchSource.SEARCH_HISTORY) {
                // For history taps the tag must be the HistoryRecord; its timestamp is refreshed
                // through updateHistoryRecord instead of a new entry being added.
                HistoryRecord record = (HistoryRecord) tag;
                record.setTimeStamp(System.currentTimeMillis());
                SearchCreator.getSearchController().updateHistoryRecord(record);
            } else {
                SearchCreator.getSearchController().addHistory(keyWord);
            }
            // Reloads the history list so that the new or updated record shows when the idle view
            // returns.
            mHistoryFrame.refrefesh();
        }
    }

    /**
     * 输入中提示
     */
    @Override
    public void onKickSuggest(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            // After a kicked search, the first suggest call only rearms the flag and sends no
            // request.
            if (mShowTipList) {
                mControllerHandle.requestSuggest(keyWord);
            } else {
                mShowTipList = true;
            }
        } else {
            // Emptying the input hides the suggestion list without a request.
            hideSuggestList();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.load_fail_button_1) {
            SDKSupport.showProgress(getContext());
            // Retries with the keyword currently in the title bar.
            mControllerHandle.startSearch(mTitleBar.getKeyWord());
        } else if (v.getId() == R.id.right_btn) {
            // The close button finishes the host only when the context is an Activity; otherwise
            // it does nothing.
            if (getContext() instanceof Activity) {
                Activity acty = (Activity) getContext();
                acty.finish();
            }
        } else if (v.getId() == R.id.search_bar_left_img) {
            showIdle();
        }
    }

    /**
     * 清除数据 Activity finished时需要进行清除引用
     */
    public void clear() {
        // Releases the controller handle; the fragment's onDestroy calls this.
        mControllerHandle.clear();
    }

    /**
     * 此方法主要对Back事件进行监听，根据不同的状态进行回退
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back in the result state returns to idle and is consumed; other keys are left to the host.
        boolean flag = true;
        if (mState == STATE_IDLE || keyCode != KeyEvent.KEYCODE_BACK) {
            flag = false;
        } else {
            showIdle();
        }
        return flag;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Asks the handle for the next page of the current search.
        mControllerHandle.nextPage();
    }

    @Override
    @TargetApi(11)
    public void startPullInAnim() {
        // Only a fully hidden title bar slides in, and only one pull-in runs at a time, since
        // mPushIn stays non-null until its animation ends or is cancelled.
        if (Build.VERSION.SDK_INT >= 11 && mTitleBar.getVisibility() == View.GONE) {
            if (mPushIn == null) {
                // The bar is made visible first so it is drawn while its Y moves from minus its
                // height to 0.
                mTitleBar.setVisibility(View.VISIBLE);
                // Example: a 120 px bar runs Y from -120 to 0 over 300 ms.
                mPushIn = ValueAnimator.ofFloat(-mTitleBar.getHeight(), 0);
                mPushIn.setDuration(TITLE_ANIMIATIN_DURATION);
                mPushIn.setTarget(mTitleBar);
                mPushIn.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the field lets a later pull-in start.
                        mPushIn = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mPushIn = null;
                    }
                });
                mPushIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float v = (Float) animation.getAnimatedValue();
                        mTitleBar.setY(v);
                    }
                });
                mPushIn.start();
            }
        }
    }

    @Override
    @TargetApi(11)
    public void startPushOutAnim() {
        // Starts only while the bar is visible and no push-out is running.
        if (Build.VERSION.SDK_INT >= 11 && mTitleBar.getVisibility() == View.VISIBLE) {
            if (mPushOut == null) {
                mTitleBar.setVisibility(View.VISIBLE);
                // Moves Y from 0 to minus the bar's height, sliding the bar up out of view.
                mPushOut = ValueAnimator.ofFloat(0, -mTitleBar.getHeight());
                mPushOut.setDuration(TITLE_ANIMIATIN_DURATION);
                mPushOut.setTarget(mTitleBar);
                mPushOut.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set only at the end, so a pull-in requested during the push-out
                        // is ignored because the bar still reads VISIBLE.
                        mTitleBar.setVisibility(View.GONE);
                        mPushOut = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // On cancel the bar stays VISIBLE at whatever Y it reached.
                        mPushOut = null;
                    }
                });
                mPushOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float v = (Float) animation.getAnimatedValue();
                        mTitleBar.setY(v);
                    }
                });
                mPushOut.start();
            }
        }
    }
}
