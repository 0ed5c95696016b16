/*
 * Callback for a tap on a league header row, with the item and its position.
 */
package com.syvevan.bongda26.view.adapter;

public interface LeagueClickListener {
    void onLeagueClick(Object item, int position);
}
