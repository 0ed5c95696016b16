/*
 * Describes one video item by link, thumbnail, numeric ID, event name and creation date.
 * CreateDate is kept as raw text, so ordering or formatting by date needs parsing by the caller,
 * and ID is an int that reads 0 until set.
 */
package com.syvevan.bongda26.model;

import java.io.Serializable;

public class Video extends BaseObject implements Serializable {
    String UrlVideo;
    String Avatar;

    public String getUrlVideo() {
        return UrlVideo;
    }

    public void setUrlVideo(String urlVideo) {
        UrlVideo = urlVideo;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    int ID;

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    String EventName;
    String CreateDate;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
