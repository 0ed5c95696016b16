/*
 * Wraps one channel-list response. Gson fills header and channels from their annotated keys, and
 * info by field name under its default naming. Header holds name/value string pairs and Info holds
 * two ints, code and typeAds. The getters return the stored lists themselves, so changes made by a
 * caller show up here.
 */
package com.syvevan.bongda26.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelData {

    @SerializedName("header")
    ArrayList<Header> header;

    @SerializedName("channels")
    ArrayList<Channel> channels;

    Info info;

    public ArrayList<Channel> getChannels() {
        return channels;
    }

    public ArrayList<Header> getHeader() {
        return header;
    }

    public Info getInfo() {
        return info;
    }

    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    public void setHeader(ArrayList<Header> header) {
        this.header = header;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * A non-static inner class, so an instance built by hand needs an enclosing ChannelData, as in
     * outer.new Header().
     */
    public class Header implements Serializable {

        String name;
        String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public class Info {

        int code;
        int typeAds;

        public int getCode() {
            return code;
        }

        public int getTypeAds() {
            return typeAds;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setTypeAds(int typeAds) {
            this.typeAds = typeAds;
        }
    }
}
