/*
 * Callback for a tap on a list row, with the tapped item and its position.
 */
package com.syvevan.bongda26.view.adapter;

public interface MatchClickListener {
    void onItemClick(Object item, int position);
}
