/*
 * Holds one text entry: a writer's name and id, an entry id, its remark and date, an Integer flag
 * and a User object. All values are stored as given, without checks; MeDemandDyn keeps these
 * entries in a list.
 */
package com.miletor.meteringdevice.modle;

public class DemandDyn {
    private String truename;
    private String bkuserid;
    private String sayid;
    private String sayremark;
    private String saydate;
    /**
     * isSec is an Integer, so it is null when unset, and unboxing it to int then throws
     * NullPointerException.
     */
    private Integer isSec;
    /**
     * The User reference is stored, not copied, so changes made to that User elsewhere show
     * through getUser.
     */
    private User user;

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getBkuserid() {
        return bkuserid;
    }

    public void setBkuserid(String bkuserid) {
        this.bkuserid = bkuserid;
    }

    public Integer getIsSec() {
        return isSec;
    }

    public void setIsSec(Integer isSec) {
        this.isSec = isSec;
    }

    public String getSaydate() {
        return saydate;
    }

    public void setSaydate(String saydate) {
        this.saydate = saydate;
    }

    public String getSayid() {
        return sayid;
    }

    public void setSayid(String sayid) {
        this.sayid = sayid;
    }

    public String getSayremark() {
        return sayremark;
    }

    public void setSayremark(String sayremark) {
        this.sayremark = sayremark;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Parameters follow field order; the first five are Strings, so swapping two of them still
     * compiles.
     */
    public DemandDyn(String truename, String bkuserid, String sayid, String sayremark, String saydate, Integer isSec, User user) {
        this.truename = truename;
        this.bkuserid = bkuserid;
        this.sayid = sayid;
        this.sayremark = sayremark;
        this.saydate = saydate;
        this.isSec = isSec;
        this.user = user;
    }

    public DemandDyn() {
    }
}
