/*
 * Search input bar that reports each text change to the kicker as a suggestion request and reports
 * a finished entry as a search. Hardware search or enter keys reach onKey through the key
 * listener. The soft keyboard's action becomes a synthetic search-key release sent through the
 * same onKey, so both paths start a search in one place. The cursor is hidden on search and shown
 * again when the field is tapped. With no kicker set, edits and searches only update this bar.
 */
package com.jalsalia.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.jalsalia.search.R;
import com.jalsalia.search.listener.ISearchKicker;
import com.jalsalia.search.listener.ISearchProvider;

/**
 * Search input bar. Each non-empty edit asks the kicker for suggestions, and the search or enter
 * key, or the soft keyboard's search action, starts a search.
 */
public class SearchTitleBar extends LinearLayout implements View.OnClickListener, TextWatcher, ISearchProvider, View.OnKeyListener {

    private EditText mEditText;
    private ImageView mClearBtn, mLeftImg;
    private Button mRightBtn;

    private ISearchKicker mKicker;

    public SearchTitleBar(Context context) {
        this(context,null);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(11)
    public SearchTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEditText = ViewHolderUtil.get(this, R.id.edit_text);
        mEditText.setLongClickable(false);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the cursor that onKey hides after a search.
                mEditText.setCursorVisible(true);
            }
        });
        mEditText.addTextChangedListener(this);
        mEditText.setOnKeyListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an action without a key event counts here; when an event is present, this
                // returns false without searching. The synthetic event is an ACTION_UP, so it
                // passes onKey's action check.
                return event == null && onKey(v, KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
            }
        });
        mClearBtn = ViewHolderUtil.get(this, R.id.clear);
        mClearBtn.setOnClickListener(this);
        mRightBtn = ViewHolderUtil.get(this, R.id.right_btn);
        mLeftImg = ViewHolderUtil.get(this, R.id.search_bar_left_img);
    }

    public void setRightBtnCliclListener(OnClickListener l) {
        mRightBtn.setOnClickListener(l);
    }

    public void setLeftImgClickListener(OnClickListener l) {
        mLeftImg.setOnClickListener(l);
    }

    public void setLeftImgVisibility(boolean visible) {
        mLeftImg.setVisibility(visible ? VISIBLE : GONE);
    }

    private void showClearBtn() {
        // The visibility checks skip setVisibility when the button is already in the wanted state,
        // since afterTextChanged calls these on every edit.
        if (mClearBtn.getVisibility() != VISIBLE) {
            mClearBtn.setVisibility(VISIBLE);
        }
    }

    private void hideClearBtn() {
        if (mClearBtn.getVisibility() == VISIBLE) {
            mClearBtn.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clear) {
            // This fires afterTextChanged with empty text, which hides the clear button and the
            // suggestions.
            mEditText.setText("");
        }
    }

    public String getKeyWord() {
        // Returns the raw, untrimmed text; an empty field gives an empty string.
        return mEditText.getEditableText().toString();
    }

    public void setEditText(String text){
    	 // Setting text fires afterTextChanged, so this also updates the clear button and sends a
    	 // suggestion request.
    	 mEditText.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // keep the cursor at the end of the text
        mEditText.setSelection(mEditText.getText().toString().length());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String key = editable.toString();
        // Empty text hides the clear button, and the kicker then hides the suggestions.
        if (!TextUtils.isEmpty(key)) {
            showClearBtn();
            if (mKicker != null) {
                // Both branches send the text to the kicker, the empty branch as an empty string,
                // so suggestion handling sees every edit, including a clear.
                mKicker.onKickSuggest(key);
            }
        } else {
            hideClearBtn();
            if (mKicker != null) {
                mKicker.onKickSuggest(key);
            }
        }
    }

    @Override
    public void setSearchKicker(ISearchKicker kicker) {
        mKicker = kicker;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key release counts, so one press starts one search rather than two. Returning
        // true consumes the key, and other keys return false so the field handles typing as usual.
        // The text is sent even when it is empty.
        if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            mEditText.setCursorVisible(false);
            if (mKicker != null) {
                mKicker.onKickSearch(mEditText.getText().toString(), ISearchKicker.SearchSource.SEARCH_INPUT, null);
            }
            return true;
        }
        return false;
    }
}
