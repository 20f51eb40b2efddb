/*
 * Serializable holder for the logged-in user: nine text fields plus the int isAdministrator, with
 * plain getters and setters. None of its fields is marked @Expose, so ParseUtils' Gson, which
 * ignores fields without that mark, would fill none of them. ContextData keeps the single current
 * instance.
 */
package com.miletor.meteringdevice.modle;

/**
 * 登录用户, from the "other" of F_login.
 */
public class User implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String userid;
    private String username;
    private String truename;
    /**
     * DownFragment matches the username column of its stored rows against this value, not against
     * username.
     */
    private String mobile;
    private String userpic;
    private String zhicheng;
    private String positionName;
    private String enterpriseBelong;
    /**
     * Text; parse it before adding or comparing hours.
     */
    private String totalSumHour;
    /**
     * An int that defaults to 0 when never set.
     */
    private int isAdministrator;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getZhicheng() {
        return zhicheng;
    }

    public void setZhicheng(String zhicheng) {
        this.zhicheng = zhicheng;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getEnterpriseBelong() {
        return enterpriseBelong;
    }

    public void setEnterpriseBelong(String enterpriseBelong) {
        this.enterpriseBelong = enterpriseBelong;
    }

    public String getTotalSumHour() {
        return totalSumHour;
    }

    public void setTotalSumHour(String totalSumHour) {
        this.totalSumHour = totalSumHour;
    }

    public int getIsAdministrator() {
        return isAdministrator;
    }

    public void setIsAdministrator(int isAdministrator) {
        this.isAdministrator = isAdministrator;
    }
}
