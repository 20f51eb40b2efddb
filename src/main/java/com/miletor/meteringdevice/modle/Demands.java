/*
 * Holds one demand record as thirty-one String fields: identity and contact data, creation and
 * review details, status flags, dates, payment and picture values, and a group of underscore-named
 * project attributes. Every value is text, flags and amounts included, so parsing or comparing
 * them is left to callers, and null simply passes through. Values arrive either through the
 * thirty-argument constructor or through setters, and toString renders all of them for logging.
 * The class implements Serializable, and MeDemand carries instances in a list.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

public class Demands implements Serializable{
    /**
     * Fields from demId to isOut appear in the same order as the first twenty-one constructor
     * parameters; since every parameter is a String, a field added or moved out of step with the
     * constructor compiles without error.
     */
    private String demId;
    private String needtype ;
    private String demName;
    private String demPhone;
    private String demDetail ;
    private String createdate;
    private String createpeople;
    private String demState ;
    private String checkpeople    ;
    private String checkresult ;
    private String checkdate  ;
    /**
     * isStop, ispay, isTop, isdelete and isOut hold flag values as text; nothing here checks or
     * converts them, so any string, including an empty one or null, is accepted.
     */
    private String isStop;
    private String ispay    ;
    private String isTop;
    private String isdelete;
    private String beginDate;
    private String giveDate;
    private String other  ;
    private String givemoney  ;
    private String headpic      ;
    private String isOut      ;

    /**
     * The underscore-named fields follow isOut in constructor order, and their accessors keep the
     * underscore, so getBelong_area gives the bean property name belong_area.
     */
    private String belong_area  ;
    private String cacu_rule     ;
    private String service_level ;
    private String service_type ;
    private String service_content;
    private String project_type ;
    private String struct_type   ;
    private String build_area    ;
    private String touzi_guimo   ;

    /**
     * actualDate is the only field not taken by the constructor: it stays null until setActualDate
     * is called.
     */
    private String actualDate;

    public String getActualDate() {
        return actualDate;
    }

    public void setActualDate(String actualDate) {
        this.actualDate = actualDate;
    }

    public String getDemId() {
        return demId;
    }

    public void setDemId(String demId) {
        this.demId = demId;
    }

    public String getNeedtype() {
        return needtype;
    }

    public void setNeedtype(String needtype) {
        this.needtype = needtype;
    }

    public String getDemName() {
        return demName;
    }

    public void setDemName(String demName) {
        this.demName = demName;
    }

    public String getDemPhone() {
        return demPhone;
    }

    public void setDemPhone(String demPhone) {
        this.demPhone = demPhone;
    }

    public String getDemDetail() {
        return demDetail;
    }

    public void setDemDetail(String demDetail) {
        this.demDetail = demDetail;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreatepeople() {
        return createpeople;
    }

    public void setCreatepeople(String createpeople) {
        this.createpeople = createpeople;
    }

    /**
     * demState is stored as given; no set of allowed states is enforced here.
     */
    public String getDemState() {
        return demState;
    }

    public void setDemState(String demState) {
        this.demState = demState;
    }

    public String getCheckpeople() {
        return checkpeople;
    }

    public void setCheckpeople(String checkpeople) {
        this.checkpeople = checkpeople;
    }

    public String getCheckresult() {
        return checkresult;
    }

    public void setCheckresult(String checkresult) {
        this.checkresult = checkresult;
    }

    public String getCheckdate() {
        return checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getIsStop() {
        return isStop;
    }

    public void setIsStop(String isStop) {
        this.isStop = isStop;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    /**
     * No date format is checked for beginDate, giveDate, createdate or checkdate, so whatever text
     * a setter receives is returned unchanged.
     */
    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getGiveDate() {
        return giveDate;
    }

    public void setGiveDate(String giveDate) {
        this.giveDate = giveDate;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * givemoney is kept as text, so a value such as 12.50 comes back exactly as stored, with no
     * rounding, and callers must parse it before doing arithmetic.
     */
    public String getGivemoney() {
        return givemoney;
    }

    public void setGivemoney(String givemoney) {
        this.givemoney = givemoney;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getIsOut() {
        return isOut;
    }

    public void setIsOut(String isOut) {
        this.isOut = isOut;
    }

    public String getBelong_area() {
        return belong_area;
    }

    public void setBelong_area(String belong_area) {
        this.belong_area = belong_area;
    }

    public String getCacu_rule() {
        return cacu_rule;
    }

    public void setCacu_rule(String cacu_rule) {
        this.cacu_rule = cacu_rule;
    }

    public String getService_level() {
        return service_level;
    }

    public void setService_level(String service_level) {
        this.service_level = service_level;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getService_content() {
        return service_content;
    }

    public void setService_content(String service_content) {
        this.service_content = service_content;
    }

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public String getStruct_type() {
        return struct_type;
    }

    public void setStruct_type(String struct_type) {
        this.struct_type = struct_type;
    }

    public String getBuild_area() {
        return build_area;
    }

    public void setBuild_area(String build_area) {
        this.build_area = build_area;
    }

    public String getTouzi_guimo() {
        return touzi_guimo;
    }

    public void setTouzi_guimo(String touzi_guimo) {
        this.touzi_guimo = touzi_guimo;
    }

    /**
     * Copies each of the thirty arguments into the field with the same name, in declaration order
     * from demId to touzi_guimo. Because all parameters are Strings, the compiler cannot catch two
     * arguments passed in swapped positions: a phone number given second would be stored in
     * needtype. References are stored directly, so the new object holds the same String instances
     * as the caller.
     */
    public Demands(String demId, String needtype, String demName, String demPhone, String demDetail, String createdate
            , String createpeople, String demState, String checkpeople, String checkresult, String checkdate, String isStop
            , String ispay, String isTop, String isdelete, String beginDate, String giveDate, String other, String givemoney
            , String headpic, String isOut, String belong_area, String cacu_rule, String service_level, String service_type
            , String service_content, String project_type, String struct_type, String build_area, String touzi_guimo) {
        this.demId = demId;
        this.needtype = needtype;
        this.demName = demName;
        this.demPhone = demPhone;
        this.demDetail = demDetail;
        this.createdate = createdate;
        this.createpeople = createpeople;
        this.demState = demState;
        this.checkpeople = checkpeople;
        this.checkresult = checkresult;
        this.checkdate = checkdate;
        this.isStop = isStop;
        this.ispay = ispay;
        this.isTop = isTop;
        this.isdelete = isdelete;
        this.beginDate = beginDate;
        this.giveDate = giveDate;
        this.other = other;
        this.givemoney = givemoney;
        this.headpic = headpic;
        this.isOut = isOut;
        this.belong_area = belong_area;
        this.cacu_rule = cacu_rule;
        this.service_level = service_level;
        this.service_type = service_type;
        this.service_content = service_content;
        this.project_type = project_type;
        this.struct_type = struct_type;
        this.build_area = build_area;
        this.touzi_guimo = touzi_guimo;
    }

    /**
     * Leaves all thirty-one fields null; callers fill them through the setters.
     */
    public Demands() {}

    /**
     * Builds one line with every field in declaration order, each value wrapped in single quotes,
     * with actualDate last. String concatenation turns a null field into the text null, so a
     * record with only demId set to 7 starts Demands{demId='7', needtype='null', and an empty
     * value shows as ''.
     */
    @Override
    public String toString() {
        return "Demands{" +
                "demId='" + demId + '\'' +
                ", needtype='" + needtype + '\'' +
                ", demName='" + demName + '\'' +
                ", demPhone='" + demPhone + '\'' +
                ", demDetail='" + demDetail + '\'' +
                ", createdate='" + createdate + '\'' +
                ", createpeople='" + createpeople + '\'' +
                ", demState='" + demState + '\'' +
                ", checkpeople='" + checkpeople + '\'' +
                ", checkresult='" + checkresult + '\'' +
                ", checkdate='" + checkdate + '\'' +
                ", isStop='" + isStop + '\'' +
                ", ispay='" + ispay + '\'' +
                ", isTop='" + isTop + '\'' +
                ", isdelete='" + isdelete + '\'' +
                ", beginDate='" + beginDate + '\'' +
                ", giveDate='" + giveDate + '\'' +
                ", other='" + other + '\'' +
                ", givemoney='" + givemoney + '\'' +
                ", headpic='" + headpic + '\'' +
                ", isOut='" + isOut + '\'' +
                ", belong_area='" + belong_area + '\'' +
                ", cacu_rule='" + cacu_rule + '\'' +
                ", service_level='" + service_level + '\'' +
                ", service_type='" + service_type + '\'' +
                ", service_content='" + service_content + '\'' +
                ", project_type='" + project_type + '\'' +
                ", struct_type='" + struct_type + '\'' +
                ", build_area='" + build_area + '\'' +
                ", touzi_guimo='" + touzi_guimo + '\'' +
                ", actualDate='" + actualDate + '\'' +
                '}';
    }
}
