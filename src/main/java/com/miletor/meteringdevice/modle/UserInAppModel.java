/*
 * Serializable holder for one employee with four @Expose text fields, so ParseUtils' Gson fills
 * all of them from a response.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * An employee of the enterprise, from getClockUserList.
 */
public class UserInAppModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String userid;
    @Expose
    private String truename;
    /**
     * Held as text as received; nothing here checks that it is a usable image address.
     */
    @Expose
    private String userpic;
    /**
     * The same field name as User's enterpriseBelong, but the two classes are not linked.
     */
    @Expose
    private String enterpriseBelong;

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

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getEnterpriseBelong() {
        return enterpriseBelong;
    }

    public void setEnterpriseBelong(String enterpriseBelong) {
        this.enterpriseBelong = enterpriseBelong;
    }
}
