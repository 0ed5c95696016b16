/*
 * Groups one league's name, logo and identifier with its list of matches as a flat bean whose
 * fields stay null until set.
 */
package com.syvevan.bongda26.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MatchLeague extends BaseObject {

    private String  leagueName;
    private String leagueLogo;
    private String leagueId;
    /**
     * Pins the Gson key to dataMatch, so renaming the Java field leaves the mapped key unchanged;
     * the three string fields rely on their field names instead.
     */
    @SerializedName("dataMatch")
    private ArrayList<Match> dataMatch;

    public ArrayList<Match> getDataMatch() {
        return dataMatch;
    }

    public void setDataMatch(ArrayList<Match> dataMatch) {
        this.dataMatch = dataMatch;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getLeagueLogo() {
        return leagueLogo;
    }

    public void setLeagueLogo(String leagueLogo) {
        this.leagueLogo = leagueLogo;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }
}
