/*
 * Serializable feed post with author, creation time, text and an ArrayList of Replys under
 * replyLists, the same post fields as Comment without the project details. It shares its simple
 * name with modle.Trends, whose fields are different, so the import decides which one is used.
 */
package com.miletor.meteringdevice.modle.dynamic;

import java.io.Serializable;
import java.util.ArrayList;

public class Trends implements Serializable {

    private String createdate;  //    创建时间
    private String truename;  //username
    private String sayid;  // 谈论id
    private String userpic;  // 用户图片路径
    private String createpeople;  //   用户id
    private String remark;  //内容
    /**
     * Named replyLists here but replys in Comment, so code handling both must call different
     * getters; it is null unless set.
     */
    private ArrayList<Replys> replyLists;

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

    public String getCreatepeople() {
        return createpeople;
    }

    public void setCreatepeople(String createpeople) {
        this.createpeople = createpeople;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<Replys> getReplyLists() {
        return replyLists;
    }

    public void setReplyLists(ArrayList<Replys> replyLists) {
        this.replyLists = replyLists;
    }

    /**
     * createpeople comes before remark here, the reverse of the Comment and Replys constructors;
     * all are Strings, so a copied call compiles with the two swapped.
     */
    public Trends(String createdate, String username, String sayid, String userpic, String createpeople, String remark, ArrayList<Replys> replyLists) {
        this.createdate = createdate;
        this.truename = username;
        this.sayid = sayid;
        this.userpic = userpic;
        this.createpeople = createpeople;
        this.remark = remark;
        this.replyLists = replyLists;
    }


    public Trends() {
    }
}
