package com.syvevan.bongda26.model;

/**
 * A chat message. timestamp holds the server-time placeholder when written and the time in ms
 * when read back.
 */
public class Message {
    String name;
    String text;
    String id;
    Object timestamp;

    public Message() {}

    public Message(String name, String text, String id, Object timestamp) {
        this.name = name;
        this.text = text;
        this.id = id;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public Object getTimestamp() {
        return timestamp;
    }
}
