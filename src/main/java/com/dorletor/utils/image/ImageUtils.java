/*
 * Loads images into an ImageView through Picasso, using ArtJsj.context, from a File, Uri, String
 * address or int resource id, and also reports screen size in pixels. Every loader first swaps a
 * null listener for the no-op callback from defaultCallback(), then builds a Picasso request and
 * hands it to into(). The requests differ in what is shown while loading or on failure. Plain
 * image loads fall back to ic_empty on error, and user icons use defalut_icon for both. The
 * setCompressIcon loaders also resize and centre-crop. getScreenHW reads the default display's
 * metrics on each call, and nothing here keeps state between calls.
 */
package com.dorletor.utils.image;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.air.dorletor.R;
import com.dorletor.ArtJsj;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageUtils {

    public static void setImagePic(ImageView iv, File file, Callback listener) {
        // A null listener becomes a do-nothing callback, so into() always gets a non-null
        // Callback; each loader below repeats this substitution.
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(file)
                .error(R.drawable.ic_empty)
                .into(iv, callback);
    }

    public static void setImagePic(ImageView iv, Uri uri, Callback listener) {
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(uri)
                .error(R.drawable.ic_empty)
                .into(iv, callback);
    }

    public static void setImagePic(ImageView iv, String address, Callback listener) {
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(address)
                .error(R.drawable.ic_empty)
                .into(iv, callback);
    }

    /**
     * Picasso's load(int) treats the value as a drawable resource id, not a path or number to
     * format.
     */
    public static void setImagePic(ImageView iv, int address, Callback listener) {
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(address)
                .error(R.drawable.ic_empty)
                .into(iv, callback);
    }

    /**
     * defalut_icon serves as both placeholder and error image, so the view shows the same default
     * icon while loading and after a failed load.
     */
    public static void setUserIcon(ImageView iv, String address, Callback listener) {
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(address)
                .placeholder(R.drawable.defalut_icon)
                .error(R.drawable.defalut_icon)
                .into(iv, callback);
    }


    /**
     * 按给定宽高压缩并居中裁剪后加载
     */
    public static void setCompressIcon(ImageView iv, String address, Callback listener, int width, int height) {
        // Picasso needs resize() before centerCrop(). The image is scaled to cover width×height
        // and the overflow is cut: a 400×200 source into 100×100 scales to 200×100 and loses 50
        // pixels on each side.
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(address)
                .resize(width, height)
                .centerCrop()
                .placeholder(R.drawable.defalut_icon)
                .error(R.drawable.defalut_icon)
                .into(iv, callback);
    }

    public static void setCompressIcon(ImageView iv, int address, Callback listener, int width, int height) {
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(address)
                .resize(width, height)
                .centerCrop()
                .placeholder(R.drawable.defalut_icon)
                .error(R.drawable.defalut_icon)
                .into(iv, callback);
    }


    /**
     * The caller's placeHoldRes shows during loading, while failures still show ic_empty.
     */
    public static void setImagePic(ImageView iv, final int placeHoldRes, File file, Callback listener) {
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(file)
                .error(R.drawable.ic_empty)
                .placeholder(placeHoldRes)
                .into(iv, callback);
    }

    public static void setImagePic(ImageView iv, final int placeHoldRes, int file, Callback listener) {
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(file)
                .error(R.drawable.ic_empty)
                .placeholder(placeHoldRes)
                .into(iv, callback);
    }

    public static void setImagePic(ImageView iv, final int placeHoldRes, Uri uri, Callback listener) {
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(uri)
                .error(R.drawable.ic_empty)
                .placeholder(placeHoldRes)
                .into(iv, callback);
    }

    public static void setImagePic(ImageView iv, final int placeHoldRes, String address, Callback listener) {
        Callback callback = listener == null ? defaultCallback() : listener;
        Picasso.with(ArtJsj.context)
                .load(address)
                .error(R.drawable.ic_empty)
                .placeholder(placeHoldRes)
                .into(iv, callback);
    }

    /**
     * A fresh callback is returned on each call, and both its methods do nothing, so the load's
     * outcome is ignored.
     */
    public static Callback defaultCallback() {
        return new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        };

    }
    /**
     * The size comes from WindowManager's default display via ArtJsj.context. For example, on a
     * 1080×1920 display, style 1 returns 1920.
     */
    public static int getScreenHW(int style) {
        //style 0表示获取屏幕宽度，style 1表示屏幕高度，其他值原样返回
        WindowManager manager=(WindowManager) ArtJsj.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm=new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         //获取屏幕分辨率宽度
        int height = dm.heightPixels;
        int result;
        if (style==0){
            result = width;
        } else if (style==1){
            result = height;
        }else {
            result = style;
        }
        // Both dimensions are logged on every call, whatever style was asked for.
        Log.d("width2", String.valueOf(width));
        Log.d("height2", String.valueOf(height));
        return result;

    }
}
