/*
 * Serializable holder for one list row, with three text fields and plain getters and setters that
 * do no checking.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

/**
 * 需求 as a short list row: its name, content and time.
 */
public class Demand implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String content;
    /**
     * Kept as the text it was given; nothing here parses it as a date.
     */
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
