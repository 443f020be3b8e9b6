/*
 * Password entry row that inflates view_password_input into itself and lets a check box switch the
 * edit field between masked and plain text. initView wires the check box listener once per
 * instance. On every toggle the listener swaps the transformation method, then calls setCursor to
 * put the caret after the last character.
 */
package com.jalsalia.flower.ui.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalsalia.flower.R;

public class PasswordInput extends LinearLayout {
	
	private Context mContext;
	View mView;
	EditText mEditText;
	CheckBox mCheckBox;
	
	public EditText getEditText() {
		return mEditText;
	}
	
	public PasswordInput(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public PasswordInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
    public PasswordInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }
    
	private void initView(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_password_input, this, true);
		mEditText = (EditText)mView.findViewById(R.id.passWord_ET);
		mCheckBox = (CheckBox)mView.findViewById(R.id.password_show);

		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means show: HideReturnsTransformationMethod displays the characters,
				// while PasswordTransformationMethod masks them again.
				if(mCheckBox.isChecked()==true){   
					mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());   
				} else{   
					mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());   
				}   
				setCursor(mEditText, mEditText.getText().length());
			}
		});	
	}
	
	/**
	 * Ignores a null field or a position outside 0..length, so for a six-character text 6 places
	 * the caret at the end and 7 does nothing. Otherwise it takes focus before setting the
	 * selection.
	 */
	protected void setCursor(EditText editText, int pos){
		if(editText == null  
			|| pos > editText.getText().toString().length()  
			|| pos < 0){  
			return;  
		}  
		editText.requestFocus();
		Spannable spanText = editText.getText();    
		Selection.setSelection(spanText, pos);    
	}

}
