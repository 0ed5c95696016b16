/*
 * Models a titled standings table: a title plus a list of Rank rows, each row one team's entry.
 * Every statistic in a row is held as a String, so sorting or arithmetic must parse it first;
 * compared as text, "10" sorts before "9". Rank is a non-static inner class, so a row created by
 * hand needs an enclosing RankTable instance.
 */
package com.syvevan.bongda26.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RankTable extends BaseObject implements Serializable {
    private String Title;

    /**
     * The annotation fixes the Gson key to Data, matching the capitalised field name, so the key
     * stays the same even if the field is renamed.
     */
    @SerializedName("Data")
    private ArrayList<Rank> Data;
    public class Rank extends BaseObject implements Serializable {
        String GroupID;
        String DataH;
        String DataB;
        String DataT;
        String DataD;
        String DataHS;
        String DataST;
        String TeamName;
        String Logo;
        String TeamID;
        /**
         * ID and TeamID are separate strings, so the row's own identifier is distinct from the
         * team's.
         */
        String ID;
        /**
         * color is the only non-string field and defaults to false; nothing here derives it from
         * the other fields, so the caller decides its value.
         */
        boolean color;

        public String getTeamID() {
            return TeamID;
        }

        public void setTeamID(String teamId) {
            TeamID = teamId;
        }

        public boolean isColor() {
            return color;
        }

        public void setColor(boolean color) {
            this.color = color;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        public String getGroupID() {
            return GroupID;
        }

        public void setGroupID(String groupId) {
            GroupID = groupId;
        }

        public String getDataH() {
            return DataH;
        }

        public void setDataH(String dataH) {
            DataH = dataH;
        }

        public String getDataB() {
            return DataB;
        }

        public void setDataB(String dataB) {
            DataB = dataB;
        }

        public String getDataT() {
            return DataT;
        }

        public void setDataT(String dataT) {
            DataT = dataT;
        }

        public String getDataD() {
            return DataD;
        }

        public void setDataD(String dataD) {
            DataD = dataD;
        }

        public String getDataHS() {
            return DataHS;
        }

        public void setDataHS(String dataHS) {
            DataHS = dataHS;
        }

        public String getDataST() {
            return DataST;
        }

        public void setDataST(String dataST) {
            DataST = dataST;
        }

        public String getTeamName() {
            return TeamName;
        }

        public void setTeamName(String teamName) {
            TeamName = teamName;
        }



        public String getID() {
            return ID;
        }

        public void setID(String id) {
            ID = id;
        }
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public ArrayList<Rank> getData() {
        return Data;
    }

    public void setData(ArrayList<Rank> data) {
        Data = data;
    }
}
