/*
 * Carries a match identifier together with a type and a code; code starts at 3 in each new
 * instance, while type starts at 0 and matchID at null until set.
 */
package com.syvevan.bongda26.model;

public class ResultSchedule {
    String matchID;
    int type;
    int code = 3;

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
