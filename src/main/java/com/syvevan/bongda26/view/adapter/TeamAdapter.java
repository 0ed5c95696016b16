/*
 * Lists teams in a RecyclerView, each row with a logo, a name and a follow check box ticked when
 * AppPreferences holds the team. Tapping the follow area sends a ScheduleTeamRequest with flag 1
 * to follow or 0 to unfollow, and flips the box at once. The team is written to or removed from
 * preferences only on result code 0; otherwise the box is flipped back. Tapping anywhere else in
 * the row passes the team and its position to the MatchClickListener.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.syvevan.bongda26.AppBase;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.ResultSchedule;
import com.syvevan.bongda26.model.TeamData;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.service.ScheduleTeamRequest;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater inflater;
    MatchClickListener listener;
    AppPreferences prefs;
    Context context;
    /**
     * The adapter's own list; setTeams copies entries into it, so later changes to the caller's
     * list do not reach the rows.
     */
    List<TeamData.Detail> teams;

    public TeamAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        teams = new ArrayList<>();
        this.context = context;
        prefs = new AppPreferences(context);
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so onCreateViewHolder's default branch inflates a team row
        // for every position.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                View v = inflater.inflate(R.layout.item_team, parent, false);
                return new TeamViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TeamViewHolder) holder).bind(position);
    }

    public void setOnTeamClickListener(MatchClickListener listener) {
        this.listener = listener;
    }

    public void setTeams(List<TeamData.Detail> teams) {
        // Null or empty input keeps the current rows, but notifyDataSetChanged still runs, so this
        // method cannot empty the list.
        if (teams != null && teams.size() > 0) {
            this.teams.clear();
            this.teams.addAll(teams);
        }
        notifyDataSetChanged();
    }

    private class TeamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View alarmLayout;
        CheckBox alarmCheckBox;
        TextView nameText;
        ImageView logoImage;

        TeamViewHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_logo);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            alarmLayout = itemView.findViewById(R.id.ln_alarm);
            alarmCheckBox = (CheckBox) itemView.findViewById(R.id.cb_alarm);
            alarmLayout.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * The box is ticked before the request is sent. The team is saved only on result code 0,
         * and any other result or an error unticks it while this row still shows the team (a
         * reused row is bound from prefs). When the follow limit is reached, nothing is sent and
         * a toast is shown instead.
         */
        private void followTeam(final TeamData.Detail team) {
            if (prefs.canAddTeam()) {
                alarmCheckBox.setChecked(true);
                ScheduleTeamRequest request = new ScheduleTeamRequest(context);
                // Flag 1 asks the server to follow this team for the device token held in AppBase.
                request.schedule(AppBase.deviceToken, team.getTeamID(), 1);
                request.setListener(new ResponseListener() {
                    @Override
                    public void onResult(Object result) {
                        ResultSchedule resultSchedule = (ResultSchedule) result;
                        if (resultSchedule != null && resultSchedule.getCode() == 0) {
                            // The whole team object is stored as Gson JSON, keyed by its team id.
                            String teamString = new Gson().toJson(team);
                            prefs.saveTeam(team.getTeamID(), teamString);
                        } else if (teams.indexOf(team) == getAdapterPosition()) {
                            alarmCheckBox.setChecked(false);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (teams.indexOf(team) == getAdapterPosition())
                            alarmCheckBox.setChecked(false);
                    }
                });
            }
            else {
                ToastHelper.showToast(context,
                        context.getString(R.string.ban_chi_theo_doi_duoc_doi), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Works like followTeam in reverse: it unticks at once, removes the saved team only on
         * code 0, and ticks the box again on any other result or an error while this row still
         * shows the team. No limit check applies to unfollowing.
         */
        private void unfollowTeam(final TeamData.Detail team) {
            alarmCheckBox.setChecked(false);
            ScheduleTeamRequest request = new ScheduleTeamRequest(context);
            // Flag 0 asks the server to stop following this team.
            request.schedule(AppBase.deviceToken, team.getTeamID(), 0);
            request.setListener(new ResponseListener() {
                @Override
                public void onResult(Object result) {
                    ResultSchedule resultSchedule = (ResultSchedule) result;
                    if (resultSchedule != null && resultSchedule.getCode() == 0) {
                        prefs.removeTeam(team.getTeamID());
                    } else if (teams.indexOf(team) == getAdapterPosition()) {
                        alarmCheckBox.setChecked(true);
                    }
                }

                @Override
                public void onError(String error) {
                    if (teams.indexOf(team) == getAdapterPosition())
                        alarmCheckBox.setChecked(true);
                }
            });
        }

        void bind(int position) {
            TeamData.Detail team = teams.get(position);
            Glide.with(context).load(team.getLogo()).into(logoImage);
            nameText.setText(team.getTeamName());
            // The box state comes from prefs rather than from any toggle still pending, so a
            // reused row shows the saved state of the team it now displays.
            alarmCheckBox.setChecked(prefs.hasTeam(team.getTeamID()));
        }

        @Override
        public void onClick(View v) {
            TeamData.Detail team = teams.get(getAdapterPosition());
            if (v.equals(alarmLayout)) {
                // The choice reads prefs, not the check box, so while a follow request is still
                // pending the team still counts as not followed.
                if (prefs.hasTeam(team.getTeamID())) {
                    unfollowTeam(team);
                } else {
                    followTeam(team);
                }
            } else {
                // Any click outside the follow area reaches the listener with the team and the
                // current adapter position.
                if (listener != null) {
                    listener.onItemClick(team, getAdapterPosition());
                }
            }
        }
    }
}
