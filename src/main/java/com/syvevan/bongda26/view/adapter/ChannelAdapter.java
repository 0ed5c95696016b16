/*
 * Shows live channels in a RecyclerView, grouped under header rows, with one ad row. setChannels
 * flattens the channel list into items. It adds a header string each time the group changes, then
 * inserts the audience ad marker at index 2. getItemViewType maps each item to 1, 97, 98 or 99,
 * and onCreateViewHolder and onBindViewHolder dispatch on those values. If the audience ad fails,
 * onAdError swaps its marker for the AdMob marker in the same slot. Row clicks reach the
 * MatchClickListener with a link number.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * items mixes group header strings, Channel objects and ad marker strings, and getItemViewType
 * tells them apart by type and text.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FacebookAdViewHolder.AdErrorListener {
    private Context context;
    /**
     * A raw list, since it holds group Strings, marker Strings and Channel objects together.
     */
    private List items;
    private LayoutInflater inflater;
    /**
     * Set through setListener. While it is null, a click throws inside onClick, and that exception
     * is caught and printed there.
     */
    private MatchClickListener listener;

    /**
     * A group named exactly like a marker would be drawn as an ad, because getItemViewType
     * compares text.
     */
    private final String adMobMarker = "NATIVE_AD_MOB";
    /**
     * setChannels inserts this marker, and onAdError replaces it with adMobMarker.
     */
    private final String audienceMarker = "NATIVE_AD_AUDIENCE";

    public ChannelAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type values are 1 for a channel, 97 for AdMob, 98 for the audience ad and 99
        // for a header. They must match getItemViewType and the switch in onCreateViewHolder.
        if (getItemViewType(position) ==  99) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.bind(position);
        } else if (getItemViewType(position) ==  1) { // Live Channel
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
            channelViewHolder.bind(position);
        } else if (getItemViewType(position) ==  97) { // Admob
            AdViewHolder adMobViewHolder = (AdViewHolder) holder;
            // The ad is loaded again on every bind, including when a recycled row scrolls back
            // into view.
            adMobViewHolder.loadAd();
        }
        else if (getItemViewType(position) ==  98) { // Audience
            FacebookAdViewHolder audienceAdViewHolder = (FacebookAdViewHolder) holder;
            audienceAdViewHolder.refresh();
        }
    }

    public void setListener(MatchClickListener listener) {
        this.listener = listener;
    }

    public void setChannels(List<Channel> channels) {
        items = new ArrayList();
        // A header is added only when a group differs from the previous one, so channels of one
        // group must be adjacent to share a header. Because this starts as "", a first channel
        // with group "" gets no header. For example, groups A, A, B give [A, ch1, ch2, B, ch3].
        String group = "";
        for (int i = 0; i < channels.size(); i++) {
            if (!group.equals(channels.get(i).getGroup())) {
                group = channels.get(i).getGroup();
                items.add(group);
            }
            items.add(channels.get(i));
        }

        // Add quang cao
        if (items != null) {
            // Needing more than one item keeps index 2 valid for add. With exactly two items, the
            // marker is appended at the end. For the example above, the result is [A, ch1, marker,
            // ch2, B, ch3].
            if (items.size() > 1) {
                items.add(2, audienceMarker);
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Channel is checked first. Among strings, anything that is not a marker counts as a
        // header (99).
        return (items.get(position) instanceof Channel ? 1 :
                items.get(position).toString().equals(adMobMarker) ? 97 :
                        items.get(position).toString().equals(audienceMarker) ? 98 :
                                99);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1: //channel
                view = inflater.inflate(R.layout.item_live, parent, false);
                viewHolder = new ChannelViewHolder(view);
                break;
            case 97: //admob
                view = inflater.inflate(R.layout.item_native_admob, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
            case 98: //audience
                view = inflater.inflate(R.layout.item_native_audience, parent, false);
                viewHolder = new FacebookAdViewHolder(context, view, R.string.native_ad_audience_live);
                ((FacebookAdViewHolder) viewHolder).setListener(this);
                break;
            case 99: //header
                view = inflater.inflate(R.layout.item_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
        }
        // Null for other view types, which getItemViewType never returns.
        return viewHolder;
    }

    @Override
    public void onAdError() {
        // The swap happens only while index 2 still holds the audience marker, so a repeat error
        // or a rebuilt list without the marker does nothing. notifyItemChanged makes the slot
        // report type 97, so an AdViewHolder is created for it.
        if (items != null && items.size() > 2
                && items.get(2).equals(audienceMarker)) {
            items.remove(2);
            items.add(2, adMobMarker);
            notifyItemChanged(2);
        }
    }

    private class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox liveCheck;

        TextView titleView, timeView, dateView, link1View, link2View, link3View;

        ChannelViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.txt_title);
            liveCheck = (CheckBox) itemView.findViewById(R.id.cb_live);
            timeView = (TextView) itemView.findViewById(R.id.txt_time);
            dateView = (TextView) itemView.findViewById(R.id.txt_date);
            link1View = (TextView) itemView.findViewById(R.id.txt_link1);
            link2View = (TextView) itemView.findViewById(R.id.txt_link2);
            link3View = (TextView) itemView.findViewById(R.id.txt_link3);

            link1View.setOnClickListener(this);
            link2View.setOnClickListener(this);
            link3View.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            Channel channel = (Channel) items.get(position);
            titleView.setText(channel.getName());

            // The checkbox is checked exactly when the logo string is non-null and non-empty.
            if (channel.getLogo() != null && !channel.getLogo().equals("")) {
                liveCheck.setChecked(true);
            } else {
                liveCheck.setChecked(false);
            }

            timeView.setText(channel.getTime());

            dateView.setText(channel.getDate());

            if (channel.getLinks() != null) {
                // Two or more links show all three link views, exactly one link shows the first
                // two, and no list or an empty list hides all three.
                if (channel.getLinks().size() >= 2) {
                    link1View.setVisibility(View.VISIBLE);
                    link2View.setVisibility(View.VISIBLE);
                    link3View.setVisibility(View.VISIBLE);
                } else if (channel.getLinks().size() == 1) {
                    link1View.setVisibility(View.VISIBLE);
                    link2View.setVisibility(View.VISIBLE);
                    link3View.setVisibility(View.GONE);
                } else {
                    link1View.setVisibility(View.GONE);
                    link2View.setVisibility(View.GONE);
                    link3View.setVisibility(View.GONE);
                }
            } else {
                link1View.setVisibility(View.GONE);
                link2View.setVisibility(View.GONE);
                link3View.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // The three link views pass 1..3, and a tap elsewhere on the row passes 0.
                // Exceptions, such as a null listener or items.get with NO_POSITION during layout,
                // are caught and printed.
                switch (v.getId()) {
                    case R.id.txt_link1:
                        listener.onItemClick(items.get(getAdapterPosition()), 1);
                        break;

                    case R.id.txt_link2:
                        listener.onItemClick(items.get(getAdapterPosition()), 2);
                        break;

                    case R.id.txt_link3:
                        listener.onItemClick(items.get(getAdapterPosition()), 3);
                        break;

                    default:
                        listener.onItemClick(items.get(getAdapterPosition()), 0);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerView = (TextView) itemView.findViewById(R.id.txt_header);
        }

        void bind(int position) {
            // The header text is the group string that setChannels stored.
            headerView.setText(items.get(position).toString());
        }
    }


}
