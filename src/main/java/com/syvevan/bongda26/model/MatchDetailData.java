/*
 * Holds everything shown about one match as one mutable bean: a base Match record, its odds, an
 * event timeline, line-ups, videos, tips, per-side statistics, a history list and separate home
 * and away match lists. Each top-level field is independent and stays null until its setter runs,
 * and no method validates, links or derives values. The nested types are non-static inner classes,
 * so an instance built by hand must come from an enclosing MatchDetailData, as in outer.new
 * Player(). Getters hand back the stored list references themselves, so editing a returned list
 * changes this object's state.
 */
package com.syvevan.bongda26.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchDetailData {

    /**
     * Base match record; no other field is checked against it, so nothing ties the odds, line-ups
     * or statistics to this match's identifiers.
     */
    Match detail;
    Statistic statistic;
    /**
     * Element type is the Odds class nested inside Match, not one of the types declared in this
     * file.
     */
    ArrayList<Match.Odds> odd;
    ArrayList<Evolution> evolution;
    PersonData person;
    ArrayList<Video> video;
    Tips tips;
    /**
     * history, matchHome and matchAway share the Match element type, so the field a Match sits in
     * is the only thing that tells those lists apart.
     */
    ArrayList<Match> history;
    /**
     * Two fields in one declaration, both StatisticMatch, one per side; each is null until its own
     * setter runs.
     */
    StatisticMatch statisticHome, statisticAway;

    ArrayList<Match> matchHome;
    ArrayList<Match> matchAway;

    public Match getDetail() {
        return detail;
    }

    public void setDetail(Match detail) {
        this.detail = detail;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public ArrayList<Match.Odds> getOdd() {
        return odd;
    }

    public void setOdd(ArrayList<Match.Odds> odd) {
        this.odd = odd;
    }

    public ArrayList<Evolution> getEvolution() {
        return evolution;
    }

    public void setEvolution(ArrayList<Evolution> evolution) {
        this.evolution = evolution;
    }

    public PersonData getPerson() {
        return person;
    }

    public void setPerson(PersonData person) {
        this.person = person;
    }

    public ArrayList<Video> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<Video> video) {
        this.video = video;
    }

    public Tips getTips() {
        return tips;
    }

    public void setTips(Tips tips) {
        this.tips = tips;
    }

    public ArrayList<Match> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<Match> history) {
        this.history = history;
    }

    public StatisticMatch getStatisticHome() {
        return statisticHome;
    }

    public void setStatisticHome(StatisticMatch statisticHome) {
        this.statisticHome = statisticHome;
    }

    public StatisticMatch getStatisticAway() {
        return statisticAway;
    }

    public void setStatisticAway(StatisticMatch statisticAway) {
        this.statisticAway = statisticAway;
    }

    public ArrayList<Match> getMatchHome() {
        return matchHome;
    }

    public void setMatchHome(ArrayList<Match> matchHome) {
        this.matchHome = matchHome;
    }

    public ArrayList<Match> getMatchAway() {
        return matchAway;
    }

    public void setMatchAway(ArrayList<Match> matchAway) {
        this.matchAway = matchAway;
    }

    /**
     * Line-up holder with four separate Player lists, starters and substitutes for each side;
     * nothing checks that a Player's team or TeamID agrees with the list it is placed in.
     */
    public class PersonData implements Serializable {
        ArrayList<Player> away;
        ArrayList<Player> home;
        ArrayList<Player> sub_away;
        ArrayList<Player> sub_home;

        public ArrayList<Player> getAway() {
            return away;
        }

        public void setAway(ArrayList<Player> away) {
            this.away = away;
        }

        public ArrayList<Player> getHome() {
            return home;
        }

        public void setHome(ArrayList<Player> home) {
            this.home = home;
        }

        public ArrayList<Player> getSub_away() {
            return sub_away;
        }

        public void setSub_away(ArrayList<Player> sub_away) {
            this.sub_away = sub_away;
        }

        public ArrayList<Player> getSub_home() {
            return sub_home;
        }

        public void setSub_home(ArrayList<Player> sub_home) {
            this.sub_home = sub_home;
        }
    }

    public class Player extends BaseObject implements Serializable {
        String Position;
        /**
         * PositionID is numeric while Position is text; they are stored independently and setting
         * one never updates the other.
         */
        int PositionID;
        /**
         * ShirtNumber is a String, not an int, so it can hold non-numeric text, and sorting by it
         * compares strings, placing "10" before "9".
         */
        String ShirtNumber;
        int PersonID;
        String Name;
        String Avatar;
        int Code;
        int TeamID;

        public String getPosition() {
            return Position;
        }

        public void setPosition(String position) {
            Position = position;
        }

        public int getPositionID() {
            return PositionID;
        }

        public void setPositionID(int positionID) {
            PositionID = positionID;
        }

        public String getShirtNumber() {
            return ShirtNumber;
        }

        public void setShirtNumber(String shirtNumber) {
            ShirtNumber = shirtNumber;
        }

        public int getPersonID() {
            return PersonID;
        }

        public void setPersonID(int personID) {
            PersonID = personID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String avatar) {
            Avatar = avatar;
        }

        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
            Code = code;
        }

        /**
         * team is a separate int from TeamID; setting one leaves the other unchanged, so code
         * reading a player's side must know which of the two its data fills.
         */
        int team;

        public int getTeam() {
            return team;
        }

        public void setTeam(int team) {
            this.team = team;
        }

        public int getTeamID() {
            return TeamID;
        }

        public void setTeamID(int teamId) {
            TeamID = teamId;
        }
    }

    /**
     * Timeline entry where minute and minuteExtra are separate strings, so a value such as minute
     * "90" with minuteExtra "3" must be combined by the caller for display.
     */
    public class Evolution implements Serializable {
        String minute;
        String minuteExtra;
        String shirtNumber;
        String personName;
        /**
         * code is a plain int; this class attaches no meaning to its values and accepts any of
         * them.
         */
        int code;
        int personID;
        String avatar;
        int team;

        public String getMinute() {
            return minute;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public String getMinuteExtra() {
            return minuteExtra;
        }

        public void setMinuteExtra(String minuteExtra) {
            this.minuteExtra = minuteExtra;
        }

        public String getShirtNumber() {
            return shirtNumber;
        }

        public void setShirtNumber(String shirtNumber) {
            this.shirtNumber = shirtNumber;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getPersonID() {
            return personID;
        }

        public void setPersonID(int personID) {
            this.personID = personID;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getTeam() {
            return team;
        }

        public void setTeam(int team) {
            this.team = team;
        }

    }

    /**
     * The class and its String field are both named Tips; inside getTips and setTips the bare name
     * resolves to the field, because in an expression a variable name takes precedence over a type
     * name.
     */
    public class Tips implements Serializable {
        String Tips;
        String ImageMap;
        String Title;

        public String getTips() {
            return Tips;
        }

        public void setTips(String tips) {
            Tips = tips;
        }

        public String getImageMap() {
            return ImageMap;
        }

        public void setImageMap(String imageMap) {
            ImageMap = imageMap;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    /**
     * Per-match counts stored as _A/_B pairs with no link between the halves; nothing keeps
     * possession_A plus possession_B at any fixed total, so a display computing shares must handle
     * both being 0 rather than dividing 0 by 0 + 0.
     */
    public class Statistic implements Serializable {
        int possession_A;
        int possession_B;
        int shotTarget_A;
        int shotTarget_B;
        int shotWide_A;
        int shotWide_B;
        int offside_A;
        int offside_B;
        int conner_A;
        int conner_B;
        int foul_A;
        int foul_B;

        public int getPossession_A() {
            return possession_A;
        }

        public void setPossession_A(int possession_A) {
            this.possession_A = possession_A;
        }

        public int getPossession_B() {
            return possession_B;
        }

        public void setPossession_B(int possession_B) {
            this.possession_B = possession_B;
        }

        public int getShotTarget_A() {
            return shotTarget_A;
        }

        public void setShotTarget_A(int shotTarget_A) {
            this.shotTarget_A = shotTarget_A;
        }

        public int getShotTarget_B() {
            return shotTarget_B;
        }

        public void setShotTarget_B(int shotTarget_B) {
            this.shotTarget_B = shotTarget_B;
        }

        public int getShotWide_A() {
            return shotWide_A;
        }

        public void setShotWide_A(int shotWide_A) {
            this.shotWide_A = shotWide_A;
        }

        public int getShotWide_B() {
            return shotWide_B;
        }

        public void setShotWide_B(int shotWide_B) {
            this.shotWide_B = shotWide_B;
        }

        public int getOffside_A() {
            return offside_A;
        }

        public void setOffside_A(int offside_A) {
            this.offside_A = offside_A;
        }

        public int getOffside_B() {
            return offside_B;
        }

        public void setOffside_B(int offside_B) {
            this.offside_B = offside_B;
        }

        public int getConner_A() {
            return conner_A;
        }

        public void setConner_A(int conner_A) {
            this.conner_A = conner_A;
        }

        public int getConner_B() {
            return conner_B;
        }

        public void setConner_B(int conner_B) {
            this.conner_B = conner_B;
        }

        public int getFoul_A() {
            return foul_A;
        }

        public void setFoul_A(int foul_A) {
            this.foul_A = foul_A;
        }

        public int getFoul_B() {
            return foul_B;
        }

        public void setFoul_B(int foul_B) {
            this.foul_B = foul_B;
        }
    }

    /**
     * Three independent int counters that default to 0; their sum is not stored, so a total such
     * as 5 + 2 + 3 = 10 has to be computed by the caller.
     */
    public class StatisticMatch implements Serializable {
        int thang;
        int hoa;
        int thua;

        public int getThang() {
            return thang;
        }

        public void setThang(int thang) {
            this.thang = thang;
        }

        public int getHoa() {
            return hoa;
        }

        public void setHoa(int hoa) {
            this.hoa = hoa;
        }

        public int getThua() {
            return thua;
        }

        public void setThua(int thua) {
            this.thua = thua;
        }
    }
}
