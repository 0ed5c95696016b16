/*
 * Lists match videos with one native ad row inserted at position 1. setVideos copies the list and
 * puts a BaseObject of type 98 after the first video. getItemViewType folds every type other than
 * 97 and 98 into the video type 10, so all other items bind as videos. If the ad fails to load,
 * onAdError changes the item at position 1 to type 97, so it rebinds as an AdViewHolder. Tapping a
 * video row sends the Video and its position to the MatchClickListener.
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
import com.bumptech.glide.request.RequestOptions;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FacebookAdViewHolder.AdErrorListener {

    /**
     * 10 is the type for video rows, while 97 and 98 are the same ad row types MatchListAdapter
     * uses.
     */
    private final int typeVideo = 10;
    private final int typeAdmob = 97;
    private final int typeAudience = 98;
    private LayoutInflater inflater;
    private Context context;
    private List<BaseObject> videos;
    private MatchClickListener clickListener;

    public VideoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        videos = new ArrayList<>();

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows load or refresh their ad on every bind, and every other row binds as a video.
        if (getItemViewType(position) == typeAdmob) {
            ((AdViewHolder) holder).loadAd();
        } else if (getItemViewType(position) == typeAudience) {
            ((FacebookAdViewHolder) holder).refresh();
        } else {
            ((VideoViewHolder) holder).bind(position);
        }
    }

    public void setClickListener(MatchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setVideos(List<Video> values) {
        // A null or empty list leaves the current rows in place and triggers no redraw.
        if (values == null || values.size() <= 0) return;
        videos.clear();
        videos.addAll(values);
        if (videos != null && videos.size() > 0) {
            BaseObject baseObject = new BaseObject(typeAudience);
            // For example, 3 videos give 4 rows: video, ad, video, video.
            videos.add(1, baseObject);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A Video's own view type counts only when it is 97 or 98; any other value is reported as
        // 10.
        if (videos.get(position).getViewType() == typeAdmob) return typeAdmob;
        if (videos.get(position).getViewType() == typeAudience) return typeAudience;
        return typeVideo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) { // Choose the right View Holder
            case typeVideo:
                view = inflater.inflate(R.layout.item_video_match, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case typeAudience:
                view = inflater.inflate(R.layout.item_native_audience, parent, false);
                // This ad holder takes its own string resource, separate from the one
                // MatchListAdapter passes.
                FacebookAdViewHolder adHolder = new FacebookAdViewHolder(context, view, R.string.native_ad_audience_video);
                holder = adHolder;
                // Registers the adapter so that a failed ad load reaches onAdError.
                adHolder.setListener(this);
                break;
            case typeAdmob:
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
        // Checks only position 1, where setVideos puts the ad. Changing the type and calling
        // notifyItemChanged makes RecyclerView create an AdViewHolder for that row.
        if (videos != null && videos.size() > 1) {
            if (videos.get(1).getViewType() == typeAudience) {
                videos.get(1).setViewType(typeAdmob);
                notifyItemChanged(1);
            }
        }
    }


    private class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView thumbnail;
        TextView titleText;
        TextView dateText;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            // Only rows typed 10 reach this bind, so the item here is expected to be a Video.
            Video video = (Video) videos.get(position);
            // A plain colour fills the thumbnail while the image loads and when it fails to load.
            Glide.with(context).load(video.getAvatar())
                    .apply(new RequestOptions().placeholder(R.color.colorWhiteMilk).error(R.color.colorWhiteMilk))
                    .into(thumbnail);
            titleText.setText(video.getEventName());
            dateText.setText(video.getCreateDate());
        }


        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // Passes the Video at the holder's current adapter position, if a listener is set.
                clickListener.onItemClick(videos.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
