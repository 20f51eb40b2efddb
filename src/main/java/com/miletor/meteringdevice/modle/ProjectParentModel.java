/*
 * Adds an rtData list of ProjectModel to the HttpResp response type; as an @Expose field it is
 * filled by ParseUtils' Gson.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import com.miletor.meteringdevice.interfaces.HttpResp;

import java.util.List;

/**
 * Response wrapper whose project list arrives under rtData.
 */
public class ProjectParentModel extends HttpResp {
    private static final long serialVersionUID = 1L;

    /**
     * Left null when the response has no rtData key, so callers must check it before iterating.
     */
    @Expose
    private List<ProjectModel> rtData;

    public List<ProjectModel> getRtData() {
        return rtData;
    }

    public void setRtData(List<ProjectModel> rtData) {
        this.rtData = rtData;
    }
}
