/*
 * Holds eight strings, among them names, a picture, a creation date, a role, a type, a mobile
 * number and a child id. The accessors store and return references unchanged, with no checks. The
 * class implements Serializable, so instances can be written with Java serialization.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

public class MainMess implements Serializable{

    private String truename;
    private String userpic;
    private String mastername;
    private String createdate;
    private String role;
    private String thetype;
    private String mobile;
    private String mailchildid;


    public String getMastername() {
        return mastername;
    }

    public void setMastername(String mastername) {
        this.mastername = mastername;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getThetype() {
        return thetype;
    }

    public void setThetype(String thetype) {
        this.thetype = thetype;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * getMailchildid and setMailchildid are declared apart, with the userpic accessors between
     * them, but both work on the same mailchildid field.
     */
    public String getMailchildid() {
        return mailchildid;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public void setMailchildid(String mailchildid) {
        this.mailchildid = mailchildid;
    }

    /**
     * Assigns mastername, createdate, role, thetype, mobile and mailchildid from the matching
     * arguments; truename and userpic are not set here and stay null until setTruename and
     * setUserpic are called.
     */
    public MainMess(String mastername, String createdate, String role, String username, String thetype, String mobile, String mailchildid) {
        this.mastername = mastername;
        this.createdate = createdate;
        this.role = role;
        this.thetype = thetype;
        this.mobile = mobile;
        this.mailchildid = mailchildid;
    }


    /**
     * Every field starts null.
     */
    public MainMess() {
    }
}
