/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday, bound phone) and lets
 * each field be edited; each edit is sent to the user controller, and on success the shared user
 * object is updated and redrawn through setData. Profile data comes from the user cached in
 * AppDataManager, or from a network fetch when none is cached. The bound phone is fetched
 * separately, and its result decides whether the phone row opens the bind screen. A new avatar
 * comes from the camera or the gallery as a file in the app's pictures directory, is cropped by
 * GetHeadPicActivity, and is then uploaded. The fileName field carries the photo name from the
 * camera launch to its result.
 */
package com.jalsalia.flower.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.ui.activity.VaryViewActivity;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.control.AppDataManager;
import com.jalsalia.flower.control.user.UserCreator;
import com.jalsalia.flower.model.entity.BoundMobileNumber;
import com.jalsalia.flower.model.entity.User;
import com.jalsalia.flower.session.ui.activity.BindPhoneActivity;
import com.jalsalia.flower.utils.HXVaryViewHelper;
import com.jalsalia.flower.utils.SharedPreferenceUtil;
import com.jalsalia.flower.utils.cache.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Locale;

/**
 * 类描述：用户信息浏览和修改功能
 */
public class UserInfoActivity extends VaryViewActivity implements OnClickListener {
	/**
	 * Request codes that route each launched screen's result to its branch in onActivityResult;
	 * each code must stay distinct.
	 */
	private final int CAMERA_CALLBACK = 1;
	private final int MAP_STORAGE_CALLBACK = 2;
	private final int CUT_PICTURE_CALLBACK = 3;
	public final int SETTING_NICKNAME = 4;
	private final int REQ_GET_PROVINCE  = 5;
	private final int REQ_BIND_PHONE = 6;
	private ImageView avatar;
	private TextView nickname;
	private TextView userGender;
	private TextView userBirthday;
	private TextView phone;
	/**
	 * Holds whichever dialog was shown last; the shared cancel handler and the item click handlers
	 * act on this reference.
	 */
	private Dialog dialog = null;
	/**
	 * Timestamped JPEG name inside the pictures directory; it is stored in shared preferences so
	 * the camera result can still find it after the activity is recreated.
	 */
	private String fileName = null;
	/**
	 * After a fetch this is the same object as AppDataManager's mUser, so the update callbacks
	 * below change the cached user too.
	 */
	private User user;
	private LinearLayout ll_user_info;

	public static void startMe(Context context) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The context is cast to Activity, so passing any other kind of Context throws a
	 * ClassCastException.
	 */
	public static void startMeForResult(Context context, int reqCode) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		((Activity) context).startActivityForResult(intent, reqCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate runs.
		setVaryViewHelper(HXVaryViewHelper.class);
		super.onCreate(savedInstanceState);
		// Restores the last camera file name, or an empty string if no photo was ever taken.
		fileName = (String) SharedPreferenceUtil.get(this, "SP_LAST_TAKE_PHOTO_PATH", "");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Logs a page entry on every onStart, so returning from a child screen counts again.
		CpPage page = new CpPage(Cp.page.USER_INFO_PAGE);
		CpPage.enter(page);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_user_info;
	}

