/*
 * Presents one row that opens OtherInfoActivity; its click listener is attached in initView, after
 * setContentView and initViewID, as in the wallet screen.
 */
package com.ralnevio.healthcarenurse.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的病人
 */

public class MyPatientActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.rl_patient)
    private RelativeLayout rl_patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient);
        initViewID();
        initView();
    }

    private void initView() {
        rl_patient.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only rl_patient is registered with this listener, so no other id arrives here and no
            // default branch is needed.
            case R.id.rl_patient:
                startActivity(new Intent(MyPatientActivity.this, OtherInfoActivity.class));
                break;
        }
    }
}
