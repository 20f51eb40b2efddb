/*
 * Response wrapper that extends HttpResp with an exposed rtData list of UserInAppModel entries,
 * the same shape TaskParentModel uses for tasks; rtData is null until assigned.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import com.miletor.meteringdevice.interfaces.HttpResp;

import java.util.List;

public class UserInAppParentModel extends HttpResp {
    private static final long serialVersionUID=1L;

    @Expose
    private List<UserInAppModel> rtData;

    public List<UserInAppModel> getRtData() {
        return rtData;
    }

    public void setRtData(List<UserInAppModel> rtData) {
        this.rtData = rtData;
    }
}
