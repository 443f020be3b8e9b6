/*
 * A progress dialog whose content comes from dialog_radish_progress. createDialog builds it with
 * its style, centers it, and lets back cancel it but not an outside touch. show looks up the
 * progress bar once the dialog is showing, and dismiss passes that bar to UtilTool.unbindDrawables
 * and drops the reference.
 */
package com.jalsalia.flower.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.jalsalia.flower.R;
import com.jalsalia.flower.utils.UtilTool;

public class RadishProgressDialog extends Dialog {

	private ProgressBar radish;

	public RadishProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public RadishProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public RadishProgressDialog(Context context) {
		super(context);
	}

	@Override
	public void show(){
		super.show();
		// The lookup finds the bar only if setContentView ran first, as it does in createDialog; a
		// dialog made by the plain constructors gets null here.
		radish = (ProgressBar)findViewById(R.id.loading_radish_iv);
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
		UtilTool.unbindDrawables(radish);
		radish = null;
	}
	
	/**
	 * Method for creating a customized duplicate of simple progress dialog
	 * 
	 * @param context
	 * @return Dialog more like a simple progress dialog
	 */
	public static RadishProgressDialog createDialog(Context context) {
		RadishProgressDialog progressDialog = new RadishProgressDialog(context,
				R.style.CustomUIStyle_SimpleProgressDialog);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(R.layout.dialog_radish_progress);
		WindowManager.LayoutParams wlmp = progressDialog.getWindow()
				.getAttributes();
		wlmp.gravity = Gravity.CENTER;
		return progressDialog;
	}
}
