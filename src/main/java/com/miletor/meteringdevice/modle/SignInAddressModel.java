/*
 * Describes one sign-in location as Gson reads it from JSON: its id, address, coordinates, allowed
 * clock range, working hours and bookkeeping fields. Every field is marked @Expose, so each one is
 * mapped when Gson is set to skip fields without that annotation. The accessors only read or
 * replace the stored value, with no checks.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;

/**
 * 签到地点 ---类
 */

public class SignInAddressModel {

    /**
     * Kept as an int flag; this class does not interpret its values.
     */
    @Expose
    private int isDelete;//是否已删除
    /**
     * Declared double here, so fractional ranges survive parsing; SignInResultModel declares the
     * same field as int.
     */
    @Expose
    private double clockRange;//打卡范围
    @Expose
    private String enterpriseBelong;//所属公司
    /**
     * A numeric timestamp here, whereas SignInResultModel receives createDateTime as a String.
     */
    @Expose
    private long createDateTime;//创建日期
    @Expose
    private double dimension;//纬度
    @Expose
    private String createUser;//创建人
    /**
     * Working times stay as raw strings; this class does no parsing or format checking.
     */
    @Expose
    private String goWorkTime;//上班时间
    @Expose
    private String workAreaId;//打卡地点id
    @Expose
    private double longitude;//经度
    @Expose
    private String clockArea;//打卡地址
    @Expose
    private String outWorkTime;//下班时间

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public double getClockRange() {
        return clockRange;
    }

    public void setClockRange(double clockRange) {
        this.clockRange = clockRange;
    }

    public String getEnterpriseBelong() {
        return enterpriseBelong;
    }

    public void setEnterpriseBelong(String enterpriseBelong) {
        this.enterpriseBelong = enterpriseBelong;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public double getDimension() {
        return dimension;
    }

    public void setDimension(double dimension) {
        this.dimension = dimension;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getGoWorkTime() {
        return goWorkTime;
    }

    public void setGoWorkTime(String goWorkTime) {
        this.goWorkTime = goWorkTime;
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

    public String getOutWorkTime() {
        return outWorkTime;
    }

    public void setOutWorkTime(String outWorkTime) {
        this.outWorkTime = outWorkTime;
    }
}