	@Override
	public View provideDataView(){
		// Returned to the base class as the content view that alternates with the loading and
		// error views; it is null until initView has run.
		return ll_user_info;
	}
	/**
	 * The phone row gets no listener here; fetchUserBoundNumber decides whether it is clickable.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		findViewById(R.id.head_photo).setOnClickListener(this);
		findViewById(R.id.nickname).setOnClickListener(this);
		findViewById(R.id.gender).setOnClickListener(this);
		findViewById(R.id.birthday).setOnClickListener(this);
		avatar = (ImageView) findViewById(R.id.iv_user_icon);
		nickname = (TextView) findViewById(R.id.tv_user_nickname);
		userGender = (TextView) findViewById(R.id.tv_user_gender);
		userBirthday = (TextView) findViewById(R.id.tv_user_birthday);
		phone = (TextView) findViewById(R.id.tv_phone);
		ll_user_info = (LinearLayout)findViewById(R.id.ll_user_info);
		super.initView(savedInstanceState);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// A cached user is shown at once with no loading view; only when nothing is cached does a
		// full fetch replace the screen with the loading state.
		user = AppDataManager.getinstance().mUser;
		if (user != null) {
			setData(user);
		} else {
			// 需要重新获取用户资料
			fetchUserInfo(false);
		}
		// The bound number is always requested, whichever path loaded the profile.
		fetchUserBoundNumber();
	}

	/**
	 * A non-empty mobile number is displayed and the row's click is removed; an empty result or a
	 * failed request makes the row open BindPhoneActivity instead. It runs again after the bind
	 * screen returns.
	 */
	private void fetchUserBoundNumber() {
		UserCreator.getUserController().requestGetUserBoundMobileNumber(this,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						if (data != null && !android.text.TextUtils.isEmpty(((BoundMobileNumber) data).mobile)) {
							phone.setText(((BoundMobileNumber) data).mobile);
							findViewById(R.id.phone).setOnClickListener(null);
						} else {
							findViewById(R.id.phone).setOnClickListener(
									UserInfoActivity.this);
						}
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						super.onFailed(status);
						findViewById(R.id.phone).setOnClickListener(
								UserInfoActivity.this);
					}
				});
	}

	/**
	 * With silent true, the loading, data and error views are left alone, so a background refresh
	 * does not cover the screen; a successful result still replaces the user and the
	 * AppDataManager cache.
	 */
	private void fetchUserInfo(final boolean silent) {
		if (!silent) {
			showLoadingView();
		}
		UserCreator.getUserController().requestUserInfo(this,
				new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						if (!silent) {
							showDataView();
						}
						// The instanceof check is false for null, so only a User payload replaces
						// the current user.
						if (data != null && data instanceof User) {
							user = (User) data;
							AppDataManager.getinstance().mUser = user;
							setData(user);
						}
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						super.onFailed(status);
						if (!silent) {
							showErrorView();
						}
					}
				});
	}

	/**
	 * Changes the passed user in place: a nickname equal to the vip_nickname string is replaced
	 * with default_nickname before display. Any gender other than "MALE" in any letter case shows
	 * as female, so "male" gives male while null or "FEMALE" gives female.
	 */
	private void setData(User user) {
		if (user != null) {
			// 设置个人信息
			if (getResources().getString(R.string.vip_nickname)
					.equals(user.nickName)) {
				user.nickName = getResources().getString(
						R.string.default_nickname);
			}
			nickname.setText(user.nickName);
			userBirthday.setText(user.birthday);
			if ("MALE".equalsIgnoreCase(user.gender))
				userGender.setText(R.string.male);
			else
				userGender.setText(R.string.female);

			ImageLoader.getInstance().DisplayImage(user.avatar,
					R.drawable.ic_user, avatar);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// One cancel handler serves both the avatar dialog and the gender dialog through the
		// shared dialog field.
		case R.id.cancel:
			if (dialog != null) {
				dialog.cancel();
			}
			break;
		case R.id.head_photo:

			// In this dialog item1 takes a new photo with the camera and item2 picks an existing
			// image from the gallery.
			dialog = new UserInfoDialog(v.getContext(),
					R.layout.user_info_headpic_dialog);
			dialog.show();
			dialog.findViewById(R.id.cancel).setOnClickListener(this);
			dialog.findViewById(R.id.item1).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isAvailableSDCard()) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);

								DateFormat df = new DateFormat();
								// The name follows the pattern yyyyMMdd_hhmmss plus ".jpg", built
								// from the current time in the China locale.
								fileName = df
										.format("yyyyMMdd_hhmmss", Calendar
												.getInstance(Locale.CHINA))
										+ ".jpg";
								// The name is saved before the camera starts, so onCreate can
								// restore it if this activity is destroyed while the camera is
								// open.
								SharedPreferenceUtil
										.put(UserInfoActivity.this,
												"SP_LAST_TAKE_PHOTO_PATH",
												fileName);
								File file = new File(
										getExternalFilesDir(Environment.DIRECTORY_PICTURES),
										fileName);
								Uri mOutPutFileUri = Uri.fromFile(file);
								// Passing EXTRA_OUTPUT makes the camera write the full image to
								// this file; the result branch then refers to the image only by
								// fileName.
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										mOutPutFileUri);
								dialog.dismiss();
								startActivityForResult(intent, CAMERA_CALLBACK);
							} else {
								ToastUtils.showToast(R.string.pls_check_sd);
							}
						}
					});
			dialog.findViewById(R.id.item2).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							dialog.dismiss();
							startActivityForResult(intent,
									MAP_STORAGE_CALLBACK);
						}

					});
			break;

		case R.id.nickname:
			Intent nickIntent = new Intent(UserInfoActivity.this,
					NickNameSettingActivity.class);
			startActivityForResult(nickIntent, SETTING_NICKNAME);
			break;
		case R.id.birthday:
			// The picker opens on today's date, not on the stored birthday.
			Calendar calendar = Calendar.getInstance();
			int mYear = calendar.get(Calendar.YEAR);
			int mMonth = calendar.get(Calendar.MONTH);
			int mDay = calendar.get(Calendar.DAY_OF_MONTH);
			
			dialog = new DatePickerDialog(v.getContext(),
					AlertDialog.THEME_HOLO_LIGHT,
					new MyOnDateTimeSetListener(), mYear, mMonth, mDay);
			dialog.show();
			CpPage page = new CpPage(Cp.page.USER_BIRTHDAY_PAGE);
			CpPage.enter(page);
			break;
		case R.id.gender:
			// Both item labels are set in code, so one dialog layout serves as a two-choice menu.
			dialog = new UserInfoDialog(v.getContext(),
					R.layout.user_info_gender_dialog0);
			dialog.show();
			dialog.findViewById(R.id.cancel).setOnClickListener(this);
			((TextView) dialog.findViewById(R.id.item1))
					.setText(R.string.male);
			dialog.findViewById(R.id.item1).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The label changes before the request is sent; only a successful
							// response writes the gender into the user object.
							userGender.setText(R.string.male);
							SDKSupport.getSDKSupport().showProgress(
									UserInfoActivity.this);
							// Only the gender slot of requestUpdateUserInfo is filled; every other
							// argument is null.
							UserCreator.getUserController()
									.requestUpdateUserInfo(
											UserInfoActivity.this, null, null,
											null, null, null, null, "MALE",
											null, null, null, null,
											new VipAPICallback() {

												@Override
												public void onSuccess(
														Object data) {
													super.onSuccess(data);
													SDKSupport
															.getSDKSupport()
															.hideProgress(
																	UserInfoActivity.this);
													user.gender = "MALE";
													setData(user);
												}

												@Override
												public void onFailed(
														VipAPIStatus status) {
													super.onFailed(status);
													SDKSupport
															.getSDKSupport()
															.hideProgress(
																	UserInfoActivity.this);
													ToastUtils
															.showToast(R.string.failed_to_update_gender);
												}
											});
						}
					});
			((TextView) dialog.findViewById(R.id.item2))
					.setText(R.string.female);
			dialog.findViewById(R.id.item2).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							userGender.setText(R.string.female);
							SDKSupport.getSDKSupport().showProgress(
									UserInfoActivity.this);
							UserCreator.getUserController()
									.requestUpdateUserInfo(
											UserInfoActivity.this, null, null,
											null, null, null, null, "FEMALE",
											null, null, null, null,
											new VipAPICallback() {

												@Override
												public void onSuccess(
														Object data) {
													super.onSuccess(data);
													SDKSupport
															.getSDKSupport()
															.hideProgress(
																	UserInfoActivity.this);
													user.gender = "FEMALE";
													setData(user);
												}

												@Override
												public void onFailed(
														VipAPIStatus status) {
													super.onFailed(status);
													SDKSupport
															.getSDKSupport()
															.hideProgress(
																	UserInfoActivity.this);
													ToastUtils
															.showToast(R.string.failed_to_update_gender);
												}
											});
						}
					});
			CpPage page1 = new CpPage(Cp.page.USER_GENDER_PAGE);
			CpPage.enter(page1);
			break;
		case R.id.phone:
			// This row is clickable only when fetchUserBoundNumber found no bound number.
			Intent intent = new Intent(this,BindPhoneActivity.class);
			startActivityForResult(intent, REQ_BIND_PHONE);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// The bound number is fetched again whatever the bind screen returned.
		case REQ_BIND_PHONE:
			fetchUserBoundNumber();
			break;
		case CAMERA_CALLBACK:
			Intent intent = new Intent(this, GetHeadPicActivity.class);
			// 相机拍照得到图片
			if (-1 == resultCode) {
				intent.putExtra("filename", fileName);
				startActivityForResult(intent, CUT_PICTURE_CALLBACK);
			}

			break;
		case MAP_STORAGE_CALLBACK:
			// The gallery image path is read from the MediaStore DATA column, and the image is
			// copied under a new timestamped name into the pictures directory, so the crop screen
			// receives a file name in the same form as a camera shot.
			if (data != null) {
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					Cursor cursor = getContentResolver().query(uri, null, null,
							null, null);
					cursor.moveToFirst();
					String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					DateFormat df = new DateFormat();
					fileName = df.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA))
							+ ".jpg";
					File sourceImage = new File(imgPath);
					File copyImage = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
					// copyImage reports IO errors only in the log, so cropping is started even if
					// the copy failed.
					copyImage(sourceImage, copyImage);

					cursor.close();
					intent = new Intent(this, GetHeadPicActivity.class);
					intent.putExtra("filename", fileName);
					startActivityForResult(intent, CUT_PICTURE_CALLBACK);
				}
			}
			break;
		// The cropped image is read from head_pic.jpg, shown at once, and uploaded with the size
		// arguments "200" and "200".
		case CUT_PICTURE_CALLBACK:
			// 截取后的头像（取消裁剪则不上传）
			if (resultCode != RESULT_OK) {
				break;
			}
			avatar.setImageBitmap(getCutHeaderPic());
			File file = new File(getCutAvatarSavePath());
			SDKSupport.getSDKSupport().showProgress(this);
			UserCreator.getUserController().requestUpdateUserAvatar(this, file,
					"200", "200", new VipAPICallback() {

						@Override
						public void onSuccess(Object data) {
							super.onSuccess(data);
							SDKSupport.getSDKSupport()
									.hideProgress(UserInfoActivity.this);
							// A silent refetch picks up the server's new avatar and updates the
							// cache without showing a loading view.
							fetchUserInfo(true);
						}

						@Override
						public void onFailed(VipAPIStatus status) {
							super.onFailed(status);
							SDKSupport.getSDKSupport()
									.hideProgress(UserInfoActivity.this);
							ToastUtils.showToast(R.string.failed_to_update_avatar);
						}
					});
			break;

		case SETTING_NICKNAME:
			// The nickname comes from the "nickname" extra and appears on screen at once; after
			// success user.nickName is copied from the label, so setData can still swap in the
			// default name.
			if (data != null) {
				String strNickName = data.getStringExtra("nickname");
				nickname.setText(strNickName);
				SDKSupport.getSDKSupport().showProgress(this);
				UserCreator.getUserController().requestUpdateUserNickName(this,
						strNickName, new VipAPICallback() {
							@Override
							public void onSuccess(Object data) {
								super.onSuccess(data);
								SDKSupport.getSDKSupport().hideProgress(
										UserInfoActivity.this);
								user.nickName = nickname.getText().toString();
								setData(user);
							}

							@Override
							public void onFailed(VipAPIStatus status) {
								super.onFailed(status);
								SDKSupport.getSDKSupport().hideProgress(
										UserInfoActivity.this);
								ToastUtils.showToast(R.string.failed_to_update_nickname);
							}
						});
			}

			break;
		default:
			break;

		}
	}

	/**
	 * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
	 */
	public Bitmap getCutHeaderPic() {
		Bitmap bitmap = BitmapFactory.decodeFile(getCutAvatarSavePath());
		return bitmap;
	}

	/**
	 * A fixed name, so each crop overwrites the previous one; the same path is used for display
	 * and for upload.
	 */
	public String getCutAvatarSavePath() {
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head_pic.jpg");
		return file.getAbsolutePath();
	}

	/**
	 * Copies the whole source through FileChannel.transferTo, from offset 0 to the source's size.
	 * Exceptions are printed and not rethrown, so callers cannot tell whether the copy succeeded.
	 */
	public void copyImage(File sourceImage, File copyImage) {
		FileInputStream in = null;
		FileOutputStream out = null;
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			in = new FileInputStream(sourceImage);
			out = new FileOutputStream(copyImage);
			inChannel = in.getChannel();
			outChannel = out.getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// If one close throws, the closes after it in this block are skipped.
			try {
				if (in != null)
					in.close();
				if (inChannel != null)
					inChannel.close();
				if (out != null)
					out.close();
				if (outChannel != null)
					outChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * True only when external storage reports MEDIA_MOUNTED.
	 */
	private boolean isAvailableSDCard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}

		return false;
	}

	@SuppressWarnings("unused")
	private void saveImageInLocal(Bitmap bitmap, String fileName) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(
					getExternalFilesDir(Environment.DIRECTORY_PICTURES)
							+ "/" + fileName);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		// The left title button closes the screen without setting a result.
		finish();
	}
	/**
	 * Handles a chosen birthday. Months from DatePicker are zero-based, so 1 is added, and no zero
	 * padding is applied: month index 2 and day 5 become "-3-5" after the year.
	 */
	private class MyOnDateTimeSetListener implements OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			userBirthday.setText(year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth);
			SDKSupport.getSDKSupport().showProgress(UserInfoActivity.this);
			// Only the third slot, the birthday, is filled; the other fields are null.
			UserCreator.getUserController().requestUpdateUserInfo(
					UserInfoActivity.this, null, null,
					year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, null,
					null, null, null, null, null, null, null,
					new VipAPICallback() {

						@Override
						public void onSuccess(Object data) {
							super.onSuccess(data);
							SDKSupport.getSDKSupport().hideProgress(
									UserInfoActivity.this);
							// The birthday is copied from the label set in onDateSet, so the
							// stored value has the same unpadded form that was sent to the server.
							user.birthday = userBirthday.getText().toString();
							setData(user);
						}

						@Override
						public void onFailed(VipAPIStatus status) {
							super.onFailed(status);
							SDKSupport.getSDKSupport().hideProgress(
									UserInfoActivity.this);
							ToastUtils
									.showToast(R.string.failed_to_update_birthday);
						}
					});
		}
	}
}
