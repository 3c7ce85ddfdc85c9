package com.dorletor.ui.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像ImageView，与CircleImageView相同，图片裁剪为内切圆显示
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
