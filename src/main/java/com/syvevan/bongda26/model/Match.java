/*
 * Holds one match as decoded data: ids, names and logos for both sides and the league, date and
 * time strings alongside a separate Date, an int matchState, the score and other status values as
 * strings, and a list of Odds rows. Only Odds carries @SerializedName; the other fields rely on
 * binding by name or on the setters. Match extends BaseObject and is Serializable, as is its
 * nested Odds, which holds seven strings.
 */
package com.syvevan.bongda26.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Match extends BaseObject implements Serializable {

    private String matchID;

    /**
     * date and time are raw strings and are never derived from datetime or the other way round;
     * setting one leaves the others unchanged, so code that moves a match must update every form.
     */
    private String date;

    private String time;

    private String leagueID;

    private String leagueLogo;

    private String leagueNameVN;
    private String homeID;
    private String awayID;
    private String homeName;
    private String awayName;
    private String homeLogo;
    private String awayLogo;

    /**
     * java.util.Date is mutable and getDatetime hands back the stored object, so changing it in
     * place changes this match.
     */
    private Date datetime;

    /**
     * A plain int with no check in the setter; it stays 0 if never set.
     */
    private int matchState;

    /**
     * score, matchPeriod, gameWeek, upComing and the two minute fields are strings, so no
     * arithmetic or ordering is done on them here.
     */
    private String score;

    private String matchPeriod;

    private String gameWeek;

    /**
     * The annotation binds the JSON key "Odds"; the capitalised field name is why setOdds can
     * assign it without this.
     */
    @SerializedName("Odds")
    private ArrayList<Odds> Odds;

    private int codeVideoMatch;

    private int hasTip;

    private String upComing;

    private String minutePlaying;

    private String minuteEx;

    public String getAwayID() {
        return awayID;
    }

    public String getAwayLogo() {
        return awayLogo;
    }

    public String getAwayName() {
        return awayName;
    }

    public int getCodeVideoMatch() {
        return codeVideoMatch;
    }

    public String getDate() {
        return date;
    }

    public Date getDatetime() {
        return datetime;
    }

    public String getGameWeek() {
        return gameWeek;
    }

    public int getHasTip() {
        return hasTip;
    }

    public String getHomeID() {
        return homeID;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getLeagueID() {
        return leagueID;
    }

    public String getLeagueLogo() {
        return leagueLogo;
    }

    public String getLeagueNameVN() {
        return leagueNameVN;
    }

    public String getMatchID() {
        return matchID;
    }

    public String getMatchPeriod() {
        return matchPeriod;
    }

    public int getMatchState() {
        return matchState;
    }

    public String getMinuteEx() {
        return minuteEx;
    }

    public String getMinutePlaying() {
        return minutePlaying;
    }

    public ArrayList<Odds> getOdds() {
        return Odds;
    }

    public String getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public String getUpComing() {
        return upComing;
    }

    public void setAwayID(String awayID) {
        this.awayID = awayID;
    }

    public void setAwayLogo(String awayLogo) {
        this.awayLogo = awayLogo;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public void setCodeVideoMatch(int codeVideoMatch) {
        this.codeVideoMatch = codeVideoMatch;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public void setGameWeek(String gameWeek) {
        this.gameWeek = gameWeek;
    }

    public void setHasTip(int hasTip) {
        this.hasTip = hasTip;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setLeagueID(String leagueID) {
        this.leagueID = leagueID;
    }

    public void setLeagueLogo(String leagueLogo) {
        this.leagueLogo = leagueLogo;
    }

    public void setLeagueNameVN(String leagueNameVN) {
        this.leagueNameVN = leagueNameVN;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setMatchPeriod(String matchPeriod) {
        this.matchPeriod = matchPeriod;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public void setMinuteEx(String minuteEx) {
        this.minuteEx = minuteEx;
    }

    public void setMinutePlaying(String minutePlaying) {
        this.minutePlaying = minutePlaying;
    }

    /**
     * The field and the parameter differ only in case, so the plain assignment reaches the field;
     * the list is stored as given.
     */
    public void setOdds(ArrayList<Odds> odds) {
        Odds = odds;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpComing(String upComing) {
        this.upComing = upComing;
    }

    /**
     * A non-static inner class: built by hand, it needs an enclosing Match, as in match.new
     * Odds(). Its fields are capitalised, so by-name binding needs keys spelled the same way.
     */
    public class Odds implements Serializable {
        private String Hda;
        private String Hdf;
        private String Hdh;
        private String Hdr;
        private String Oe;
        private String Ov;
        private String Ud;

        public String getHda() {
            return Hda;
        }

        public String getHdf() {
            return Hdf;
        }

        public String getHdh() {
            return Hdh;
        }

        public String getHdr() {
            return Hdr;
        }

        public String getOe() {
            return Oe;
        }

        public String getOv() {
            return Ov;
        }

        public String getUd() {
            return Ud;
        }

        /**
         * Each setter assigns a capitalised field from a lower-case parameter, so no this prefix
         * is needed.
         */
        public void setHda(String hda) {
            Hda = hda;
        }

        public void setHdf(String hdf) {
            Hdf = hdf;
        }

        public void setHdh(String hdh) {
            Hdh = hdh;
        }

        public void setHdr(String hdr) {
            Hdr = hdr;
        }

        public void setOe(String oe) {
            Oe = oe;
        }

        public void setOv(String ov) {
            Ov = ov;
        }

        public void setUd(String ud) {
            Ud = ud;
        }
    }

}
