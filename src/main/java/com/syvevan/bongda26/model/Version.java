/*
 * Holds a version string, a name and four separate admin identifier strings, all null until set.
 * adminId2 and adminId3 are declared after their accessors, which Java allows because the position
 * of a field declaration does not limit which methods can use it.
 */
package com.syvevan.bongda26.model;

public class Version {
    String version;
    String name;
    String adminId;
    String adminId1;

    public String getAdminId2() {
        return adminId2;
    }

    public void setAdminId2(String adminId2) {
        this.adminId2 = adminId2;
    }

    public String getAdminId3() {
        return adminId3;
    }

    public void setAdminId3(String adminId3) {
        this.adminId3 = adminId3;
    }

    String adminId2;
    String adminId3;

    public String getAdminId1() {
        return adminId1;
    }

    public void setAdminId1(String adminId1) {
        this.adminId1 = adminId1;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
