/*
 * Adds a list of DayModel entries, rtData, to the response fields inherited from HttpResp.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import com.miletor.meteringdevice.interfaces.HttpResp;

import java.util.List;

public class DayParentModel extends HttpResp {

    private static final long serialVersionUID = 1L;
    /**
     * rtData is null until set, and the setter keeps the caller's list itself rather than a copy.
     */
    @Expose
    private List<DayModel> rtData;

    public List<DayModel> getRtData() {
        return rtData;
    }

    public void setRtData(List<DayModel> rtData) {
        this.rtData = rtData;
    }
}
