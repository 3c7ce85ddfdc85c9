package com.ralnevio.healthcarenurse.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnevio.healthcarenurse.R;
import com.ralnevio.healthcarenurse.ui.activity.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 服务地点：显示经纬度，并交给地图应用
 */
public class OrderLocationActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_latitude)
	private TextView tv_latitude;
	@ViewInject(R.id.tv_longitude)
	private TextView tv_longitude;
	@ViewInject(R.id.btn_open_map)
	private Button btn_open_map;

	private String latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_location);
		initViewID();
		latitude = getIntent().getStringExtra("Latitude");
		longitude = getIntent().getStringExtra("Longitude");
		tv_latitude.setText("纬度：" + latitude);
		tv_longitude.setText("经度：" + longitude);
		btn_open_map.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String point = latitude + "," + longitude;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			updateUI("未找到地图应用");
		}
	}
}
