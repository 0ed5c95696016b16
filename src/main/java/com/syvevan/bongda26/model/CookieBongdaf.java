/*
 * Stores a host, a url and a regex string with a list of name/value cookies, which Gson binds from
 * the "cookies" key. The class only holds values: nothing here applies the regex to the url or
 * host.
 */
package com.syvevan.bongda26.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CookieBongdaf {

    String host;
    String url;
    String regex;

    @SerializedName("cookies")
    ArrayList<Cookie> cookies;

    public ArrayList<Cookie> getCookies() {
        return cookies;
    }

    public String getHost() {
        return host;
    }

    public String getRegex() {
        return regex;
    }

    public String getUrl() {
        return url;
    }

    public void setCookies(ArrayList<Cookie> cookies) {
        this.cookies = cookies;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A non-static inner class, so creating one directly needs an enclosing instance (outer.new
     * Cookie()).
     */
    public class Cookie {

        String value;
        String name;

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
}
