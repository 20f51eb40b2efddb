/*
 * Serializable holder for one area form: a name, a range and work start and end times kept as
 * text, plus two double coordinates. It has only getters and setters and does no checking, so
 * values come back exactly as they were set.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

/**
 * A clock area as the add-address form fills it, before it is sent. log is the longitude.
 */
public class AddressCacheModel implements Serializable {
    /**
     * Fixed so that serialized copies stay readable across builds as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String addressName;
    /**
     * Held as text; parse it before comparing it with any distance.
     */
    private String range;
    private String startWorkTime;
    private String endWorkTime;
    /**
     * Both coordinates default to 0.0 until set, so an unset position cannot be told apart from a
     * real 0.0.
     */
    private double lat;
    private double log;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getStartWorkTime() {
        return startWorkTime;
    }

    public void setStartWorkTime(String startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    public String getEndWorkTime() {
        return endWorkTime;
    }

    public void setEndWorkTime(String endWorkTime) {
        this.endWorkTime = endWorkTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLog() {
        return log;
    }

    public void setLog(double log) {
        this.log = log;
    }
}
