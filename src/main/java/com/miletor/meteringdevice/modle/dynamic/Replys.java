/*
 * Serializable reply under a Comment or a dynamic Trends post, with the same six author and text
 * fields as those posts but no nested list, so replies go one level deep.
 */
package com.miletor.meteringdevice.modle.dynamic;

import java.io.Serializable;

public class Replys implements Serializable {

    private String createdate;  //    创建时间
    /**
     * The field is truename, but the constructor parameter and the toString label both say
     * username.
     */
    private String truename;  //username
    private String sayid;  // 谈论id
    private String userpic;  // 用户图片路径
    private String remark;  //内容
    private String createpeople;  // 用户id

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getSayid() {
        return sayid;
    }

    public void setSayid(String sayid) {
        this.sayid = sayid;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatepeople() {
        return createpeople;
    }

    public void setCreatepeople(String createpeople) {
        this.createpeople = createpeople;
    }

    public Replys(String createdate, String username, String sayid, String userpic, String remark, String createpeople) {
        this.createdate = createdate;
        this.truename = username;
        this.sayid = sayid;
        this.userpic = userpic;
        this.remark = remark;
        this.createpeople = createpeople;
    }
    public Replys(){}

    /**
     * Joins all six fields in declaration order, each value in single quotes and null printed as
     * the text null; with only createdate set to "a" it gives Replys{createdate='a',
     * username='null', sayid='null', userpic='null', remark='null', createpeople='null'}.
     */
    @Override
    public String toString() {
        return "Replys{" +
                "createdate='" + createdate + '\'' +
                ", username='" + truename + '\'' +
                ", sayid='" + sayid + '\'' +
                ", userpic='" + userpic + '\'' +
                ", remark='" + remark + '\'' +
                ", createpeople='" + createpeople + '\'' +
                '}';
    }
}
