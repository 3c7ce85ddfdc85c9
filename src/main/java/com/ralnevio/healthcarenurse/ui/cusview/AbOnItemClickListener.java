/*
 * Callback contract that passes the position of a tapped grid item to a listener.
 */
package com.ralnevio.healthcarenurse.ui.cusview;

/**
 * 监听GridView中Item没有焦点情况的接口
 */
public interface AbOnItemClickListener {
    public void onClick(int position);
}
