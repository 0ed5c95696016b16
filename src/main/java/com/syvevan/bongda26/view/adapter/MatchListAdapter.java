/*
 * Shows a paged list of league headers and matches, plus a trailing loading row and native ad
 * rows; each BaseObject carries its own view type (0 league, 1 match, 99 loading, 98
 * FacebookAdViewHolder ad, 97 AdViewHolder ad). setItems replaces the whole list. attachLoadMore
 * watches scrolling and asks the LoadMoreListener for more rows near the end, and appendItems
 * swaps the trailing loading row for the next batch. The loadingMore and reachedEnd flags gate
 * these calls, and any batch under 10 items ends paging. Match rows show state, odds, a bold
 * favoured team and a reminder toggle backed by ScheduleManager.
 */
package com.syvevan.bongda26.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.Match;
import com.syvevan.bongda26.model.MatchLeague;
import com.syvevan.bongda26.utils.ScheduleManager;
import com.syvevan.bongda26.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ScheduleManager.ScheduleCallback, FacebookAdViewHolder.AdErrorListener {

    private Typeface boldTypeface;
    private Typeface normalTypeface;
    private LayoutInflater inflater;
    private Context context;
    private List<BaseObject> items;
    private LeagueClickListener leagueClickListener;
    private MatchClickListener matchClickListener;
    private ScheduleManager followManager;
    /**
     * True from the moment the scroll listener calls onLoadMore until appendItems runs; while it
     * is set, further scrolling cannot request another page.
     */
    private boolean loadingMore;
    /**
     * Once true, no loading row is added and scrolling stops requesting pages; only resetState, or
     * a setItems or appendItems given 10 or more items, clears it.
     */
    private boolean reachedEnd;
    /**
     * True after resetState or an empty setItems, false after a non-empty setItems; appendItems
     * leaves it unchanged.
     */
    private boolean emptyState;
    private Gson gson;

    public MatchListAdapter(Context context) {
        // Both typefaces are made once here and swapped per row in bind, rather than created for
        // each row.
        boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        normalTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        // Touches only the three paging flags, so it is safe to call before the other fields are
        // set.
        resetState();
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        followManager = ScheduleManager.create(context);
        gson = new Gson();
        // Registers this adapter for ScheduleManager callbacks, so a failed reminder change reaches
        // onScheduleFailed and redraws the rows.
        followManager.setCallback(this);
    }

    /**
     * Returns -1 for a line that reads "0:0" once spaces are removed; otherwise returns the index
     * of the first '0' in the trimmed text, for example "0:1" gives 0 (home bold) and "1:0" gives
     * 2 (away bold); text with no '0' gives -1, so neither name is bold.
     */
    private int favoredSide(String rateStr) {
        if (rateStr.trim().replace(" ", "").equals("0:0")) return -1;
        return rateStr.trim().indexOf('0');
    }

    /**
     * The loading row always goes at the end, because appendItems removes the last item as the
     * loading row before adding the next batch.
     */
    private void addLoadingItem() {
        BaseObject baseObject = new BaseObject();
        baseObject.setViewType(99);
        items.add(baseObject);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // League and match rows are matched by holder class, ad rows by view type; a loading row
        // matches none of these branches and binds nothing.
        if (holder instanceof LeagueViewHolder) {
            ((LeagueViewHolder) holder).bind(position);
        } else if (holder instanceof MatchViewHolder) {
            ((MatchViewHolder) holder).bind(position);
        } else if (getItemViewType(position) == 98) {
            ((FacebookAdViewHolder) holder).refresh();
        } else if (getItemViewType(position) == 97) {
            ((AdViewHolder) holder).loadAd();
        }
    }

    public void setLeagueClickListener(LeagueClickListener leagueClickListener) {
        this.leagueClickListener = leagueClickListener;
    }

    public void setMatchClickListener(MatchClickListener matchClickListener) {
        this.matchClickListener = matchClickListener;
    }

    public void attachLoadMore(final LoadMoreListener listener, RecyclerView recyclerView) {
        // The cast requires the RecyclerView to use a LinearLayoutManager, since
        // findLastVisibleItemPosition comes from that class.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleThreshold = 2;
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires once the last visible row is within 2 of the end, for example 30 rows with
                // row 28 visible gives 30 <= 30, and it then holds off until appendItems clears
                // loadingMore.
                if (!loadingMore && !reachedEnd && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    listener.onLoadMore();
                    loadingMore = true;
                }
            }
        });
    }

    public void setItems(List<BaseObject> values) {
        // An empty or null list clears the rows and marks the adapter empty, leaving reachedEnd as
        // it was.
        if (values == null || values.size() == 0) {
            items.clear();
            notifyDataSetChanged();
            emptyState = true;
            return;
        }
        items.clear();
        items.addAll(values);
        // For example, 12 items give 13 rows with a loading row last, while 8 items, or any count
        // after reachedEnd is already true, give no loading row and end paging.
        if (values.size() < 10 || reachedEnd) {
            reachedEnd = true;
        } else {
            addLoadingItem();
            reachedEnd = false;
        }
        notifyDataSetChanged();
        emptyState = false;
    }

    public void setHasMore(boolean hasMore) {
        // setItems and appendItems both read this flag, so it must be set before them to take
        // effect.
        reachedEnd = !hasMore;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the model itself, so a type not handled in onCreateViewHolder
        // makes that method return null.
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) { // Choose the right View Holder
            case 0:
                view = inflater.inflate(R.layout.item_match_header, parent, false);
                holder = new LeagueViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_match, parent, false);
                holder = new MatchViewHolder(view);
                break;
            case 99:
                view = inflater.inflate(R.layout.layout_loading, parent, false);
                holder = new LoadingViewHolder(view);
                break;
            case 98:
                view = inflater.inflate(R.layout.item_native_audience, parent, false);
                FacebookAdViewHolder adHolder = new FacebookAdViewHolder(context, view, R.string.native_ad_audience_kqltd);
                holder = adHolder;
                // Registers the adapter so that a failed ad load reaches onAdError and the ad row
                // can be switched.
                adHolder.setListener(this);
                break;
            case 97:
                view = inflater.inflate(R.layout.item_native_admob, parent, false);
                holder = new AdViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onAdError() {
        // Checks only position 2. Changing the item's type and calling notifyItemChanged makes
        // RecyclerView create an AdViewHolder there in place of the failed ad holder.
        if (items != null && items.size() > 2) {
            if (items.get(2).getViewType() == 98) {
                items.get(2).setViewType(97);
                notifyItemChanged(2);
            }
        }
    }

    public void appendItems(List<BaseObject> values) {
        if (reachedEnd || values == null || values.size() <= 0) {
            // Drops the last row, expected to be the loading row, without adding anything, so the
            // list ends at the last loaded match.
            items.remove(items.size() - 1);
            reachedEnd = true;
        } else {
            items.remove(items.size() - 1);
            items.addAll(values);
            // A batch of 10 or more items gets a new loading row, so paging continues; a smaller
            // batch ends it.
            if (values.size() >= 10) {
                addLoadingItem();
                reachedEnd = false;
            } else {
                reachedEnd = true;
            }
        }
        // Cleared here, in both branches, so the next scroll near the end can request another
        // page.
        loadingMore = false;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return emptyState;
    }

    public void resetState() {
        // Call before loading a fresh first page: setItems keeps reachedEnd once it is true, so a
        // stale end flag would stop the new list from getting a loading row.
        loadingMore = false;
        reachedEnd = false;
        emptyState = true;
    }

    @Override
    public void onScheduleFailed() {
        // Redraws all rows so each checkbox again reads the real subscription state from
        // followManager in bind.
        notifyDataSetChanged();
    }

    private class LeagueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;
        ImageView logoView;

        LeagueViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
            itemView.setOnClickListener(this);
        }

        /**
         * The item at this position must be a MatchLeague, which holds while onCreateViewHolder
         * only builds this holder for type 0.
         */
        void bind(int position) {
            MatchLeague league = (MatchLeague) items.get(position);
            nameText.setText(league.getLeagueName());
            Glide.with(context).load(league.getLeagueLogo()).into(logoView);
        }


        @Override
        public void onClick(View view) {
            if (leagueClickListener != null) {
                // Passes the clicked league row and its current adapter position.
                leagueClickListener.onLeagueClick(items.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class MatchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dateText;
        TextView timeText;
        TextView homeNameText;
        TextView awayNameText;
        ImageView homeLogo;
        ImageView awayLogo;
        View stateView;
        View lineView;
        View alarmLayout;
        TextView hdrText;
        TextView hdhText;
        TextView hdaText;
        TextView oeText;
        TextView ovText;
        TextView udText;
        CheckBox alarmCheckBox;
        View oddsLayout;
        TextView startText;
        View liveIndicator;
        View tipIcon;

        private MatchViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            homeNameText = (TextView) itemView.findViewById(R.id.txt_home_name);
            awayNameText = (TextView) itemView.findViewById(R.id.txt_away_name);
            timeText = (TextView) itemView.findViewById(R.id.txt_time);
            homeLogo = (ImageView) itemView.findViewById(R.id.iv_logo_home);
            awayLogo = (ImageView) itemView.findViewById(R.id.iv_logo_away);
            liveIndicator = itemView.findViewById(R.id.iv_live);
            stateView = itemView.findViewById(R.id.view_state);
            lineView = itemView.findViewById(R.id.view_line);
            oddsLayout = itemView.findViewById(R.id.ln_odd);
            hdrText = (TextView) itemView.findViewById(R.id.txt_hdr);
            hdhText = (TextView) itemView.findViewById(R.id.txt_hdh);
            hdaText = (TextView) itemView.findViewById(R.id.txt_hda);
            oeText = (TextView) itemView.findViewById(R.id.txt_oe);
            ovText = (TextView) itemView.findViewById(R.id.txt_ov);
            udText = (TextView) itemView.findViewById(R.id.txt_ud);
            alarmLayout = itemView.findViewById(R.id.ln_alarm);
            alarmCheckBox = (CheckBox) itemView.findViewById(R.id.cb_alarm);
            startText = (TextView) itemView.findViewById(R.id.txt_start);
            tipIcon = itemView.findViewById(R.id.iv_tip);
            alarmLayout.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        private void bind(int position) {
            // The item must be a Match, which holds while only type 1 rows get this holder.
            Match match = (Match) items.get(position);
            // State 0 shows the live indicator, the minute and the bold score; state 1 shows the
            // kick-off time and enables the reminder; state 4 shows the bold score without the
            // live indicator; any other state shows "OFF" in gray.
            if (match.getMatchState() == 0) {
                liveIndicator.setVisibility(View.VISIBLE);
                String time;
                if (match.getMatchPeriod().equals("HT")) {
                    time = "HT";
                } else {
                    String minute = match.getMinutePlaying();
                    // For example, minute "45" with extra "2" shows "45+2'", and extra "0" shows
                    // "45'".
                    if (!match.getMinuteEx().equals("0")) {
                        minute = minute + "+" + match.getMinuteEx() + "'";
                    } else {
                        minute = minute + "'";
                    }
                    time = minute;
                }
                dateText.setText(time);
                stateView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
                timeText.setText(match.getScore());
                timeText.setTypeface(boldTypeface);
                alarmLayout.setEnabled(false);
                alarmCheckBox.setEnabled(false);
                startText.setVisibility(View.VISIBLE);
                startText.setText(match.getTime());
            } else if (match.getMatchState() == 1) {
                liveIndicator.setVisibility(View.GONE);
                stateView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTransparent));
                // The date is shown only when getUpComing is non-empty; otherwise the text is
                // blank.
                dateText.setText(match.getUpComing().equals("") ? "" : match.getDate());
                timeText.setText(match.getTime());
                timeText.setTypeface(normalTypeface);
                // The box mirrors ScheduleManager but stays disabled, so taps reach alarmLayout's
                // click listener instead of toggling the box itself.
                alarmCheckBox.setChecked(followManager.isSubscribed(match.getMatchID()));
                alarmLayout.setEnabled(true);
                alarmCheckBox.setEnabled(false);
                startText.setVisibility(View.GONE);
            } else if (match.getMatchState() == 4) {
                liveIndicator.setVisibility(View.GONE);
                stateView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
                dateText.setText(match.getUpComing().equals("") ? "" : match.getDate());
                timeText.setText(match.getScore());
                timeText.setTypeface(boldTypeface);
                alarmLayout.setEnabled(false);
                alarmCheckBox.setEnabled(false);
                startText.setVisibility(View.VISIBLE);
                startText.setText(match.getTime());
            } else {
                liveIndicator.setVisibility(View.GONE);
                stateView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGray));
                dateText.setText("OFF " + (match.getUpComing().equals("") ? "" : match.getDate()));
                timeText.setText(match.getTime());
                timeText.setTypeface(normalTypeface);
                alarmLayout.setEnabled(false);
                alarmCheckBox.setEnabled(false);
                startText.setVisibility(View.GONE);
            }

            // Hides the divider under the row marked isLast.
            if (match.isLast()) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            // Odds are shown only for states 0 and 1, and only the first odds entry is used.
            if (match.getOdds() != null && match.getOdds().size() > 0
                    && (match.getMatchState() == 1 || match.getMatchState() == 0)) {
                oddsLayout.setVisibility(View.VISIBLE);

                hdrText.setText(match.getOdds().get(0).getHdr());

                hdhText.setText(match.getOdds().get(0).getHdh());
                hdaText.setText(match.getOdds().get(0).getHda());

                ovText.setText(match.getOdds().get(0).getOv());
                oeText.setText(match.getOdds().get(0).getOe());
                udText.setText(match.getOdds().get(0).getUd());

            } else {
                oddsLayout.setVisibility(View.GONE);
            }

            homeNameText.setText(match.getHomeName());
            awayNameText.setText(match.getAwayName());
            // Both names are reset to normal first because holders are reused; without this, a
            // bold name from an earlier row would carry over.
            homeNameText.setTypeface(normalTypeface);
            awayNameText.setTypeface(normalTypeface);
            // Unlike the odds row, the bold name is applied in every match state whenever odds
            // exist.
            if (match.getOdds() != null && match.getOdds().size() > 0) {
                int side = favoredSide(match.getOdds().get(0).getHdr());
                if (side == 0) {
                    homeNameText.setTypeface(boldTypeface);
                } else if (side > 0) {
                    awayNameText.setTypeface(boldTypeface);
                }
            }
            // The no_team image shows while a logo loads and also when it fails to load.
            Glide.with(context).load(match.getHomeLogo())
                    .apply(new RequestOptions().placeholder(R.drawable.no_team).error(R.drawable.no_team)).into(homeLogo);
            Glide.with(context).load(match.getAwayLogo())
                    .apply(new RequestOptions().placeholder(R.drawable.no_team).error(R.drawable.no_team)).into(awayLogo);
            // Only state 0 or 1 matches whose getHasTip is 1 show the tip icon.
            tipIcon.setVisibility(match.getHasTip() == 1 && (match.getMatchState() == 0
                    || match.getMatchState() == 1) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            // Any exception, such as a failed cast or a bad position, is only printed, and the tap
            // is ignored.
            try {
                final Match match = (Match) items.get(getAdapterPosition());
                if (view.equals(alarmLayout)) {
                    // The match is serialized to JSON and passed to addReminder along with its
                    // IDs, names, time and date.
                    String jsonString = gson.toJson(match);
                    // Subscribing needs followManager.canAddReminder(); otherwise a toast is shown
                    // and the box stays unchecked. The box is updated before the manager call.
                    if (!followManager.isSubscribed(match.getMatchID())) {
                        if (followManager.canAddReminder()) {
                            alarmCheckBox.setChecked(true);
                            followManager.addReminder(match.getMatchID(),
                                    match.getHomeID(), match.getAwayID(),
                                    match.getHomeName() + " - " + match.getAwayName(),
                                    match.getTime(), match.getDate(), jsonString);
                        } else {
                            ToastHelper.showToast(context, context.getString(R.string.ban_chi_theo_doi_duoc_tran),
                                    Toast.LENGTH_SHORT);
                        }
                    } else {
                        alarmCheckBox.setChecked(false);
                        // Unsubscribing needs no check: the box is cleared and the reminder is
                        // cancelled with the same three IDs used when it was added.
                        followManager.cancelReminder(match.getMatchID(), match.getHomeID(), match.getAwayID());
                    }
                } else if (matchClickListener != null) {
                    // Taps anywhere else on the row go to the match listener, if one is set.
                    matchClickListener.onItemClick(match, getAdapterPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
