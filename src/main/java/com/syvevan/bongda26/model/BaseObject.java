package com.syvevan.bongda26.model;

import java.io.Serializable;

/**
 * Base of every row model: viewType picks the row layout in the list adapters.
 */
public class BaseObject implements Serializable {
    int viewType;
    boolean last;

    public BaseObject() {}

    public BaseObject(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isLast() {
        return last;
    }
}
