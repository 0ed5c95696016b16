/*
 * Callback fired when scrolling nears the end of the loaded rows.
 */
package com.syvevan.bongda26.view.adapter;

public interface LoadMoreListener {
    void onLoadMore();
}
