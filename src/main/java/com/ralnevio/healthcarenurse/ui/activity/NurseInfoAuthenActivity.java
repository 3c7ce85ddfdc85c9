/*
 * Lets a nurse fill in and submit personal verification data: name, sex, ID number, phone,
 * address, email, a portrait photo and an ID-card photo. On creation it fetches any earlier
 * submission from the server and pre-fills the form from it. Photos picked from the gallery are
 * previewed and kept as Base64 strings in fields, which the submit request sends along with the
 * text fields. A successful submit re-fetches the stored data so the form shows what the server
 * now holds. A static handler and a static activity reference let other code close the current
 * instance by sending message 1.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.AuthenInfoBase;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import okhttp3.Call;

/**
 * 验证信息
 */
public class NurseInfoAuthenActivity extends BaseActivity implements
		View.OnClickListener {

	private ProgressDialog pd;
	/**
	 * Request code for the gallery picker, shared by both photo slots; the slot is told apart by
	 * the value argument of showImage, not by this code.
	 */
	private final static int RESULT_REQUEST_CODE = 2;

	/**
	 * 布局元素
	 */
	@ViewInject(R.id.tv_save_info)
	private TextView tv_save_info;
	@ViewInject(R.id.iv_add_photo)
	private ImageView iv_add_photo;
	@ViewInject(R.id.ll_sex_nan)
	private LinearLayout ll_sex_nan;
	@ViewInject(R.id.ll_sex_nv)
	private LinearLayout ll_sex_nv;
	@ViewInject(R.id.iv_sex_nan)
	private ImageView iv_sex_nan;
	@ViewInject(R.id.iv_sex_nv)
	private ImageView iv_sex_nv;
	@ViewInject(R.id.iv_add_idcard)
	private ImageView iv_add_idcard;
	@ViewInject(R.id.et_nurse_name)
	private EditText et_nurse_name;
	@ViewInject(R.id.et_nurse_idcard)
	private EditText et_nurse_idcard;
	@ViewInject(R.id.et_nurse_phone)
	private EditText et_nurse_phone;
	@ViewInject(R.id.et_nurse_address)
	private EditText et_nurse_address;
	@ViewInject(R.id.et_nurse_email)
	private EditText et_nurse_email;
	@ViewInject(R.id.ll_container)
	private LinearLayout ll_container;
	@ViewInject(R.id.tv_next_step)
	private TextView tv_next_step;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	/**
	 * 临时数据
	 */
	private String headerBase64 = "";
	/**
	 * Both Base64 strings are sent as-is on save, and an empty string means no image is chosen,
	 * either at start or after the long-press removal dialog. Images that updateView loads from
	 * the server do not fill these fields, so saving without picking again sends empty strings.
	 */
	private String idcardBase64 = "";
	/**
	 * 1 for the ll_sex_nan option and 2 for ll_sex_nv; it starts at 1 and is sent as the text "1"
	 * or "2".
	 */
	private int sex = 1;

	// 实例化对象用来响应消息
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only what == 1 acts: it finishes whatever instance mActivity holds, and other codes
			// are ignored.
			switch (msg.what) {
			case 1:// 销毁这个窗口
				// mActivity is null after onDestroy or before any instance is created, so the
				// check avoids finishing nothing.
				if (mActivity != null) {
					mActivity.finish();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 数据
	 */
	public static AuthenInfoBase.AuthenInfo auth;
	/**
	 * Set in initView and cleared in onDestroy, giving the static handler a way to reach the live
	 * instance.
	 */
	private static Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nurse_info_authen);

		// initView dereferences the view fields and getAuthenInfo may call updateView, which
		// writes into them, so this order is required.
		initViewID();
		initView();
		getAuthenInfo();
	}

	private void initView() {
		// Recorded here so the static handler can finish this instance.
		mActivity = this;

		tv_save_info.setOnClickListener(this);
		iv_add_photo.setOnClickListener(this);
		ll_sex_nan.setOnClickListener(this);
		ll_sex_nv.setOnClickListener(this);
		iv_add_idcard.setOnClickListener(this);
		tv_next_step.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		// Returning true consumes the long press, so the normal click, which opens the gallery,
		// does not also fire.
		iv_add_photo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				delDialog(iv_add_photo);
				return true;
			}
		});
		iv_add_idcard.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				delDialog(iv_add_idcard);
				return true;
			}
		});
	}

	/**
	 * 删除图片的提示框
	 */
	private void delDialog(final ImageView iv) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				iv.setImageResource(R.drawable.icon_add_photo_violet);
				// The view's identity decides which string to clear; only iv_add_photo and
				// iv_add_idcard reach this dialog, so the else branch is the ID-card slot.
				if (iv == iv_add_photo) {
					headerBase64 = "";
				} else {
					idcardBase64 = "";
				}
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:// 返回按钮
			showDialogCancel();
			break;
		case R.id.tv_save_info:// 信息验证
			nurseInfoAuthen();
			break;
		case R.id.iv_add_photo:
			showImage(1, iv_add_photo);
			break;
		case R.id.ll_sex_nan:
			sex = 1;
			iv_sex_nan.setImageResource(R.drawable.icon_dot_violet_select);
			iv_sex_nv.setImageResource(R.drawable.icon_dot_violet_unselect);
			break;
		case R.id.ll_sex_nv:
			sex = 2;
			iv_sex_nv.setImageResource(R.drawable.icon_dot_violet_select);
			iv_sex_nan.setImageResource(R.drawable.icon_dot_violet_unselect);
			break;
		case R.id.iv_add_idcard:
			showImage(2, iv_add_idcard);
			break;
		// Moves on without saving; this activity stays on the back stack with its unsaved input.
		case R.id.tv_next_step:
			// 下一步
			startActivity(new Intent(this, NurseMajorAuthenActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 显示图片
	 * 
	 * @param value
	 * @param iv
	 */
	private void showImage(final int value, final ImageView iv) {

		// The second argument allows at most one photo, so resultList.get(0) in the callback is
		// the only selection. A failure or cancel does nothing, leaving the preview and Base64
		// untouched.
		GalleryFinal.openGalleryMuti(RESULT_REQUEST_CODE, 1,
				new GalleryFinal.OnHanlderResultCallback() {
					@Override
					public void onHanlderSuccess(int reqeustCode,
							List<PhotoInfo> resultList) {

						// 加载所选图片，显示并转为Base64
						Glide.with(getApplicationContext())
								.load(resultList.get(0).getPhotoPath())
								.asBitmap().into(new SimpleTarget<Bitmap>() {
									@Override
									public void onResourceReady(
											Bitmap resource,
											GlideAnimation<? super Bitmap> glideAnimation) {
										// Runs only after Glide has decoded the file
										// asynchronously, so a save tapped before this point sends
										// the previous Base64 value. value 1 fills the portrait
										// string, value 2 the ID-card string.
										iv.setImageBitmap(resource);
										if (value == 1) {
											headerBase64 = BaseUtils
													.Bitmap2StrByBase64(resource);
										} else if (value == 2) {
											idcardBase64 = BaseUtils
													.Bitmap2StrByBase64(resource);
										}
									}
								});
					}

					@Override
					public void onHanlderFailure(int requestCode,
							String errorMsg) {
					}
				});

	}

	/**
	 * 护士个人基本信息验证
	 */
	private void nurseInfoAuthen() {
		// The network check comes before validation, so no format message is shown while offline.
		if (!CommonUtils.isNetWorkConnected()) {
			Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
		} else {
			String name = et_nurse_name.getText().toString();
			// Empty fields are allowed and sent as empty strings. Only non-empty ID, phone and
			// email values are format-checked, and a failed check returns before any request is
			// made.
			if (TextUtils.isEmpty(name)) {
				name = "";
			}
			String idcard = et_nurse_idcard.getText().toString();
			if (TextUtils.isEmpty(idcard)) {
				idcard = "";
			} else if (!BaseUtils.isIdcardNO(idcard)) {
				T.showS("请输入合法的身份证号");
				return;
			}
			String phone = et_nurse_phone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				phone = "";
			} else if (!BaseUtils.isMobileNO(phone)) {
				T.showS("请输入正确的手机号码");
				return;
			}
			String address = et_nurse_address.getText().toString();
			if (TextUtils.isEmpty(address)) {
				address = "";
			}
			String email = et_nurse_email.getText().toString();
			if (TextUtils.isEmpty(email)) {
				email = "";
			} else if (!BaseUtils.isEmailNO(email)) {
				T.showS("请输入正确的邮箱");
				return;
			}

			L.e("authinfo", App.getNurseId() + ":" + name + ":" + sex + ":"
					+ idcard + ":" + phone + ":" + address + ":" + email);

			L.e("img", headerBase64 + ":" + idcardBase64);

			// The dialog blocks input while the request runs; both callbacks dismiss it.
			pd = ProgressDialog.show(this, "", "", true);

			// 和服务器通信
			String url = ConnUrls.UPDATE_INFO_NURSE;
			// All values go as form parameters, with sex converted to text; the parameter names
			// are what the server expects.
			OkHttpUtils.post().url(url).addParams("NurseId", App.getNurseId())
					.addParams("NurseTruePic", headerBase64)
					.addParams("nurseTruename", name)
					.addParams("NurseSex", sex + "")
					.addParams("NurseCard", idcard)
					.addParams("NursePhone", phone)
					.addParams("NurseAddress", address)
					.addParams("NurseEmail", email)
					.addParams("NurseCardpic", idcardBase64).build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {
							// Dismissed before parsing so the dialog closes whatever the outcome.
							pd.dismiss();
							// 解析返回数据
							BaseResponseBody responseBody = GsonUtil.getObject(
									response, BaseResponseBody.class);
							L.e("autheninfo", response);
							// Only SUCCESS reports success and re-fetches. Every other code, or a
							// body that does not parse, passes the failure text to updateUI and
							// differs only in the logged reason.
							if (responseBody != null) {
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									updateUI("保存成功");
									getAuthenInfo();
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									L.e("autheninfo_error",
											responseBody.errorCode + "：数据库未找到数据");
									updateUI("保存失败");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									L.e("autheninfo_error",
											responseBody.errorCode + "：输入参数错误");
									updateUI("保存失败");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
									L.e("autheninfo_error",
											responseBody.errorCode + "：服务器异常");
									updateUI("保存失败");
								} else {
									L.e("autheninfo_error",
											responseBody.errorCode + "：未知异常");
									updateUI("保存失败");
								}
							} else {
								L.e("autheninfo_error", "返回数据为空");
								updateUI("保存失败");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							pd.dismiss();
							L.e("autheninfo_error", "网络异常");
							updateUI("网络异常");
						}
					});

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to the same confirmation as the on-screen back button instead of to the
		// superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialogCancel();
			return false;
		} else
			return super.onKeyDown(keyCode, event);

	}

	private void showDialogCancel() {
		new AlertDialog.Builder(this).setTitle("取消验证，返回主页面")
				.setMessage("若验证不通过，将无法接取订单")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Confirming opens MainActivity and then finishes this screen, so it does
						// not stay beneath it.
						startActivity(new Intent(NurseInfoAuthenActivity.this,
								MainActivity.class));
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.cancel();
					}
				}).show();
	}

	/**
	 * 查看是否曾经认证过，以前认证过，显示原认证信息
	 */
	private void getAuthenInfo() {

		// Unlike the save path, being offline shows a snackbar here, and there is no retry.
		if (!CommonUtils.isNetWorkConnected()) {
			SnackBar("请检查网络状况");
		} else {
			// 和服务器通信
			String url = ConnUrls.GET_AUTHEN_INFO;
			OkHttpUtils.post().url(url)
					.addParams("nurseId", App.getNurseId()).build()
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response) {

							AuthenInfoBase responseBody = GsonUtil.getObject(
									response, AuthenInfoBase.class);
							L.e("auth", response);
							if (responseBody != null) {
								// Only a success code with a non-null json payload fills the form.
								// Every other outcome is only logged, with no message to the user,
								// and the form keeps its current contents.
								if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
									if (responseBody.getJson() != null) {
										// Kept in a static field, so the last fetched data
										// outlives this instance.
										auth = responseBody.getJson();
										updateView();
									} else {
										L.e("auth_error", "没有返回数据");
									}
								} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
									L.e("auth_error", responseBody.errorCode
											+ "：数据库未找到数据");
								} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
									L.e("auth_error", responseBody.errorCode
											+ "：输入参数错误");
								} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
									L.e("auth_error", responseBody.errorCode
											+ "：服务器异常");
								} else {
									L.e("auth_error", responseBody.errorCode
											+ "：未知异常");
								}
							} else {
								L.e("auth_error", "返回数据为空");
							}
						}

						@Override
						public void onError(Call call, Exception e) {
							L.e("auth_error", "网络异常");
						}
					});
		}
	}

	private void updateView() {
		// Each image URL is BASE_PHO_URL plus the stored path. A failed load shows the add-photo
		// placeholder, the same one the removal dialog restores.
		Glide.with(this.getApplicationContext())
				.load(ConnUrls.BASE_PHO_URL
						+ auth.getNurseHeader())
				.error(R.drawable.icon_add_photo_violet).into(iv_add_photo);
		Glide.with(this.getApplicationContext())
				.load(ConnUrls.BASE_PHO_URL + auth.getNurseCardpic())
				.error(R.drawable.icon_add_photo_violet).into(iv_add_idcard);

		// Each text field is overwritten only when the server value is non-empty, so fields with
		// no stored value keep whatever the user has typed.
		if (!TextUtils.isEmpty(auth.getNurseTruename())) {
			et_nurse_name.setText(auth.getNurseTruename());
		}
		// Only the exact text "1" selects the first option; anything else, including null or
		// empty, sets sex to 2 and selects the second.
		if (!TextUtils.isEmpty(auth.getNurseSex()) && auth.getNurseSex().equals("1")) {
			sex = 1;
			iv_sex_nan.setImageResource(R.drawable.icon_dot_violet_select);
			iv_sex_nv.setImageResource(R.drawable.icon_dot_violet_unselect);
		} else {
			sex = 2;
			iv_sex_nv.setImageResource(R.drawable.icon_dot_violet_select);
			iv_sex_nan.setImageResource(R.drawable.icon_dot_violet_unselect);
		}
		if (!TextUtils.isEmpty(auth.getNurseCard())) {
			et_nurse_idcard.setText(auth.getNurseCard());
		}
		if (!TextUtils.isEmpty(auth.getNursePhone())) {
			et_nurse_phone.setText(auth.getNursePhone());
		}
		if (!TextUtils.isEmpty(auth.getNurseAddress())) {
			et_nurse_address.setText(auth.getNurseAddress());
		}
		if (!TextUtils.isEmpty(auth.getNurseEmail())) {
			et_nurse_email.setText(auth.getNurseEmail());
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points to this instance, so an older instance being destroyed
		// cannot unset a newer one.
		if (mActivity == this) {
			mActivity = null;
		}
		super.onDestroy();
	}

	// SnackBar
	private void SnackBar(String str) {
		// Anchored to ll_container, so the layout must be set before this is called.
		Snackbar.make(ll_container, str, Snackbar.LENGTH_SHORT).show();
	}
}
