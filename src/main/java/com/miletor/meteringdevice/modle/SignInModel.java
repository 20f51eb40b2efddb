/*
 * Holds one day's clock record as two parallel halves, the go-to-work clock and the off-work
 * clock, each with its own id, date, address, state and field-work flag, plus one complaint state
 * shared by both. It is Serializable, so an instance can pass through Java serialization. Gson
 * fills it both as the rtData of SignInParentModel and as the clockInfo of SystemInfoModel.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 签到 ---实体类
 */
public class SignInModel implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay readable after fields are added; when Java reads an
     * older form, any new field gets its default value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Held as a string, like both clock states; unlike SignInResultModel.clockState, no numeric
     * value is enforced.
     */
    @Expose//投诉状态
    private String complainState;
    @Expose//上班打卡时间
    private String goWorkClockDate;
    @Expose//上班打卡地址
    private String goWorkClockAddress;
    @Expose//上班打卡状态
    private String goClockState;
    /**
     * Each half carries its own id, so one half can be filled while the other's fields stay null.
     */
    @Expose//下班打卡id
    private String outWorkClockId;
    @Expose//上班打卡id
    private String goWorkClockId;
    @Expose//下班打卡状态
    private String outClockState;
    @Expose//下班打卡日期
    private String outWorkClockDate;
    @Expose//下班打卡地址
    private String outWorkClockAddress;
    /**
     * An int flag per half; a missing JSON value leaves it at 0, while missing string fields above
     * stay null.
     */
    @Expose//上班打卡外勤状态
    private int goIsFieldPersonnel;
    @Expose//下班打卡外勤状态
    private int outIsFieldPersonnel;

    public int getGoIsFieldPersonnel() {
        return goIsFieldPersonnel;
    }

    public void setGoIsFieldPersonnel(int goIsFieldPersonnel) {
        this.goIsFieldPersonnel = goIsFieldPersonnel;
    }

    public int getOutIsFieldPersonnel() {
        return outIsFieldPersonnel;
    }

    public void setOutIsFieldPersonnel(int outIsFieldPersonnel) {
        this.outIsFieldPersonnel = outIsFieldPersonnel;
    }

    public String getGoWorkClockId() {
        return goWorkClockId;
    }

    public void setGoWorkClockId(String goWorkClockId) {
        this.goWorkClockId = goWorkClockId;
    }

    public String getOutClockState() {
        return outClockState;
    }

    public void setOutClockState(String outClockState) {
        this.outClockState = outClockState;
    }

    public String getOutWorkClockDate() {
        return outWorkClockDate;
    }

    public void setOutWorkClockDate(String outWorkClockDate) {
        this.outWorkClockDate = outWorkClockDate;
    }

    public String getOutWorkClockId() {
        return outWorkClockId;
    }

    public void setOutWorkClockId(String outWorkClockId) {
        this.outWorkClockId = outWorkClockId;
    }

    public String getGoWorkClockAddress() {
        return goWorkClockAddress;
    }

    public void setGoWorkClockAddress(String goWorkClockAddress) {
        this.goWorkClockAddress = goWorkClockAddress;
    }

    public String getComplainState() {
        return complainState;
    }

    public void setComplainState(String complainState) {
        this.complainState = complainState;
    }

    public String getOutWorkClockAddress() {
        return outWorkClockAddress;
    }

    public void setOutWorkClockAddress(String outWorkClockAddress) {
        this.outWorkClockAddress = outWorkClockAddress;
    }

    public String getGoWorkClockDate() {
        return goWorkClockDate;
    }

    public void setGoWorkClockDate(String goWorkClockDate) {
        this.goWorkClockDate = goWorkClockDate;
    }

    public String getGoClockState() {
        return goClockState;
    }

    public void setGoClockState(String goClockState) {
        this.goClockState = goClockState;
    }
}
