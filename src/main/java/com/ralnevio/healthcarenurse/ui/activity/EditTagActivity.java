/*
 * Creates or edits a tag with a name, note, color and start–end time, and posts it to the server.
 * initView picks add or edit mode from the "tagId" extra and fills in the fields when editing. The
 * color and time dialogs write their picks into fields that onClick later reads along with the two
 * text boxes, and onClick sends everything through addTag or updateTag. Both requests show a
 * progress dialog. On success they signal ScheduTagActivity's static handler and close this
 * screen; failures are logged and some are passed to updateUI.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.ralnevio.healthcarenurse.ui.cusview.WheelView;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.ui.view.adapterview.NoScrollerGridView;
import com.dorletor.ui.view.imageview.CircleImageView;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.okhttp.callback.StringCallback;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class EditTagActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_tag_color)
	private CircleImageView iv_tag_color;
	
	@ViewInject(R.id.et_tag_name)
	private EditText et_tag_name;
	
	@ViewInject(R.id.et_tag_note)
	private EditText et_tag_note;
	
	@ViewInject(R.id.tv_tag_time)
	private TextView tv_tag_time;
	
	@ViewInject(R.id.tv_save_tag)
	private TextView tv_save_tag;
	
	@ViewInject(R.id.rl_tag_color)
	private RelativeLayout rl_tag_color;
	
	@ViewInject(R.id.rl_tag_time)
	private RelativeLayout rl_tag_time;
	
	/**
	 * 0 means a new tag is being added and save calls addTag; 1 means an existing tag is being
	 * edited and save calls updateTag. It is set once in initView.
	 */
	private int tagState;
	
	/**
	 * Drawables for the eight color swatches. Index i here pairs with index i in tagTColor, and
	 * the color grid shows them in this order.
	 */
	private Integer[] tagColor={R.drawable.color_tag_one,R.drawable.color_tag_two,R.drawable.color_tag_three
			,R.drawable.color_tag_four,R.drawable.color_tag_five,R.drawable.color_tag_sex,R.drawable.color_tag_seven
			,R.drawable.color_tag_eight};
	
	/**
	 * Hex codes sent as the tag color, parallel to tagColor. tagColors wraps this array as a list
	 * so it can be handed to the grid adapter.
	 */
	private String[] tagTColor={"#42A854","#F9B718","#E60000"
			,"#999999","#50B3B0","#AF589C"
			,"#010101","#5173BA"};
	private List<String> tagColors=new ArrayList<String>();

	/**
	 * 25 half-hour slots from 8:00 to 20:00, offered by both wheels of the time dialog. ctime and
	 * etime are looked up in this list to place each wheel.
	 */
	private String [] times={"8:00","8:30","9:00"
			,"9:30","10:00","10:30"
			,"11:00","11:30","12:00"
			,"12:30","13:00","13:30"
			,"14:00","14:30","15:00"
			,"15:30","16:00","16:30"
			,"17:00","17:30","18:00"
			,"18:30","19:00","19:30","20:00"};
	
	private ProgressDialog pd;
	
	/**
	 * ctime and etime hold the wheels' current picks and change on every scroll. Tctime and Tetime
	 * change only when the time dialog is confirmed, or come from the intent when editing, and
	 * they are what gets sent. A new tag saved without confirming a time therefore sends empty
	 * strings. Tcolor starts at the first color, so an untouched new tag is sent as #42A854.
	 */
	private String ctime="8:00",etime="8:00",Tcolor="#42A854",Tname="",Tctime="",Tetime="",Tnote="",tagId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_tag);
		
		// Order matters: the layout is set first, and initView, which uses the view fields, runs
		// after initViewID.
		initViewID();
		
		initView();
		
	}
	
	private void initView()
	{
		Intent intent=getIntent();
		// A non-empty tagId extra switches to edit mode; a missing or empty one means add mode.
		tagId=intent.getStringExtra("tagId");
		if (!TextUtils.isEmpty(tagId)) {
			tagState=1;
			Tname=intent.getStringExtra("Tname");
			Tctime=intent.getStringExtra("Tctime");
			Tetime=intent.getStringExtra("Tetime");
			Tnote=intent.getStringExtra("Tnote");
			Tcolor=intent.getStringExtra("Tcolor");
			
			// Finds the swatch for the stored hex code by matching it against tagTColor; with no
			// match the color view keeps its layout image. ctime and etime are not set from the
			// intent here, so the time dialog still opens at 8:00 when editing.
			for (int i = 0; i < tagTColor.length; i++) {
				if (Tcolor.equals(tagTColor[i])) {
					iv_tag_color.setImageResource(tagColor[i]);
				}
			}
			
			et_tag_name.setText(Tname);
			et_tag_note.setText(Tnote);
			
			tv_tag_time.setText(Tctime+"-"+Tetime);
		}else {
			tagState=0;
		}
		tagColors=Arrays.asList(tagTColor);
		
		tv_save_tag.setOnClickListener(this);
		
		rl_tag_color.setOnClickListener(this);
		
		rl_tag_time.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save_tag:
			// Name and note are read from the text boxes only at save time, while color and times
			// come from the fields the dialogs already set.
			Tname=et_tag_name.getText().toString();
			Tnote=et_tag_note.getText().toString();
			if (tagState==0) {
				addTag(Tname, Tcolor, Tctime, Tetime, Tnote);
			}else {
				updateTag(Tname, Tcolor, Tctime, Tetime, Tnote);
			}
			break;
			
		case R.id.rl_tag_color:
			showDialogColor();
			break;	
			
		case R.id.rl_tag_time:
			showDialogTime();
			break;	
			
		default:
			break;
		}
	}
	
	//显示颜色对话框
	private void showDialogColor()
	{
		// Shows the eight swatches in a grid dialog. Tapping one closes the dialog, shows that
		// swatch, and stores the hex code at the same position in Tcolor.
		View viewColor=getLayoutInflater().inflate(R.layout.dialog_tag_color, null);
		NoScrollerGridView gv_tags_color=(NoScrollerGridView) viewColor.findViewById(R.id.gv_tags_color);
		NewBaseAdapter<String> adapter=new NewBaseAdapter<String>(this) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(null == convertView){
					// Reuses the recycled item view when one is given, then sets the swatch by
					// position from tagColor.
					convertView = LayoutInflater.from(mContext)	.inflate(R.layout.item_schedule_tag_color, parent, false);
				}
				
				CircleImageView iv_tag_color=BaseViewHolder.get(convertView, R.id.iv_tag_color);
				
				iv_tag_color.setImageResource(tagColor[position]);
				
				return convertView;
			}
		};
		adapter.setData(tagColors);
		gv_tags_color.setAdapter(adapter);
		// Kept final so the item listener below can dismiss this dialog after a pick.
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(viewColor).show();
		gv_tags_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				iv_tag_color.setImageResource(tagColor[position]);
				Tcolor=tagTColor[position];
			}
		});
		
	}
	
	//显示时间对话框
	private void showDialogTime()
	{
		// Two wheels over the same times list pick start and end, and each writes its pick
		// straight into ctime or etime. Only the confirm button copies them into Tctime, Tetime
		// and the label. Cancel leaves the saved times alone, but since ctime and etime are not
		// reset, the wheels reopen at the last scrolled values.
		View outerView = LayoutInflater.from(this).inflate(R.layout.dialog_wheel_birth_view, null);
		WheelView wv=(WheelView)outerView.findViewById(R.id.wheel_view_one);
		WheelView wv2=(WheelView)outerView.findViewById(R.id.wheel_view_two);
		wv.setOffset(1);
		wv.setItems(Arrays.asList(times));
		// Starts the wheel at the current pick; for example, ctime "9:30" gives index 3.
		wv.setSeletion(Arrays.asList(times).indexOf(ctime));
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				ctime = item;
			}
		});
		
		wv2.setOffset(1);
		wv2.setItems(Arrays.asList(times));
		wv2.setSeletion(Arrays.asList(times).indexOf(etime));
		wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				etime = item;
			}
		});
		new AlertDialog.Builder(this).setView(outerView)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() { // 确定
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						tv_tag_time.setText(ctime+"-"+etime);
						Tctime=ctime;
						Tetime=etime;
						
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}
	

	/**
	 * 将标签的信息存到服务器中
	 * @param tname 标签名字
	 * @param tcolor 标签颜色
	 * @param tctime 开始时间
	 * @param tetime 结束时间
	 * @param tnote 标签备注
	 */
	private void addTag(String tname,String tcolor,String tctime
			,String tetime,String tnote) {
		if(!CommonUtils.isNetWorkConnected()){
			Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
			return;
		}

		// Indeterminate progress dialog kept in pd so the callbacks can close it; both callbacks
		// dismiss it before doing anything else.
		pd = ProgressDialog.show(this, "", "", true);
		
		//接口链接地址
		String url =ConnUrls.ADD_TAG;
		
		// Posts form parameters: the nurse id from App plus the tag fields under the server's
		// nofreeShift names.
		OkHttpUtils
				.post()
				.url(url)
				.addParams("nurseId", App.getNurseId())
				.addParams("nofreeShiftName", tname)
				.addParams("nofreeShiftColor", tcolor)
				.addParams("nofreeShiftBegintime",tctime)
				.addParams("nofreeShiftStoptime", tetime)
				.addParams("nofreeShiftNote", tnote)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						pd.dismiss();
						BaseResponseBody responseBody = GsonUtil.getObject(
								response, BaseResponseBody.class);
						L.e("addtag", response);
						if (responseBody != null) {
							// Success sends message 1 to ScheduTagActivity's static handler and
							// then finishes. Not-found and parameter errors hand the response data
							// to updateUI. Server errors, unknown codes and an unparseable
							// response are only logged, which leaves this screen open.
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
								ScheduTagActivity.handler.sendEmptyMessage(1);
								finish();
							} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
								L.e("addtag", responseBody.errorCode
										+ "：数据库未找到数据");
								updateUI(responseBody.getData());
							} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
								L.e("addtag", responseBody.errorCode
										+ "：输入参数错误");
								updateUI(responseBody.getData());
							} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
								L.e("addtag", responseBody.errorCode
										+ "：服务器异常");
							} else {
								L.e("addtag", responseBody.errorCode + "：未知异常");
							}
						} else {
							L.e("addtag", "返回数据为空");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						pd.dismiss();
						L.e("addtag", "网络异常");
						updateUI("网络异常");
					}
				});
	}
	
	/**
	 * 更新已经选择的标签
	 * @param tname 标签名字
	 * @param tcolor 标签颜色
	 * @param tctime 开始时间
	 * @param tetime 结束时间
	 * @param tnote 标签备注
	 */
	private void updateTag(String tname, String tcolor, String tctime,
			String tetime, String tnote) {
		if(!CommonUtils.isNetWorkConnected()){
			Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
			return;
		}

		pd = ProgressDialog.show(this, "", "", true);
		
		//接口链接地址
		String url =ConnUrls.UPDATE_TAG;
		
		OkHttpUtils
				.post()
				.url(url)
				.addParams("nofreeShiftId", tagId)
				.addParams("nurseId", App.getNurseId())
				.addParams("nofreeShiftName", tname)
				.addParams("nofreeShiftColor", tcolor)
				.addParams("nofreeShiftBegintime",tctime)
				.addParams("nofreeShiftStoptime", tetime)
				.addParams("nofreeShiftNote", tnote)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						pd.dismiss();
						BaseResponseBody responseBody = GsonUtil.getObject(
								response, BaseResponseBody.class);
						L.e("updatetag", response);
						if (responseBody != null) {
							if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
								ScheduTagActivity.handler.sendEmptyMessage(1);
								finish();
							} else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
								L.e("updatetag", responseBody.errorCode
										+ "：数据库未找到数据");
								updateUI(responseBody.getData());
							} else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
								L.e("updatetag", responseBody.errorCode
										+ "：输入参数错误");
								updateUI(responseBody.getData());
							} else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
								L.e("updatetag", responseBody.errorCode
										+ "：服务器异常");
							} else {
								L.e("updatetag", responseBody.errorCode + "：未知异常");
							}
						} else {
							L.e("updatetag", "返回数据为空");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						pd.dismiss();
						L.e("updatetag", "网络异常");
						updateUI("网络异常");
					}
				});
	}
}
