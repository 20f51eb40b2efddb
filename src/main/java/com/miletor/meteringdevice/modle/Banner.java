/*
 * Holds one picture entry as an Integer id plus seven strings, among them two addresses, a title,
 * a description, a state, a creation date and an enabled flag. Every value other than the id,
 * dates and flags included, is kept as text without checks. It can be built empty or with all
 * eight values at once.
 */
package com.miletor.meteringdevice.modle;

public class Banner {

    /**
     * picId is an Integer rather than an int, so an unset id is null, and unboxing it into an int
     * in that case throws NullPointerException.
     */
    private Integer picId;
    private String picUrl;
    private String picOfWebUrl;
    private String state;
    private String createDate;
    private String isEnable;
    private String picTitle;
    private String picDescripe;

    public Integer getPicId() {
        return picId;
    }

    public void setPicId(Integer picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicOfWebUrl() {
        return picOfWebUrl;
    }

    public void setPicOfWebUrl(String picOfWebUrl) {
        this.picOfWebUrl = picOfWebUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }

    public String getPicDescripe() {
        return picDescripe;
    }

    public void setPicDescripe(String picDescripe) {
        this.picDescripe = picDescripe;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * The parameter order differs from the field order: isEnable comes first and createDate last.
     * Since seven of the eight parameters are Strings, two of them given in swapped positions
     * still compile and land in each other's fields.
     */
    public Banner(String isEnable, Integer picId, String picUrl, String picOfWebUrl, String state, String picTitle, String picDescripe, String createDate) {
        this.isEnable = isEnable;
        this.picId = picId;
        this.picUrl = picUrl;
        this.picOfWebUrl = picOfWebUrl;
        this.state = state;
        this.picTitle = picTitle;
        this.picDescripe = picDescripe;
        this.createDate = createDate;
    }

    /**
     * Leaves all eight fields null, including picId.
     */
    public Banner() {
    }
}
