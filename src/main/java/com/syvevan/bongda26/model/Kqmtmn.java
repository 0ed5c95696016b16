/*
 * Holds a list of Kqxs records and one untyped thongke1 value. Java serialization succeeds only if
 * the list and that value are serializable too.
 */
package com.syvevan.bongda26.model;

import java.io.Serializable;
import java.util.List;

public class Kqmtmn implements Serializable {

    List<Kqxs> data;
    Object thongke1;

    public List<Kqxs> getData() {
        return data;
    }

    public Object getThongke1() {
        return thongke1;
    }

    public void setData(List<Kqxs> data) {
        this.data = data;
    }

    public void setThongke1(Object thongke1) {
        this.thongke1 = thongke1;
    }
}
