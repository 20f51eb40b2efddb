/*
 * Serializable holder for one member, with fourteen text fields and plain getters and setters that
 * do no parsing or checking. mobile and phone are separate fields, and so are userrole and role;
 * setting one of a pair leaves the other unchanged.
 */
package com.miletor.meteringdevice.modle;

/**
 * 成员: a user as the address book, the search and the member details show it.
 */
public class People implements java.io.Serializable {
    /**
     * Fixed so that serialized copies stay readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userid;
    private String truename;
    private String zhicheng;
    private String projecttitle;
    /**
     * Held as text exactly as received; nothing here checks that it is a usable image address.
     */
    private String userpic;
    private String mobile;
    private String phone;
    private String qq;
    private String email;
    /**
     * Independent of role below; the two can hold different values.
     */
    private String userrole;
    private String role;
    private String usertype;
    /**
     * Spelled creatdate, as in Project's second date field; if the class is filled from JSON by
     * field name, renaming it changes which key fills it.
     */
    private String creatdate;
    /**
     * Free text with no length limit here.
     */
    private String sayremark;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getZhicheng() {
        return zhicheng;
    }

    public void setZhicheng(String zhicheng) {
        this.zhicheng = zhicheng;
    }

    public String getProjecttitle() {
        return projecttitle;
    }

    public void setProjecttitle(String projecttitle) {
        this.projecttitle = projecttitle;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserrole() {
        return userrole;
    }

    public void setUserrole(String userrole) {
        this.userrole = userrole;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getCreatdate() {
        return creatdate;
    }

    public void setCreatdate(String creatdate) {
        this.creatdate = creatdate;
    }

    public String getSayremark() {
        return sayremark;
    }

    public void setSayremark(String sayremark) {
        this.sayremark = sayremark;
    }
}
