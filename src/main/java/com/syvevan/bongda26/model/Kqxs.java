/*
 * One record with the strings matinh and ngay, the string lists ketqua and data, and three values
 * declared as Object. It is a plain holder: each getter returns the stored reference, so a caller
 * that edits a returned list changes the record.
 */
package com.syvevan.bongda26.model;

import java.io.Serializable;
import java.util.List;

public class Kqxs implements Serializable {

    String matinh;
    List<String> ketqua;
    List<String> data;
    String ngay;
    /**
     * These are declared Object, so their shape is known only at runtime; serializing the record
     * fails if any of them holds a non-serializable value.
     */
    Object thongke1;
    Object dau;
    Object dit;

    public List<String> getData() {
        return data;
    }

    public Object getDau() {
        return dau;
    }

    public Object getDit() {
        return dit;
    }

    public List<String> getKetqua() {
        return ketqua;
    }

    public String getMatinh() {
        return matinh;
    }

    public String getNgay() {
        return ngay;
    }

    public Object getThongke1() {
        return thongke1;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setDau(Object dau) {
        this.dau = dau;
    }

    public void setDit(Object dit) {
        this.dit = dit;
    }

    public void setKetqua(List<String> ketqua) {
        this.ketqua = ketqua;
    }

    public void setMatinh(String matinh) {
        this.matinh = matinh;
    }

    public void setNgay(String ngay) {
        this.ngay = ngay;
    }

    public void setThongke1(Object thongke1) {
        this.thongke1 = thongke1;
    }


}
