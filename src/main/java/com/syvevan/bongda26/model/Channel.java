/*
 * Holds one channel entry, with Gson's @SerializedName binding the annotated fields to JSON keys
 * and the setters filling the rest. Identity rests on name alone: equals and hashCode both read
 * only name, so name must be set before a channel goes into a hash set or map. compareTo ranks
 * channels by order first, then by name ignoring letter case.
 */
package com.syvevan.bongda26.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Channel implements Comparable<Channel> {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;
    @SerializedName("code")
    private int code;
    @SerializedName("extend")
    private String extend;
    @SerializedName("group")
    private String group;
    @SerializedName("url")
    private String url;
    @SerializedName("cookie")
    private String cookie;
    private String time;
    private String date;
    private String date_year;
    boolean favorite;
    ArrayList<Link> links;
    private int type;
    private int header;
    /**
     * First key in compareTo; channels left at 0 sort together, ordered by name.
     */
    private int order = 0;

    public int getCode() {
        return code;
    }

    public String getCookie() {
        return cookie;
    }

    public String getDate() {
        return date;
    }

    public String getDate_year() {
        return date_year;
    }

    /**
     * Returns an empty string for null, as getLogo does, so callers can concatenate or test the
     * length without a null check; the other String getters can return null.
     */
    public String getExtend() {
        return extend == null ? "" : extend;
    }

    public String getGroup() {
        return group;
    }

    public int getHeader() {
        return header;
    }

    public int getId() {
        return id;
    }

    public ArrayList<Link> getLinks() {
        return links;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_year(String date_year) {
        this.date_year = date_year;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinks(ArrayList<Link> links) {
        this.links = links;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Equality uses the exact, case-sensitive name and ignores every other field; if the other
     * channel's name is null, getName().equals throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {

        // If the object is compared with itself then return true
        if (o == this) {
            return true;
        }

        /* Check if o is an instance of Channel or not
          "null instanceof [type]" also returns false */
        if (!(o instanceof Channel)) {
            return false;
        }

        // typecast o to Channel so that we can compare data members
        Channel c = (Channel) o;

        // Compare the data members and return accordingly
        return c.getName().equals(name);
    }

    /**
     * Hashes only name, which keeps it in step with equals; a null name throws
     * NullPointerException here.
     */
    @Override
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * A lower order sorts first: orders 1 and 3 give 1 - 3 = -2. With equal orders, the
     * upper-cased names are compared, so "bbc" follows "ABC". For "abc" against "ABC" it returns
     * 0, although equals tells them apart.
     */
    @Override
    public int compareTo(Channel channel) {
        return (this.order == channel.order) ? name.toUpperCase().compareTo(channel.name.toUpperCase()) : this.order - channel.order;
    }

    public class Link implements Serializable {

        String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
