package com.dorletor.ui.view.imageview.newImageview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView.ScaleType;

/**
 * 图片显示位置信息，PhotoView.animaFrom用它作为动画起点<br>
 * 矩形均为屏幕坐标
 */
public class Info {

	// 控件在屏幕上的区域
	RectF mRect;
	// 图片（裁剪后）在屏幕上的显示区域
	RectF mImgRect;
	// 控件自身区域
	RectF mWidgetRect;
	// 图片未缩放时的区域
	RectF mBaseRect;
	// 图片中点坐标
	PointF mScreenCenter;
	// 缩放比例
	float mScale;
	// 旋转角度
	float mDegrees;
	ScaleType mScaleType;

	public Info(RectF rect, RectF img, RectF widget, RectF base, PointF screenCenter, float scale, float degrees, ScaleType scaleType) {
		mRect = rect;
		mImgRect = img;
		mWidgetRect = widget;
		mBaseRect = base;
		mScreenCenter = screenCenter;
		mScale = scale;
		mDegrees = degrees;
		mScaleType = scaleType;
	}

}
