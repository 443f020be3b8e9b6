/*
 * Builds a share dialog from the popup_share layout, docked to the right edge at full screen
 * height and its content's width, which the cancel icon, the back key or a touch outside it
 * dismisses. setOriginalImage keeps a bitmap and, 10 ms later, copies its right-hand strip, as
 * wide and tall as the vBlur view, into a new bitmap set as vBlur's background, so the panel
 * appears to continue the image behind it.
 */
package com.jalsalia.flower.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalsalia.flower.R;
import com.jalsalia.flower.utils.BitmapUtils;

public class PopupShareWindow implements OnClickListener{
	private Context mContext;
	private Dialog mWindowDialog;
	private FrameLayout mLayout;
	private ImageView mCancel;	
	private View vBlur;
	private Bitmap originalImage;
	private Bitmap adaptedImage;

	
	
	public PopupShareWindow(Context context){
		this(context, R.style.HXPopupShare);
	}
		
	public PopupShareWindow(Context context, int dialogStyle) {
		this.mContext = context;
		initDialog(dialogStyle);
	}
	
	
	private void initDialog(int dialogStyle) {
		mWindowDialog = new Dialog(mContext, dialogStyle);
		mLayout = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.popup_share, null);
		vBlur = mLayout.findViewById(R.id.vBlur);
		mCancel = (ImageView)mLayout.findViewById(R.id.iv_cancel);
		mCancel.setOnClickListener(this);
		mWindowDialog.setCancelable(true);
		mWindowDialog.setCanceledOnTouchOutside(true);
		mWindowDialog.setContentView(mLayout);
		Window window = mWindowDialog.getWindow();
		window.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
		mLayout.setClickable(true);
		mLayout.setFocusable(true);
		mLayout.setFocusableInTouchMode(true);
	}
	
	public void show(){
		mWindowDialog.show();
	}
	
	public void setOriginalImage(Bitmap originalImage){
		this.originalImage = originalImage;
		// wait for vBlur to be laid out, then use the right edge of the image as its background
        vBlur.postDelayed(new Runnable() {
            @Override
            public void run() {
            	Bitmap source = PopupShareWindow.this.originalImage;
            	// Example: a 1080-pixel-wide source and a 300x800 vBlur give a strip from x 780 to
            	// 1079, rows 0 to 799; the source must be at least as wide and tall as vBlur, or
            	// createBitmap rejects the region.
            	Bitmap partImage = Bitmap.createBitmap(source, source.getWidth() - vBlur.getWidth(), 0, vBlur.getWidth(), vBlur.getHeight());
            	adaptedImage = Bitmap.createBitmap(vBlur.getWidth(), vBlur.getHeight(), partImage.getConfig());
    	        Canvas canvas = new Canvas(adaptedImage);
    	        canvas.drawBitmap(partImage, 0, 0, null);
		        partImage.recycle();
    			
		        // setBackground only exists from API 16, so older devices use
		        // setBackgroundDrawable.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		        	vBlur.setBackground(BitmapUtils.bitmap2Drawable(adaptedImage));
                } else {
                	vBlur.setBackgroundDrawable(BitmapUtils.bitmap2Drawable(adaptedImage));
                }
            }
        }, 10);
	}


	@Override
	public void onClick(View v) {
		// Only the cancel icon registers this listener, so any other id falls through to default.
		switch(v.getId()){
		case R.id.iv_cancel:
			mWindowDialog.dismiss();
			break;
		default:
			break;
		}
	}
	

	
}
