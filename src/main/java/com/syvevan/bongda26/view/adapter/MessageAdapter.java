/*
 * Shows chat messages from a Firebase query. Messages whose id equals MainActivity.userId use the
 * right-hand layout, and all others use the left. getItemViewType chooses the layout,
 * onCreateViewHolder inflates it, and populateViewHolder binds the message at that position. Ids
 * that match one of the four admin ids are shown as "Admin" in red.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.Query;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Message;
import com.syvevan.bongda26.utils.DateUtils;

public class MessageAdapter extends FirebaseRecyclerAdapter<Message, RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    Context context;

    public MessageAdapter(Context context, Query query) {
        // Layout 0 and a null holder class are given because onCreateViewHolder inflates its own
        // layouts for both types it uses.
        super(Message.class, 0, null, query);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void populateViewHolder(RecyclerView.ViewHolder holder, Message model, int position) {
        // The cast holds because getItemViewType only returns 0 or 1, and both build a
        // MessageViewHolder.
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        messageViewHolder.bind(position);
    }

    /**
     * A message with a null id is always type 0, even when userId is null.
     */
    @Override
    public int getItemViewType(int position) {
        Message model = getItem(position);

        // own messages are shown on the right
        return model.getId() != null && model.getId().equals(MainActivity.userId) ?
                1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_message_left, parent, false);
                viewHolder = new MessageViewHolder(view);
                break;

            case 1:

                view = inflater.inflate(R.layout.item_message_right, parent, false);
                viewHolder = new MessageViewHolder(view);
                break;
            default:
                // Reached only for view types other than 0 and 1, which getItemViewType does not
                // return.
                viewHolder = super.onCreateViewHolder(parent, viewType);

        }
        return viewHolder;
    }

    private class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, contentView, dateView;

        MessageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            contentView = (TextView) itemView.findViewById(R.id.txt_content);
            dateView = (TextView) itemView.findViewById(R.id.txt_date);
        }

        void bind(int position) {
            Message message = MessageAdapter.this.getItem(position);
            // A null id skips the admin check and shows the sender's own name in black.
            if (message.getId() != null && (message.getId().equals(MainActivity.adminId1) ||
                    message.getId().equals(MainActivity.adminId2) ||
                    message.getId().equals(MainActivity.adminId3) || message.getId().equals(MainActivity.adminId4))) {
                nameView.setText("Admin");
                nameView.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            } else {
                nameView.setText(message.getName());
                nameView.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack));
            }
            contentView.setText(message.getText());
            // The timestamp is shown in the format from DateUtils.formatMatchTime.
            dateView.setText(DateUtils.formatMatchTime(message.getTimestamp()));
        }
    }
}
