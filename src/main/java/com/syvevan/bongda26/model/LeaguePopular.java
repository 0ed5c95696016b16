/*
 * Stores three strings, leagueLogo, ID and NAME, on top of BaseObject's members. Any binding by
 * field name must use the upper-case keys ID and NAME exactly.
 */
package com.syvevan.bongda26.model;

public class LeaguePopular extends BaseObject {

    String leagueLogo;
    String ID;
    String NAME;

    public String getID() {
        return ID;
    }

    public String getLeagueLogo() {
        return leagueLogo;
    }

    public String getNAME() {
        return NAME;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLeagueLogo(String leagueLogo) {
        this.leagueLogo = leagueLogo;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
