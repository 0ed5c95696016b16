/*
 * Holds two lists of Kqxs records, data and data_log, a list of strings, and two values, thongke2
 * and thongke3, declared as Object. Because they are untyped, readers must check the runtime type
 * of those two values before casting.
 */
package com.syvevan.bongda26.model;

import java.util.List;

public class Kqlog {

    List<Kqxs> data;
    List<String> dt;
    Object thongke2;
    Object thongke3;
    List<Kqxs> data_log;

    public List<Kqxs> getData() {
        return data;
    }

    public List<Kqxs> getData_log() {
        return data_log;
    }

    public List<String> getDt() {
        return dt;
    }

    public Object getThongke2() {
        return thongke2;
    }

    public Object getThongke3() {
        return thongke3;
    }

    public void setData(List<Kqxs> data) {
        this.data = data;
    }

    public void setData_log(List<Kqxs> data_log) {
        this.data_log = data_log;
    }

    public void setDt(List<String> dt) {
        this.dt = dt;
    }

    public void setThongke2(Object thongke2) {
        this.thongke2 = thongke2;
    }

    public void setThongke3(Object thongke3) {
        this.thongke3 = thongke3;
    }
}
