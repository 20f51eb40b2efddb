/*
 * Describes the outcome of a single clock action: the clock entry's id, date, address and state,
 * alongside a copy of the location settings such as workAreaId, clockArea, range, coordinates and
 * working hours. It is Serializable and reaches callers as the rtData of SignInParentResultModel.
 * Several fields share names with SignInAddressModel but have different types, so values cannot be
 * copied across without conversion.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 签到 ---类
 */
public class SignInResultModel  implements Serializable {

    /**
     * Kept at 1 so a changed field list does not by itself break the reading of earlier serialized
     * forms.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private int isDelete;//是否已删除
    /**
     * Declared int here but double in SignInAddressModel and SystemInfoModel, so assigning from
     * those models needs an explicit cast that drops any fraction; for example, 150.7 becomes 150.
     */
    @Expose
    private int clockRange;//打卡范围
    /**
     * A numeric state, while SignInModel keeps its go-to-work and off-work states as strings.
     */
    @Expose
    private int clockState;//打卡状态
    @Expose
    private double dimension;//纬度
    @Expose
    private double longitude;//经度
    @Expose
    private String enterpriseBelong;//所属公司
    @Expose
    private String createUser;//创建人
    @Expose
    private String outWorkTime;//下班时间
    /**
     * A String here, whereas the address and system-info models hold createDateTime as a long.
     */
    @Expose
    private String createDateTime;//创建时间
    /**
     * Identifies the clock entry this result describes, separate from workAreaId, which identifies
     * the location.
     */
    @Expose
    private String clockId;//打卡id
    @Expose
    private String clockDate;//打卡日期
    @Expose
    private String clockArea;//打卡地址区域
    @Expose
    private String workAreaId;//打卡地点id
    @Expose
    private String clockAddress;//打卡地点
    @Expose
    private String goWorkTime;//上班时间

    public String getEnterpriseBelong() {
        return enterpriseBelong;
    }

    public void setEnterpriseBelong(String enterpriseBelong) {
        this.enterpriseBelong = enterpriseBelong;
    }

    public int getClockRange() {
        return clockRange;
    }

    public void setClockRange(int clockRange) {
        this.clockRange = clockRange;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public int getClockState() {
        return clockState;
    }

    public void setClockState(int clockState) {
        this.clockState = clockState;
    }

    public String getClockAddress() {
        return clockAddress;
    }

    public void setClockAddress(String clockAddress) {
        this.clockAddress = clockAddress;
    }

    public String getOutWorkTime() {
        return outWorkTime;
    }

    public void setOutWorkTime(String outWorkTime) {
        this.outWorkTime = outWorkTime;
    }

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public double getDimension() {
        return dimension;
    }

    public void setDimension(double dimension) {
        this.dimension = dimension;
    }

    public String getGoWorkTime() {
        return goWorkTime;
    }

    public void setGoWorkTime(String goWorkTime) {
        this.goWorkTime = goWorkTime;
    }

    public String getClockId() {
        return clockId;
    }

    public void setClockId(String clockId) {
        this.clockId = clockId;
    }

    public String getWorkAreaId() {
        return workAreaId;
    }

    public void setWorkAreaId(String workAreaId) {
        this.workAreaId = workAreaId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getClockArea() {
        return clockArea;
    }

    public void setClockArea(String clockArea) {
        this.clockArea = clockArea;
    }
}
