/*
 * Bundles one team's profile with two match lists and a video list, each held as a plain reference
 * that may be null until its setter runs. LTD and KQ share the Match element type, so only the
 * field used tells their contents apart. Detail is a non-static inner class, so an instance built
 * by hand needs an enclosing TeamData.
 */
package com.syvevan.bongda26.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamData {

    private Detail detail;
    private ArrayList<Match> LTD;
    private ArrayList<Match> KQ;
    private ArrayList<Video> video;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public ArrayList<Match> getLTD() {
        return LTD;
    }

    public void setLTD(ArrayList<Match> LTD) {
        this.LTD = LTD;
    }

    public ArrayList<Match> getKQ() {
        return KQ;
    }

    public void setKQ(ArrayList<Match> KQ) {
        this.KQ = KQ;
    }

    public ArrayList<Video> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<Video> video) {
        this.video = video;
    }

    public class Detail extends BaseObject implements Serializable {
        /**
         * TeamID is a String here while Player.TeamID in MatchDetailData is an int, so comparing
         * the two needs a conversion such as Integer.parseInt on this value.
         */
        String TeamID;
        String TeamName;
        String Logo;
        String Address;
        String Telephone;
        String Email;
        String Url;
        /**
         * codeVideoMatch is the only private field and the only int in Detail; it starts at 0, and
         * no code here links it to the video list.
         */
        private int codeVideoMatch;

        public int getCodeVideoMatch() {
            return codeVideoMatch;
        }

        public void setCodeVideoMatch(int codeVideoMatch) {
            this.codeVideoMatch = codeVideoMatch;
        }

        public String getTeamID() {
            return TeamID;
        }

        public void setTeamID(String teamId) {
            TeamID = teamId;
        }

        public String getTeamName() {
            return TeamName;
        }

        public void setTeamName(String teamName) {
            TeamName = teamName;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String logo) {
            Logo = logo;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getTelephone() {
            return Telephone;
        }

        public void setTelephone(String telephone) {
            Telephone = telephone;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

    }
}
