/*
 * Lets a nurse edit their profile and submit all fields in one request. Current values arrive as
 * intent extras and are copied into fields and labels. Each row tap opens a dialog (photo picker,
 * text inputs, sex chooser, service checklist) that changes only the local fields and labels.
 * Meanwhile onCreate fetches the full service catalogue and marks the entries whose IDs were in
 * the comma-separated selection extra. Those select flags are shared state: the checklist dialog
 * toggles them and the save step reads them. Saving posts every field at once, and on success it
 * messages FragmentMine's handler and closes.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.bean.SecondServiceBase;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.ui.fragment.FragmentMine;
import com.ralnevio.healthcarenurse.utils.BaseImageUtils;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.ui.view.imageview.RoundImageView;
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

/**
 * @describe 修改个人信息
 */
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Anchor view for every message shown through SnackBar().
     */
    @ViewInject(R.id.ll_container)
    private LinearLayout ll_container;
    @ViewInject(R.id.rl_user_header)
    private RelativeLayout rl_user_header;
    @ViewInject(R.id.rl_user_nick)
    private RelativeLayout rl_user_nick;
    @ViewInject(R.id.rl_user_phone)
    private RelativeLayout rl_user_phone;
    @ViewInject(R.id.rl_user_idcard)
    private RelativeLayout rl_user_idcard;
    @ViewInject(R.id.rl_user_sex)
    private RelativeLayout rl_user_sex;
    @ViewInject(R.id.rl_my_virtue)
    private RelativeLayout rl_my_virtue;
    @ViewInject(R.id.rl_medical)
    private RelativeLayout rl_medical;
    @ViewInject(R.id.rl_address)
    private RelativeLayout rl_address;
    @ViewInject(R.id.rl_service)
    private RelativeLayout rl_service;

    /**
     * Shows either the bitmap decoded from the intent bytes or the photo picked in the gallery
     * flow.
     */
    @ViewInject(R.id.iv_user_icon)
    private RoundImageView iv_user_icon;
    @ViewInject(R.id.tv_user_nick)
    private TextView tv_user_nick;
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;
    /**
     * Shows the masked number from the intent, or the full number as typed after a valid edit in
     * the dialog.
     */
    @ViewInject(R.id.tv_user_idcard)
    private TextView tv_user_idcard;
    @ViewInject(R.id.tv_user_sex)
    private TextView tv_user_sex;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_user_virtue)
    private TextView tv_user_virtue;
    @ViewInject(R.id.tv_save)
    private TextView tv_save;

    /**
     * Working copies of the editable values; dialogs overwrite them and updateUserInfo posts them.
     * They may become null when the matching intent extra is absent, and that is normalised to ""
     * before saving.
     */
    private String userNick = "";
    private String userPhone = "";
    private String userIdcard = "";

    private String nurseNote = "";
    private String nurseAddress = "";
    private String nurseService = "";

    /**
     * Zero-based index into the {"男","女"} choices, so 0 means the server value "1". It is sent as
     * sexPosition + 1 and defaults to 1 (the second choice) when the intent carries no sex.
     */
    private int sexPosition = 1;

    /**
     * Set only when a new photo is picked, so an unchanged header is posted as an empty string.
     */
    private String headerBase64 = "";
    private FunctionConfig functionConfig;

    /**
     * Service catalogue filled by getAllService. Each entry's select flag ("1" chosen) is the
     * selection state the checklist edits and the save step serialises. It stays an empty list if
     * the fetch fails.
     */
    private List<SecondServiceBase.SecondService> listServices = new ArrayList<>();
    /**
     * IDs already chosen by the nurse, parsed from the comma-separated nurseService extra and used
     * only to preselect catalogue entries.
     */
    private List<String> listSelServices = new ArrayList<>();
    private NewBaseAdapter<SecondServiceBase.SecondService> serviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        // initView reads the intent into the fields and registers click listeners on the annotated
        // views. Because it runs synchronously before getAllService starts its asynchronous fetch,
        // listSelServices is always populated before the fetch callback merges it into the
        // catalogue.
        initViewID();
        initView();
        getAllService();
    }

    /**
     * @describe View初始化
     */
    private void initView() {

        getIntentExtra();

        // Gallery options for the header picker: camera allowed, editing allowed, and a forced
        // square crop, so the stored header is always square.
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropSquare(true)
                .setForceCrop(true)
                .build();

        rl_user_header.setOnClickListener(this);
        rl_user_nick.setOnClickListener(this);
        rl_user_phone.setOnClickListener(this);
        rl_user_idcard.setOnClickListener(this);
        rl_user_sex.setOnClickListener(this);
        rl_my_virtue.setOnClickListener(this);
        rl_medical.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        // Expects the intent to carry extras, because getExtras() is dereferenced directly. A
        // missing or undecodable byte array leaves the icon as laid out.
        byte[] bitmapByte =getIntent().getExtras().getByteArray("nurseHeader");

        if (bitmapByte!=null){
            Bitmap  bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
                    bitmapByte.length,null);
            if (bitmap!=null){
                iv_user_icon.setImageBitmap(bitmap);
            }
        }

        userNick = intent.getStringExtra("nurseNick");
        userPhone = intent.getStringExtra("nursePhone");
        userIdcard = intent.getStringExtra("nurseCard");
        String nurseSex = intent.getStringExtra("nurseSex");
        nurseNote = intent.getStringExtra("nurseNote");
        nurseAddress = intent.getStringExtra("nurseAddress");
        nurseService = intent.getStringExtra("nurseService");

        if (!TextUtils.isEmpty(nurseService)) {
            // Arrays.asList gives a fixed-size view; the list is only iterated later. For example,
            // "3,7" yields ["3","7"].
            listSelServices = Arrays.asList(nurseService.split(","));
        }

        if (!TextUtils.isEmpty(nurseSex)) {
            // Requires a numeric string. "1" maps to position 0 and shows 男; every other value
            // shows 女, so "2" maps to position 1.
            sexPosition = Integer.parseInt(nurseSex) - 1;
            if (nurseSex.equals("1")) {
                tv_user_sex.setText("男");
            } else {
                tv_user_sex.setText("女");
            }
        }

        if (!TextUtils.isEmpty(userNick)) {
            tv_user_nick.setText(userNick);
        }

        if (!TextUtils.isEmpty(userPhone)) {
            tv_user_phone.setText(userPhone);
        }
        if (!TextUtils.isEmpty(userIdcard)) {
            // Keeps the first 8 and last 4 characters around six asterisks. An 18-character number
            // therefore stays 18 characters long, with characters 9–14 hidden. The stored
            // userIdcard keeps the full value for saving.
            String card = userIdcard.substring(0, 8) + "******" + userIdcard.substring(userIdcard.length() - 4, userIdcard.length());
            tv_user_idcard.setText(card);
        }
        if (!TextUtils.isEmpty(nurseAddress)) {
            tv_address.setText(nurseAddress);
        }
        if (!TextUtils.isEmpty(nurseNote)) {
            tv_user_virtue.setText(nurseNote);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_header:
                // Opens a single-photo picker with request code 2 and the square-crop config. A
                // failure callback is ignored, so the header stays unchanged.
                GalleryFinal.openGallerySingle(2, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        // Only the first result is used. The converted string is kept for upload,
                        // while Glide separately decodes the same path for display.
                        headerBase64 = BaseImageUtils.bitmapToString(resultList.get(0).getPhotoPath());
                        // Glide is bound to the application context, so the load is not tied to
                        // this activity's lifecycle.
                        Glide.with(getApplicationContext()).load(resultList.get(0).getPhotoPath()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                iv_user_icon.setImageBitmap(resource);
                            }
                        });
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {

                    }
                });
                break;
            case R.id.rl_user_nick:
                //更换昵称
                showUpdateNickDialog();
                break;
            case R.id.rl_user_phone:
                //更换手机
                showUpdateDataDialog(1, "手机号", userPhone);
                break;
            // The ID-card dialog only opens when no number is stored yet; once one exists, taps on
            // this row do nothing.
            case R.id.rl_user_idcard:
                //更换身份证
                if (TextUtils.isEmpty(userIdcard)) {
                    showUpdateDataDialog(2, "身份证号", userIdcard);
                }

                break;
            case R.id.rl_user_sex:
                //更换性别
                selectSexDialog();
                break;
            case R.id.rl_my_virtue:
                //护士优势
                showVirtueDialog();
                break;
            case R.id.rl_service:
                // 提供服务
                showDialogServices();
                break;
            case R.id.rl_address:
                // 地址
                showUpdateDataDialog(3, "常用地址", nurseAddress);
                break;
            case R.id.tv_save:
                // 保存
                updateUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * @describe 展现提供服务对话框
     */
    private void showDialogServices() {
        // The dialog is shown before the adapter is attached; the list view is filled afterwards
        // from whatever listServices holds at that moment. It is empty if the catalogue fetch has
        // not succeeded.
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_services, null);
        ListView lv_services = (ListView) viewDialog.findViewById(R.id.lv_services);
        // Confirm only dismisses the dialog. Toggles are applied straight to the catalogue
        // entries, so they persist no matter how the dialog closes.
        new AlertDialog.Builder(this).setView(viewDialog)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

        // A new adapter is built on every open. Each row shows the service name and a check mark
        // whose visibility follows the entry's select flag.
        serviceAdapter = new NewBaseAdapter<SecondServiceBase.SecondService>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service, parent, false);
                }
                TextView tv_text = BaseViewHolder.get(convertView, R.id.tv_text);
                ImageView iv_selected = BaseViewHolder.get(convertView, R.id.iv_selected);

                SecondServiceBase.SecondService service = list.get(position);
                tv_text.setText(service.getManageNursingContentName());
                // A select value ending in "1" counts as selected; null or empty counts as
                // unselected. Row views are recycled, so both branches must set the visibility
                // explicitly.
                if (!TextUtils.isEmpty(service.getSelect()) && service.getSelect().endsWith("1")) {
                    iv_selected.setVisibility(View.VISIBLE);
                } else {
                    iv_selected.setVisibility(View.INVISIBLE);
                }

                return convertView;
            }
        };
        serviceAdapter.setData(listServices);
        lv_services.setAdapter(serviceAdapter);
        lv_services.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Flips the tapped entry between "1" and "0" in listServices. The entry's position
                // matches the adapter row because the adapter was given this same list.
                SecondServiceBase.SecondService ser = listServices.get(arg2);
                if (!TextUtils.isEmpty(ser.getSelect()) && ser.getSelect().endsWith("1")) {
                    ser.setSelect("0");
                } else {
                    ser.setSelect("1");
                }
                // Hands the mutated list back to the adapter so the check marks follow the new
                // select values.
                serviceAdapter.setData(listServices);
            }
        });
    }

    /**
     * @describe 护士优势
     */
    private void showVirtueDialog() {
        // Prefills the current note. Confirm copies the text into nurseNote and the label even
        // when it is empty, unlike the other text dialogs.
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_advantage, null);
        final EditText et_advantage = (EditText) viewDialog.findViewById(R.id.et_advantage);
        et_advantage.setText(nurseNote);
        new AlertDialog.Builder(this).setView(viewDialog).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nurseNote = et_advantage.getText().toString();
                tv_user_virtue.setText(nurseNote);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * @describe 选择性别对话框
     */
    private void selectSexDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("请选择性别");

        final String[] sex = {"男", "女"};
        // Preselects the current choice. Tapping an item only logs it; the value is committed on
        // confirm.
        dialog.setSingleChoiceItems(sex, sexPosition, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                L.e("sex", "性别：" + which);
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the final checked row from the dialog's list view rather than tracking
                // taps, and uses it both as the new sexPosition and as the index into the labels.
                sexPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                tv_user_sex.setText(sex[sexPosition]);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * @describe 更新昵称对话框
     */
    private void showUpdateNickDialog() {
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_update_nick, null);
        EditText et_info = (EditText) viewDialog.findViewById(R.id.et_info);
        TextView tv_info_num = (TextView) viewDialog.findViewById(R.id.tv_info_num);
        if (!TextUtils.isEmpty(userNick)) {
            et_info.setText(userNick);
            et_info.setSelection(userNick.length());
        }
        // A one-element array lets the watcher pass text to the confirm handler from inside
        // anonymous classes. It stays null until the user edits, so confirming without typing
        // keeps the old nickname.
        final String[] info = new String[1];
        et_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows a "length/16" counter. It updates only after an edit, because the prefill
                // happens before the watcher is attached.
                tv_info_num.setText(s.toString().length() + "/" + 16);
                if (s.toString().length() > 0) {
                    info[0] = s.toString();
                } else {
                    info[0] = "";
                }
            }
        });
        new AlertDialog.Builder(this).setTitle("昵称").setView(viewDialog).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty text is ignored, so the nickname can never be cleared through this dialog.
                if (!TextUtils.isEmpty(info[0])) {
                    tv_user_nick.setText(info[0]);
                    userNick = info[0];
                }
            }
        })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })

                .show();
    }

    /**
     * @describe 更新对话框
     */
    private void showUpdateDataDialog(final int state, String title, String str) {
        // state selects the field: 1 is the phone (checked with isMobileNO), 2 the ID card
        // (checked with isIdcardNO), and 3 the address (no check). title and str only set the
        // heading and the prefill.
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_update_data, null);
        final EditText et_info = (EditText) viewDialog.findViewById(R.id.et_info);
        if (!TextUtils.isEmpty(str)) {
            et_info.setText(str);
            et_info.setSelection(str.length());
        }
        new AlertDialog.Builder(this).setTitle(title)
                .setView(viewDialog).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The input is trimmed first, so whitespace-only text is treated as empty and
                // rejected with the "不能为空" message.
                String info = et_info.getText().toString().trim();
                if (!TextUtils.isEmpty(info)) {
                    //手机号更改判断
                    if (state == 1) {
                        if (!BaseUtils.isMobileNO(info)) {
                            // When input is invalid, the field and label keep their old values and
                            // the dialog closes anyway.
                            SnackBar("请输入正确的手机号");
                        } else {
                            tv_user_phone.setText(info);
                            userPhone = info;
                        }
                    }
                    //更改身份证
                    else if (state == 2) {
                        if (!BaseUtils.isIdcardNO(info)) {
                            SnackBar("请输入合法的身份证号");
                        } else {
                            tv_user_idcard.setText(info);
                            userIdcard = info;
                        }
                    } else if (state == 3) {
                        // The address is accepted as typed, without any format check.
                        tv_address.setText(info);
                        nurseAddress = info;
                    }
                } else {
                    SnackBar("不能为空");
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * @describe 提交修改好的数据
     */
    private void updateUserInfo() {
        // When offline, the save stops with a toast and nothing is sent.
        if (!CommonUtils.isNetWorkConnected()) {
            Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // TextUtils.isEmpty treats null as empty, so these steps turn missing intent values
            // into "" before they are added as POST parameters.
            if (TextUtils.isEmpty(headerBase64)) {
                headerBase64 = "";
            }
            if (TextUtils.isEmpty(userNick)) {
                userNick = "";
            }
            if (TextUtils.isEmpty(userPhone)) {
                userPhone = "";
            }
            if (TextUtils.isEmpty(nurseNote)) {
                nurseNote = "";
            }
            if (TextUtils.isEmpty(nurseAddress)) {
                nurseAddress = "";
            }
            if (TextUtils.isEmpty(userIdcard)) {
                userIdcard = "";
            }
            // Joins the IDs of entries whose select equals exactly "1", then removes the trailing
            // comma; IDs 3 and 7 become "3,7,", then "3,7". With nothing selected the string stays
            // "".
            String serviceStr = "";
            if (listServices != null && listServices.size() > 0) {
                for (int i = 0; i < listServices.size(); i++) {
                    if (!TextUtils.isEmpty(listServices.get(i).getSelect()) && listServices.get(i).getSelect().equals("1")) {
                        serviceStr += listServices.get(i).getManageNursingContentId() + ",";
                    }
                }
            }
            if (!TextUtils.isEmpty(serviceStr)) {
                serviceStr = serviceStr.substring(0, serviceStr.length() - 1);
            }

            L.e("serviceStr", serviceStr);
            String url = ConnUrls.UPDATE_USER_INFO;
            // Posts every field in one request. Sex goes as sexPosition + 1 (position 0 becomes
            // "1"), and nurseInfo is always sent as an empty string.
            OkHttpUtils.post().url(url)
                    .addParams("nurseId", App.getNurseId())
                    .addParams("nurseheader", headerBase64)
                    .addParams("nurseNick", userNick)
                    .addParams("nursePhone", userPhone)
                    .addParams("nurseSex", (sexPosition + 1) + "")
                    .addParams("nurseNote", nurseNote)
                    .addParams("nurseAddress", nurseAddress)
                    .addParams("cardCd", userIdcard)
                    .addParams("nurseInfo", "")
                    .addParams("goosServices", serviceStr)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            // A reply that fails to parse gives null and follows the same failure
                            // path as an error code.
                            BaseResponseBody responseBody = GsonUtil.getObject(response, BaseResponseBody.class);
                            L.e("update", response);
                            if (responseBody != null) {
                                if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
                                    // On success, sends message 1 to FragmentMine's static handler
                                    // and then finishes. Every other outcome keeps the activity
                                    // open with a "保存失败" message through updateUI.
                                    FragmentMine.handler.sendEmptyMessage(1);
                                    finish();
                                } else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
                                    L.e("update", responseBody.errorCode + "：数据库未找到数据");
                                    updateUI("保存失败");
                                } else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
                                    L.e("update", responseBody.getData());
                                    updateUI("保存失败");
                                } else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
                                    L.e("update", responseBody.errorCode + "：服务器异常");
                                    updateUI("保存失败");
                                } else {
                                    L.e("update", responseBody.errorCode + "：未知异常");
                                    updateUI("保存失败");
                                }
                            } else {
                                L.e("update", "返回数据为空");
                                updateUI("保存失败");
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            L.e("update", "网络异常");
                            // A transport failure reports "网络异常" instead of the save-failure
                            // message.
                            updateUI("网络异常");
                        }
                    });
        }
    }

    /**
     * @describe 获取所有服务
     */
    private void getAllService() {
        // Called once from onCreate. When offline, the catalogue stays an empty list for the rest
        // of the activity's life, and the service checklist shows no rows.
        if (!CommonUtils.isNetWorkConnected()) {
            SnackBar("请检查网络状况");
            return;
        } else {
            String url = ConnUrls.GET_ALL_SECOND_SERVICE;
            OkHttpUtils.post()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            SecondServiceBase responseBody = GsonUtil.getObject(response, SecondServiceBase.class);
                            L.e("all_service", response);
                            if (responseBody != null) {
                                if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {
                                    if (responseBody.getJson() != null && responseBody.getJson().size() > 0) {
                                        // Replaces the initial empty list with the server list.
                                        // Any dialog opened earlier still refers to the old list.
                                        listServices = responseBody.getJson();
                                        //更改被选中的服务
                                        selService(listServices, listSelServices);

                                    } else {
                                        L.e("all_service_error", "没有返回数据");
                                    }
                                } else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
                                    // Every non-success outcome is only logged; listServices keeps
                                    // its previous contents and the user is not told.
                                    L.e("all_service_error", responseBody.errorCode + "：数据库未找到数据");
                                } else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
                                    L.e("all_service_error", responseBody.errorCode + "：输入参数错误");
                                } else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
                                    L.e("all_service_error", responseBody.errorCode + "：服务器异常");
                                } else {
                                    L.e("all_service_error", responseBody.errorCode + "：未知异常");
                                }
                            } else {
                                L.e("all_service_error", "返回数据为空");
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            L.e("all_service_error", "网络异常");
                        }
                    });
        }
    }

    //更改被选中的服务
    private void selService(List<SecondServiceBase.SecondService> services, List<String> selectedIds) {
        // Compares every stored ID against every catalogue entry (selected × total comparisons)
        // and only ever sets "1". Duplicate IDs simply set the flag again, and IDs missing from
        // the catalogue are ignored.
        for (String selectedId : selectedIds) {
            for (SecondServiceBase.SecondService service : services) {
                if (service.getManageNursingContentId().equals(selectedId)) {
                    service.setSelect("1");
                }
            }
        }

    }

    private void SnackBar(String msg) {
        // Every short message is attached to ll_container, so it requires the view fields to be
        // set up.
        Snackbar.make(ll_container, msg, Snackbar.LENGTH_SHORT).show();
    }

}
