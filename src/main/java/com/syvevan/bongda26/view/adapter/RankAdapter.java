/*
 * Shows standings tables, where rows of type 0 are RankTable headers showing a title and rows of
 * any other type are RankTable.Rank team rows with six data columns. The type comes from each
 * BaseObject, and onCreateViewHolder and onBindViewHolder split on it the same way: 0 against
 * everything else. setData replaces the rows only when given a non-empty list, but it notifies in
 * every case. Both bind methods catch a failed cast and only print it, leaving the row showing
 * whatever it showed before.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.RankTable;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<BaseObject> rows;
    int offset = 0;

    public RankAdapter(Context context) {
        rows = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any non-zero type is bound as a team row, matching the default branch in
        // onCreateViewHolder.
        switch (getItemViewType(position)) {
            case 0:
                ((RankHeaderViewHolder)holder).bind(position);
                break;
            default:
                ((RankRowViewHolder)holder).bind(position);
                break;
        }
    }

    public void setData(List<BaseObject> data){
        // A null or empty list keeps the previous rows, so the table is never cleared here.
        if(data != null && data.size() != 0){
            rows.clear();
            rows.addAll(data);

        }
        // Runs even when the rows did not change, so the current rows are redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken straight from the model, with 0 meaning header.
        return rows.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType){
            case 0:
                // Header rows use their own layout, and every other type shares item_rank.
                view = inflater.inflate(R.layout.item_rank_header, parent, false);
                holder = new RankHeaderViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_rank, parent, false);
                holder = new RankRowViewHolder(view);
                break;
        }
        return  holder;
    }

    private class RankHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        RankHeaderViewHolder(View itemView){
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
        }

        void bind(int position){
            try {
                // If a type 0 item is not a RankTable, the cast fails, the error is printed and
                // the title keeps its old text.
                RankTable table = (RankTable) rows.get(position);
                titleText.setText(table.getTitle());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private class RankRowViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView dataStText;
        TextView dataTText;
        TextView dataHText;
        TextView dataBText;
        TextView dataHsText;
        TextView dataDText;
        View rowView;

        RankRowViewHolder(View itemView){
            super(itemView);
            // The whole row view is kept so that bind can colour its background.
            rowView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            dataStText = (TextView) itemView.findViewById(R.id.txt_data_st);
            dataTText = (TextView) itemView.findViewById(R.id.txt_data_t);
            dataHText = (TextView) itemView.findViewById(R.id.txt_data_h);
            dataBText = (TextView) itemView.findViewById(R.id.txt_data_b);
            dataHsText = (TextView) itemView.findViewById(R.id.txt_data_hs);
            dataDText = (TextView) itemView.findViewById(R.id.txt_data_d);
        }

        void bind(int position){
            try {
                // The cast must hold for every non-zero row, because the default branch sends all
                // of them here.
                RankTable.Rank rank = (RankTable.Rank) rows.get(position);
                // Both branches set a colour because holders are reused; a row with isColor false
                // would otherwise keep a highlight left over from another row.
                if(rank.isColor()){
                    rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRank));
                } else{
                    rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
                }
                nameText.setText(rank.getTeamName());
                // Each column shows the string its getter returns, unchanged.
                dataStText.setText(rank.getDataST());
                dataTText.setText(rank.getDataT());
                dataHText.setText(rank.getDataH());
                dataBText.setText(rank.getDataB());
                dataHsText.setText(rank.getDataHS());
                dataDText.setText(rank.getDataD());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
