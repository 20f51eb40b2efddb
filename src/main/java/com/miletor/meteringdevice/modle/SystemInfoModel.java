/*
 * Combines the server time, the settings of one sign-in location, an isClockRange flag and the
 * current clock record in a single response, which Gson fills through the @Expose fields. It is an
 * HttpResp in its own right and is also the rtData of SystemInfoParentModel. The location fields
 * repeat those of SignInAddressModel with the same types, while clockInfo nests a SignInModel.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import com.miletor.meteringdevice.interfaces.HttpResp;

/**
 * 系统时间 ---类
 */

public class SystemInfoModel extends HttpResp {

    /**
     * An int flag whose values this class does not interpret; it defaults to 0 when the JSON omits
     * it, which looks the same as a sent 0.
     */
    @Expose
    private int isClockRange;//是否在打卡范围
    @Expose
    private int isDelete;//是否已删除
    @Expose
    private double clockRange;//打卡范围
    @Expose
    private String enterpriseBelong;//所属公司
    @Expose
    private long createDateTime;//创建时间
    @Expose
    private double dimension;//纬度
    @Expose
    private String createUser;//创建人
    @Expose
    private String goWorkTime;//上班时间
    @Expose
    private String workAreaId;//打卡地点id
    @Expose
    private double longitude;//经度
    @Expose
    private String clockArea;// 打卡地址地域
    @Expose
    private String outWorkTime;//下班时间
    /**
     * A long supplied by the server; Gson leaves an absent primitive at its default, so a 0 here
     * may mean the value was missing.
     */
    @Expose
    private long sysTime;//系统时间

    @Expose
    private SignInModel clockInfo;//打卡数据

    public SignInModel getClockInfo() {
        return clockInfo;
    }

    public void setClockInfo(SignInModel clockInfo) {
        this.clockInfo = clockInfo;
    }

    public String getEnterpriseBelong() {
        return enterpriseBelong;
    }

    public void setEnterpriseBelong(String enterpriseBelong) {
        this.enterpriseBelong = enterpriseBelong;
    }

    public double getClockRange() {
        return clockRange;
    }

    public void setClockRange(double clockRange) {
        this.clockRange = clockRange;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getOutWorkTime() {
        return outWorkTime;
    }

    public void setOutWorkTime(String outWorkTime) {
        this.outWorkTime = outWorkTime;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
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

    public int getIsClockRange() {
        return isClockRange;
    }

    public void setIsClockRange(int isClockRange) {
        this.isClockRange = isClockRange;
    }


}
