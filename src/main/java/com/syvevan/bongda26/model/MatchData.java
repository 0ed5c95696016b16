/*
 * Wraps a list of MatchLeague entries from the "data" key and a Thongke object from "thongke",
 * whose only value is the string dangda. Either stays null when its key is missing from the JSON.
 */
package com.syvevan.bongda26.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MatchData {

    @SerializedName("data")
    private ArrayList<MatchLeague> data;

    @SerializedName("thongke")
    private Thongke thongke;

    public ArrayList<MatchLeague> getData() {
        return data;
    }

    public Thongke getThongke() {
        return thongke;
    }

    public void setData(ArrayList<MatchLeague> data) {
        this.data = data;
    }

    public void setThongke(Thongke thongke) {
        this.thongke = thongke;
    }

    /**
     * A non-static inner class, so an instance created directly needs an enclosing MatchData.
     */
    public class Thongke {
        private String dangda;

        public String getDangda() {
            return dangda;
        }

        public void setDangda(String dangda) {
            this.dangda = dangda;
        }
    }
}
