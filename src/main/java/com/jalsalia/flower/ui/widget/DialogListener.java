/*
 * Callback reporting a dialog's confirm choice and check-box state.
 */
package com.jalsalia.flower.ui.widget;

import android.app.Dialog;

/**
 * 提供对话框事件接口
 *
 */
public interface DialogListener {
	public void onDialogClick(Dialog dialog, boolean confirm, boolean checkBoxChecked);
}
