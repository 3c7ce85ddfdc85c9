/*
 * Callback contract reporting the position of a list item that changed.
 */
package com.ralnevio.healthcarenurse.ui.cusview;

/**
 * 描述:  监听ListView,GridView,HorizontalListView中Item变化的接口
 */
public interface AbOnChangeListener {
    public void onChange(int position);
}
