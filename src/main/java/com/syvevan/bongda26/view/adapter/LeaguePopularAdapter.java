/*
 * Lists popular leagues in a RecyclerView with one ad row. setLeagues replaces the items and puts
 * a BaseObject of view type 98 at index 3. getItemViewType reads each item's own view type to
 * choose between league, AdMob and audience rows. When the audience ad fails, onAdError changes
 * that object's view type to AdMob in place and rebinds the row. League clicks reach the
 * MatchClickListener.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.LeaguePopular;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are leagues plus at most one ad row at index 3. View types are 10 for a league, 97 for
 * AdMob and 98 for the audience ad.
 */
public class LeaguePopularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FacebookAdViewHolder.AdErrorListener {

    Context context;
    MatchClickListener listener;
    /**
     * Each row carries its view type, and that is how ad rows are told apart from leagues.
     */
    List<BaseObject> items;
    LayoutInflater inflater;
    private final int viewTypeLeague = 10;
    private final int viewTypeAdMob = 97;

    public LeaguePopularAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) ==  viewTypeAdMob) {
            AdViewHolder viewHolder = (AdViewHolder) holder;
            viewHolder.loadAd();
        } else if (getItemViewType(position) ==  98) {
            FacebookAdViewHolder audienceAdViewHolder = (FacebookAdViewHolder) holder;
            audienceAdViewHolder.refresh();
        } else {
            LeagueViewHolder viewHolder = (LeagueViewHolder) holder;
            viewHolder.bind(position);
        }
    }

    public void setListener(MatchClickListener listener) {
        this.listener = listener;
    }

    public void setLeagues(List<LeaguePopular> leagues) {
        // A null or empty list leaves the current items as they are, but still notifies.
        if (leagues != null && leagues.size() > 0) {
            items.clear();
            // Add league popular
            items.addAll(leagues);

            // Add ads
            // The audience ad row goes in as the fourth item, so it needs at least three leagues.
            if (items != null && items.size() > 2) {
                // With 5 leagues, items become [L0, L1, L2, ad, L3, L4]. With exactly 3 leagues,
                // the ad is appended at index 3.
                BaseObject baseObject = new BaseObject(98);
                items.add(3, baseObject);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any view type other than 97 or 98 is shown as a league row (10).
        return (items.get(position).getViewType() == viewTypeAdMob ?
                viewTypeAdMob : (
                        items.get(position).getViewType() == 98 ?
                                98 : viewTypeLeague));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            // These case labels compile because the fields are final ints with constant
            // initializers.
            case viewTypeLeague: //league
                view = inflater.inflate(R.layout.item_league_popular, parent, false);
                viewHolder = new LeagueViewHolder(view);
                break;
            case viewTypeAdMob: // ADMOB
                view = inflater.inflate(R.layout.item_native_admob, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
            case 98: // AUDIENCE
                view = inflater.inflate(R.layout.item_native_audience, parent, false);
                viewHolder = new FacebookAdViewHolder(context, view, R.string.native_ad_audience_leaguepopular);
                ((FacebookAdViewHolder) viewHolder).setListener(this);
                break;
        }
        // Null for other view types, which getItemViewType never returns.
        return viewHolder;
    }

    @Override
    public void onAdError() {
        // The view type of the same object is flipped rather than the object being replaced. The
        // size check keeps get(3) within bounds.
        if (items != null && items.size() > 3
                && items.get(3).getViewType() == 98) {
            items.get(3).setViewType(viewTypeAdMob);
            notifyItemChanged(3);
        }
    }

    private class LeagueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView logoView;
        TextView nameView;

        LeagueViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            // The cast holds only for items whose view type is neither 97 nor 98, which is how
            // getItemViewType routes them here.
            LeaguePopular leaguePopular = (LeaguePopular) items.get(position);
            Glide.with(context).load(leaguePopular.getLeagueLogo()).into(logoView);
            nameView.setText(leaguePopular.getNAME());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The adapter position counts the ad row, so any league after index 3 is one
                // higher than its index in the list given to setLeagues.
                listener.onItemClick(items.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

}
