/*
 * Carries one league response: rank rows, three match lists (gameWeek, KQ and LTD) and a Detail
 * with two ints, each bound by @SerializedName to its JSON key. teams has no annotation and holds
 * TeamData.Detail entries. Nothing here links the lists or checks the Detail values.
 */
package com.syvevan.bongda26.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LeagueData {

    @SerializedName("rank")
    private ArrayList<RankTable> rank;
    @SerializedName("gameWeek")
    private ArrayList<Match> gameWeek;
    @SerializedName("detail")
    private Detail detail;
    /**
     * Gson matches keys case-sensitively, so the JSON must spell these exactly as "KQ" and "LTD".
     */
    @SerializedName("KQ")
    private ArrayList<Match> KQ;
    @SerializedName("LTD")
    private ArrayList<Match> LTD;

    /**
     * Without an annotation, this field is bound by Gson's naming policy (by default the field
     * name) or filled through setTeams.
     */
    private ArrayList<TeamData.Detail> teams;

    public Detail getDetail() {
        return detail;
    }

    public ArrayList<Match> getGameWeek() {
        return gameWeek;
    }

    public ArrayList<Match> getKQ() {
        return KQ;
    }

    public ArrayList<Match> getLTD() {
        return LTD;
    }

    public ArrayList<RankTable> getRank() {
        return rank;
    }

    public ArrayList<TeamData.Detail> getTeams() {
        return teams;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setGameWeek(ArrayList<Match> gameWeek) {
        this.gameWeek = gameWeek;
    }

    public void setKQ(ArrayList<Match> KQ) {
        this.KQ = KQ;
    }

    public void setLTD(ArrayList<Match> LTD) {
        this.LTD = LTD;
    }

    public void setRank(ArrayList<RankTable> rank) {
        this.rank = rank;
    }

    public void setTeams(ArrayList<TeamData.Detail> teams) {
        this.teams = teams;
    }

    public class Detail {
        /**
         * The capitalised field names mean that by-name binding needs keys spelled "GameWeek" and
         * "MaxGameWeek"; the setters reach them without this because the parameters differ in
         * case.
         */
        int GameWeek;
        int MaxGameWeek;

        public int getGameWeek() {
            return GameWeek;
        }

        public int getMaxGameWeek() {
            return MaxGameWeek;
        }

        public void setGameWeek(int gameWeek) {
            GameWeek = gameWeek;
        }

        public void setMaxGameWeek(int maxGameWeek) {
            MaxGameWeek = maxGameWeek;
        }
    }

}
