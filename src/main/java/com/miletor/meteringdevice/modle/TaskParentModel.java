/*
 * Response wrapper that adds an exposed rtData list of TaskModel entries to what HttpResp carries;
 * rtData stays null until it is set or filled.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import com.miletor.meteringdevice.interfaces.HttpResp;

import java.util.List;

public class TaskParentModel extends HttpResp {
    private static final long serialVersionUID=1L;
    @Expose
    private List<TaskModel> rtData;

    public List<TaskModel> getRtData() {
        return rtData;
    }

    public void setRtData(List<TaskModel> rtData) {
        this.rtData = rtData;
    }
}
