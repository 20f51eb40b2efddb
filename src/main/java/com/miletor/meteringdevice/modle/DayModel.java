/*
 * Pairs a date string with an integer status for one day, with both fields marked for Gson by
 * @Expose.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DayModel implements Serializable {

    private static final long serialVersionUID = 1L;
    @Expose
    private String clockDate;

    /**
     * As a primitive int, clockStatus reads 0 when never set, which looks the same as a real
     * status of 0.
     */
    @Expose
    private int clockStatus;

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public int getClockStatus() {
        return clockStatus;
    }

    public void setClockStatus(int clockStatus) {
        this.clockStatus = clockStatus;
    }

}
