/*
 * Response wrapper built on HttpResp2 rather than HttpResp, keeping work-hour entries in an
 * exposed list named returnData instead of rtData; the list stays null until set.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import com.miletor.meteringdevice.interfaces.HttpResp2;

import java.util.List;

public class WorkHourParentModel extends HttpResp2 {
    private static final long serialVersionUID=1L;

    @Expose
    private List<WorkHourModel> returnData;

    public List<WorkHourModel> getReturnData() {
        return returnData;
    }

    public void setReturnData(List<WorkHourModel> returnData) {
        this.returnData = returnData;
    }
}
