/*
 * Lets a nurse write a complaint or feedback text, attach up to three photos and post both to the
 * complaint endpoint. The photo grid is driven by listPics. It holds the chosen file paths and,
 * while fewer than three photos are chosen, one trailing empty string that the adapter draws as
 * the add button. Tapping that placeholder opens the multi-picker for the remaining slots, tapping
 * a photo offers its removal, and every change sets the same list on the adapter again. Submitting
 * needs both non-empty text and at least one photo, and a success code closes the screen.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ralnevio.healthcarenurse.action.ConnUrls;
import com.ralnevio.healthcarenurse.App;
import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.bean.BaseResponseBody;
import com.ralnevio.healthcarenurse.bean.ResponseErrorCode;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.ralnevio.healthcarenurse.utils.BaseImageUtils;
import com.ralnevio.healthcarenurse.utils.BaseUtils;
import com.dorletor.ui.adapter.BaseViewHolder;
import com.dorletor.ui.adapter.NewBaseAdapter;
import com.dorletor.utils.android.CommonUtils;
import com.dorletor.utils.log.L;
import com.dorletor.utils.log.T;
import com.dorletor.utils.okhttp.OkHttpUtils;
import com.dorletor.utils.parser.GsonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_complaint)//投诉反馈内容
    private EditText et_complaint;
    @ViewInject(R.id.gv_add_photos)
    private GridView gv_add_photos;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;


    /**
     * Blocking spinner shown while the complaint post is in flight; both network callbacks dismiss
     * it.
     */
    private ProgressDialog pd;

    /**
     * Side length in pixels of every square photo cell, set once in initView from the screen
     * width.
     */
    private int indicatorWidth;//显示宽度

    /**
     * Request code passed to the gallery picker; the success callback does not check it.
     */
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Shared model of the grid: chosen photo paths, then at most one empty placeholder, so it
     * holds three entries at most as long as the picker returns no more than the count it was
     * asked for.
     */
    private List<String> listPics = new ArrayList<>();
    private NewBaseAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initViewID();
        initView();
    }

    private void initView() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Three cells share a row, e.g. a 1080-pixel-wide screen gives 1080 / 3 - 20 = 340 pixels
        // per side.
        indicatorWidth = dm.widthPixels / 3 - 20;

        adapter = new NewBaseAdapter<String>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflation happens only when the grid offers no recycled view; the cell is
                // resized and refilled on every call.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_photo, parent, false);
                }
                ImageView iv_icon = BaseViewHolder.get(convertView, R.id.iv_icon);

                ViewGroup.LayoutParams lp = iv_icon.getLayoutParams();
                lp.width = indicatorWidth;
                lp.height = indicatorWidth;
                iv_icon.setLayoutParams(lp);

                String pic = list.get(position);

                // Only an empty last entry is the add button; any other entry is a file path
                // decoded within a 200 by 200 bound, so a recycled cell never keeps its old image.
                if (position == list.size() - 1 && TextUtils.isEmpty(pic)) {
                    iv_icon.setImageResource(R.drawable.icon_add_photo);
                } else {
                    iv_icon.setImageBitmap(BaseUtils.decodeBitmap(pic, 200f, 200f));
                }

                return convertView;
            }
        };
        gv_add_photos.setAdapter(adapter);


        // 末尾放一个空项作为"添加照片"按钮
        if (listPics != null) {
            // Clearing and then adding one empty entry leaves just the add button, so the grid
            // starts with no photos.
            listPics.clear();
        }
        if (listPics == null || listPics.size() < 3) {
            listPics.add("");
        }
        adapter.setData(listPics);
        gv_add_photos.setOnItemClickListener(mPhotoItemClick);

        btn_submit.setOnClickListener(this);
    }

    /**
     * 选择照片
     *
     * @param size
     */
    private void showImage(int size) {

        // The size argument caps how many photos the picker may return; a failure reaches the
        // empty failure callback and leaves listPics unchanged.
        GalleryFinal.openGalleryMuti(RESULT_REQUEST_CODE,size , new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (listPics != null) {
                    // This is only reached from a tap on the placeholder, so the last entry is the
                    // empty string, and removing it lets the new paths go before the placeholder
                    // is added back.
                    listPics.remove(listPics.size() - 1);
                }
                for (int i = 0; i < resultList.size(); i++) {
                    listPics.add(resultList.get(i).getPhotoPath());
                }
                // The placeholder returns only while a slot is free, e.g. one earlier photo plus
                // two picked makes three entries and no add button.
                if (listPics == null || listPics.size() < 3) {
                    listPics.add("");
                }
                adapter.setData(listPics);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    /**
     * 点击gridview响应
     */
    private AdapterView.OnItemClickListener mPhotoItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The placeholder's position equals the number of chosen photos, so 3 - position is
            // the count still allowed, e.g. with ["a", ""] a tap at position 1 asks for up to 2.
            if (position == listPics.size() - 1 && TextUtils.isEmpty(listPics.get(position))) {
                showImage(3 - position);
            } else {
                // Any other cell holds a photo and goes to the removal dialog with its position.
                delDialog(position, listPics, adapter);
            }
        }
    };


    /**
     * 移除提示
     *
     * @param position
     * @param listPics
     * @param adapter
     */
    private void delDialog(final int position, final List<String> listPics, final NewBaseAdapter<String> adapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listPics.remove(position);
                // Only a grid of three photos lacks a placeholder, so a size of two with a
                // non-empty last entry means the removal came from a full list and the add button
                // must come back: [a, b, c] minus a gives [b, c, ""]. From [a, b, ""] removing a
                // leaves [b, ""], which already has it.
                if (listPics.size() == 2 && !TextUtils.isEmpty(listPics.get(listPics.size() - 1))) {
                    listPics.add("");
                }
                adapter.setData(listPics);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String content = et_complaint.getText().toString();
                // Only the text is checked here; the photo requirement is checked later in
                // submitComplaint.
                if (!TextUtils.isEmpty(content)) {
                    submitComplaint(content);
                } else {
                    T.showS("内容不能为空");
                }

                break;
        }
    }

    /**
     * 提交投诉反馈信息
     */
    private void submitComplaint(String content) {

        if (!CommonUtils.isNetWorkConnected()) {
            T.showS("请检查网络状况");
        } else {
            String iconBase64 = "";


            if (listPics != null && listPics.size() > 0) {
                // Each real path is converted with BaseImageUtils.bitmapToString and followed by a
                // comma while the empty placeholder is skipped, so two photos give "x,y," before
                // trimming.
                for (int i = 0; i < listPics.size(); i++) {
                    if (!TextUtils.isEmpty(listPics.get(i))) {
                        iconBase64 += BaseImageUtils.bitmapToString(listPics.get(i)) + ",";
                    }
                }
            }

            // An empty result means no photo was chosen and no request is sent; otherwise the
            // trailing comma is cut so the parameter becomes "x,y".
            if (!TextUtils.isEmpty(iconBase64)) {
                iconBase64 = iconBase64.substring(0, iconBase64.length() - 1);

                pd = ProgressDialog.show(this, "", "", true);
                String url = ConnUrls.COMPLAINT;
                // Posts the nurse id from App, identity "1", the text and the joined images to
                // ConnUrls.COMPLAINT.
                OkHttpUtils.post().url(url)
                        .addParams("userId", App.getNurseId())
                        .addParams("identity", "1")//身份：1护士，2用户
                        .addParams("content", content)
                        .addParams("complaintPic", iconBase64)
                        .build().execute(new com.dorletor.utils.okhttp.callback.StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is dismissed before parsing, so it closes on every outcome.
                        pd.dismiss();
                        BaseResponseBody responseBody = GsonUtil.getObject(response, BaseResponseBody.class);
                        L.e("allreport", response);
                        if (responseBody != null) {
                            // Only SUCCESS closes the screen. Every other code, and a body that
                            // does not parse, is logged and reported through updateUI with the
                            // same failure text, while the text and photos stay for another try.
                            if (responseBody.errorCode == ResponseErrorCode.SUCCESS) {

                                finish();

                            } else if (responseBody.errorCode == ResponseErrorCode.DATA_NOT_FOUND) {
                                L.e("allreport_order", responseBody.errorCode + "：数据库未找到数据");
                                updateUI("提交失败");
                            } else if (responseBody.errorCode == ResponseErrorCode.PARAMS_ERROR) {
                                L.e("allreport_order", responseBody.errorCode + "：输入参数错误");
                                updateUI("提交失败");
                            } else if (responseBody.errorCode == ResponseErrorCode.SERVER_ERROR) {
                                L.e("allreport_order", responseBody.errorCode + "：服务器异常");
                                updateUI("提交失败");
                            } else {
                                L.e("allreport_order", responseBody.errorCode + "：未知异常");
                                updateUI("提交失败");
                            }

                        } else {
                            L.e("allreport_order", "返回数据为空");
                            updateUI("提交失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Transport failures also go through updateUI, but with the network error
                        // text instead of the failure text.
                        pd.dismiss();
                        L.e("allreport_order", "网络异常");
                        updateUI("网络异常");

                    }

                });
            } else {
                T.showS("请选择照片");
            }
        }


    }

}
