/*
 * Holds one task record as a flat set of String properties, each with a plain getter and setter
 * that perform no validation, trimming or type conversion. An instance is filled either all at
 * once through the long positional constructor or one property at a time after the no-argument
 * constructor. It implements Serializable, so the whole record can be written and read with
 * default Java serialization. Nothing is derived or computed: every getter returns exactly the
 * reference last stored, and a property is null until it is set.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field or method changes that value, and streams written by the older
 * shape then fail to deserialize with InvalidClassException. Declaring the id explicitly before
 * such a change keeps old streams readable.
 */
public class Task implements Serializable {
    /**
     * Declared apart from the other fields, but the constructor takes it positionally between
     * tType and technique, not first. Only declaration order differs; the stored value is the
     * same.
     */
    private String taskid;

    /**
     * Every field is a String, including those holding dates, amounts, coordinates and flags.
     * Callers parse and format them themselves, and any text, the empty string or null is accepted
     * unchanged.
     */
    private String aboutme;
    private String area;
    private String back_who;
    private String back_why;
    private String belongNeed;
    private String belong_area;
    private String belongproject;
    private String build_area;
    private String cacu_rule;
    /**
     * creatdate and createdate are two independent fields with separate accessors and constructor
     * slots. Setting one never touches the other, so merging them would change what each getter
     * returns.
     */
    private String creatdate;
    private String createdate;
    private String createpeople;
    /**
     * Date-like fields are plain strings with no format enforced here. Comparing two of them with
     * compareTo orders them lexically, not chronologically, unless every writer uses one
     * fixed-width format.
     */
    private String dateEnd;
    private String dateJiaoBegin;
    private String dateJiaoEnd;
    private String date_back;
    private String date_complete;
    private String date_get;
    private String date_ok;
    private String date_startcheck;
    private String detailArea;
    private String economic;
    private String email;
    /**
     * The is* fields are Strings rather than booleans, so their getters are named getIsX, not isX.
     * Bean introspection therefore exposes them as properties like "isCheckOk" holding text, and a
     * caller must compare the text itself to decide true or false.
     */
    private String isCheckOk;
    private String isEnable;
    private String isFromBk;
    private String isNeed;
    private String isOut;
    private String isTop;
    /**
     * mapx and mapy are stored as text. A caller needing numbers must parse them, and a null or
     * empty value will throw on Double.parseDouble.
     */
    private String mapx;
    private String mapy;
    private String mobile;
    private String phone;
    private String projectHead;
    private String project_type;
    private String projectid;
    /**
     * Money-like fields such as projectmoney and tMoney are stored as text, so any rounding or
     * arithmetic happens wherever the value is parsed. None happens in this class.
     */
    private String projectmoney;
    private String projecttitle;
    private String qq;
    private String remark;
    private String service_content;
    private String service_level;
    private String service_type;
    private String sex;
    private String showPercent;
    private String struct_type;
    /**
     * The t-prefixed fields use accessors spelled gettBegin and settBegin. Introspector strips
     * "get" to "tBegin" and leaves it as is because the first letter is already lowercase.
     * Renaming the getter to getTBegin would yield "TBegin", since its first two letters are
     * capitals, and break any mapping by property name.
     */
    private String tBegin;
    private String tEnd;
    private String tHour;
    private String tMaster;
    private String tMoney;
    private String tName;
    private String tProgress;
    private String tState;
    private String tType;
    private String technique;
    private String touzi_guimo;
    private String truename;
    private String tRemark;
    private String userid;
    private String userpass;
    private String userpic;
    private String userstate;
    private String usertype;
    private String workyear;
    private String zhengshu;
    private String zhicheng;

    /**
     * Each getter returns the stored reference directly. Strings are immutable, so handing it out
     * cannot let a caller alter this object's state.
     */
    public String getAboutme() {
        return this.aboutme;
    }

    /**
     * Each setter overwrites the field with no check. Passing null clears the property, and a
     * second call simply replaces the earlier value.
     */
    public void setAboutme(final String aboutme) {
        this.aboutme = aboutme;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(final String area) {
        this.area = area;
    }

    public String getBack_who() {
        return this.back_who;
    }

    public void setBack_who(final String back_who) {
        this.back_who = back_who;
    }

    public String getBack_why() {
        return this.back_why;
    }

    public void setBack_why(final String back_why) {
        this.back_why = back_why;
    }

    public String getBelongNeed() {
        return this.belongNeed;
    }

    public void setBelongNeed(final String belongNeed) {
        this.belongNeed = belongNeed;
    }

    public String getBelong_area() {
        return this.belong_area;
    }

    public void setBelong_area(final String belong_area) {
        this.belong_area = belong_area;
    }

    public String getBelongproject() {
        return this.belongproject;
    }

    public void setBelongproject(final String belongproject) {
        this.belongproject = belongproject;
    }

    public String getBuild_area() {
        return this.build_area;
    }

    public void setBuild_area(final String build_area) {
        this.build_area = build_area;
    }

    public String getCacu_rule() {
        return this.cacu_rule;
    }

    public void setCacu_rule(final String cacu_rule) {
        this.cacu_rule = cacu_rule;
    }

    /**
     * Returns creatdate only; createdate has its own getter just below, and the two never fall
     * back to each other when one is null.
     */
    public String getCreatdate() {
        return this.creatdate;
    }

    public void setCreatdate(final String creatdate) {
        this.creatdate = creatdate;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    public void setCreatedate(final String createdate) {
        this.createdate = createdate;
    }

    public String getCreatepeople() {
        return this.createpeople;
    }

    public void setCreatepeople(final String createpeople) {
        this.createpeople = createpeople;
    }

    public String getDateEnd() {
        return this.dateEnd;
    }

    public void setDateEnd(final String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getDateJiaoBegin() {
        return this.dateJiaoBegin;
    }

    public void setDateJiaoBegin(final String dateJiaoBegin) {
        this.dateJiaoBegin = dateJiaoBegin;
    }

    public String getDateJiaoEnd() {
        return this.dateJiaoEnd;
    }

    public void setDateJiaoEnd(final String dateJiaoEnd) {
        this.dateJiaoEnd = dateJiaoEnd;
    }

    public String getDate_back() {
        return this.date_back;
    }

    public void setDate_back(final String date_back) {
        this.date_back = date_back;
    }

    public String getDate_complete() {
        return this.date_complete;
    }

    public void setDate_complete(final String date_complete) {
        this.date_complete = date_complete;
    }

    public String getDate_get() {
        return this.date_get;
    }

    public void setDate_get(final String date_get) {
        this.date_get = date_get;
    }

    public String getDate_ok() {
        return this.date_ok;
    }

    public void setDate_ok(final String date_ok) {
        this.date_ok = date_ok;
    }

    public String getDate_startcheck() {
        return this.date_startcheck;
    }

    public void setDate_startcheck(final String date_startcheck) {
        this.date_startcheck = date_startcheck;
    }

    public String getDetailArea() {
        return this.detailArea;
    }

    public void setDetailArea(final String detailArea) {
        this.detailArea = detailArea;
    }

    public String getEconomic() {
        return this.economic;
    }

    public void setEconomic(final String economic) {
        this.economic = economic;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    /**
     * Returns the raw flag text. A null here means the flag was never set, which is a different
     * case from any stored value meaning false.
     */
    public String getIsCheckOk() {
        return this.isCheckOk;
    }

    public void setIsCheckOk(final String isCheckOk) {
        this.isCheckOk = isCheckOk;
    }

    public String getIsEnable() {
        return this.isEnable;
    }

    public void setIsEnable(final String isEnable) {
        this.isEnable = isEnable;
    }

    public String getIsFromBk() {
        return this.isFromBk;
    }

    public void setIsFromBk(final String isFromBk) {
        this.isFromBk = isFromBk;
    }

    public String getIsNeed() {
        return this.isNeed;
    }

    public void setIsNeed(final String isNeed) {
        this.isNeed = isNeed;
    }

    public String getIsOut() {
        return this.isOut;
    }

    public void setIsOut(final String isOut) {
        this.isOut = isOut;
    }

    public String getIsTop() {
        return this.isTop;
    }

    public void setIsTop(final String isTop) {
        this.isTop = isTop;
    }

    public String getMapx() {
        return this.mapx;
    }

    public void setMapx(final String mapx) {
        this.mapx = mapx;
    }

    public String getMapy() {
        return this.mapy;
    }

    public void setMapy(final String mapy) {
        this.mapy = mapy;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public String getProjectHead() {
        return this.projectHead;
    }

    public void setProjectHead(final String projectHead) {
        this.projectHead = projectHead;
    }

    public String getProject_type() {
        return this.project_type;
    }

    public void setProject_type(final String project_type) {
        this.project_type = project_type;
    }

    /**
     * projectid and belongproject are separate fields. Nothing here keeps them consistent with
     * each other.
     */
    public String getProjectid() {
        return this.projectid;
    }

    public void setProjectid(final String projectid) {
        this.projectid = projectid;
    }

    public String getProjectmoney() {
        return this.projectmoney;
    }

    public void setProjectmoney(final String projectmoney) {
        this.projectmoney = projectmoney;
    }

    public String getProjecttitle() {
        return this.projecttitle;
    }

    public void setProjecttitle(final String projecttitle) {
        this.projecttitle = projecttitle;
    }

    public String getQq() {
        return this.qq;
    }

    public void setQq(final String qq) {
        this.qq = qq;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public String getService_content() {
        return this.service_content;
    }

    public void setService_content(final String service_content) {
        this.service_content = service_content;
    }

    public String getService_level() {
        return this.service_level;
    }

    public void setService_level(final String service_level) {
        this.service_level = service_level;
    }

    public String getService_type() {
        return this.service_type;
    }

    public void setService_type(final String service_type) {
        this.service_type = service_type;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(final String sex) {
        this.sex = sex;
    }

    public String getShowPercent() {
        return this.showPercent;
    }

    public void setShowPercent(final String showPercent) {
        this.showPercent = showPercent;
    }

    public String getStruct_type() {
        return this.struct_type;
    }

    public void setStruct_type(final String struct_type) {
        this.struct_type = struct_type;
    }

    /**
     * The lowercase t after "get" is deliberate for bean naming. Changing its case alters the
     * property name derived by reflection-based mappers.
     */
    public String gettBegin() {
        return this.tBegin;
    }

    /**
     * Setter counterpart to gettBegin. For a read-write bean property, the getter and setter must
     * derive the same property name, so both keep the lowercase t.
     */
    public void settBegin(final String tBegin) {
        this.tBegin = tBegin;
    }

    public String gettEnd() {
        return this.tEnd;
    }

    public void settEnd(final String tEnd) {
        this.tEnd = tEnd;
    }

    public String gettHour() {
        return this.tHour;
    }

    public void settHour(final String tHour) {
        this.tHour = tHour;
    }

    public String gettMaster() {
        return this.tMaster;
    }

    public void settMaster(final String tMaster) {
        this.tMaster = tMaster;
    }

    public String gettMoney() {
        return this.tMoney;
    }

    public void settMoney(final String tMoney) {
        this.tMoney = tMoney;
    }

    public String gettName() {
        return this.tName;
    }

    public void settName(final String tName) {
        this.tName = tName;
    }

    public String gettProgress() {
        return this.tProgress;
    }

    public void settProgress(final String tProgress) {
        this.tProgress = tProgress;
    }

    public String gettState() {
        return this.tState;
    }

    public void settState(final String tState) {
        this.tState = tState;
    }

    public String gettType() {
        return this.tType;
    }

    public void settType(final String tType) {
        this.tType = tType;
    }

    /**
     * taskid is declared first among the fields, but its accessors sit here in alphabetical
     * position. Moving them has no effect on behaviour.
     */
    public String getTaskid() {
        return this.taskid;
    }

    public void setTaskid(final String taskid) {
        this.taskid = taskid;
    }

    public String getTechnique() {
        return this.technique;
    }

    public void setTechnique(final String technique) {
        this.technique = technique;
    }

    public String getTouzi_guimo() {
        return this.touzi_guimo;
    }

    public void setTouzi_guimo(final String touzi_guimo) {
        this.touzi_guimo = touzi_guimo;
    }

    public String getTruename() {
        return this.truename;
    }

    public void setTruename(final String truename) {
        this.truename = truename;
    }

    /**
     * gettRemark reads tRemark, a field separate from remark. Both can hold different text at the
     * same time.
     */
    public String gettRemark() {
        return this.tRemark;
    }

    public void settRemark(final String tRemark) {
        this.tRemark = tRemark;
    }

    /**
     * userid has its own accessor pair. The constructor's username argument, next to it in the
     * parameter list, does not feed this or any other field.
     */
    public String getUserid() {
        return this.userid;
    }

    public void setUserid(final String userid) {
        this.userid = userid;
    }

    public String getUserpass() {
        return this.userpass;
    }

    public void setUserpass(final String userpass) {
        this.userpass = userpass;
    }

    public String getUserpic() {
        return this.userpic;
    }

    public void setUserpic(final String userpic) {
        this.userpic = userpic;
    }

    public String getUserstate() {
        return this.userstate;
    }

    public void setUserstate(final String userstate) {
        this.userstate = userstate;
    }

    public String getUsertype() {
        return this.usertype;
    }

    public void setUsertype(final String usertype) {
        this.usertype = usertype;
    }

    public String getWorkyear() {
        return this.workyear;
    }

    public void setWorkyear(final String workyear) {
        this.workyear = workyear;
    }

    public String getZhengshu() {
        return this.zhengshu;
    }

    public void setZhengshu(final String zhengshu) {
        this.zhengshu = zhengshu;
    }

    /**
     * Last accessor pair. As with the others, it does not copy, trim or check the value.
     */
    public String getZhicheng() {
        return this.zhicheng;
    }

    public void setZhicheng(final String zhicheng) {
        this.zhicheng = zhicheng;
    }

    // username is accepted but not stored
    public Task(final String aboutme, final String area, final String back_who, final String back_why, final String belongNeed, final String belong_area, final String belongproject, final String build_area, final String cacu_rule, final String creatdate, final String createdate, final String createpeople, final String dateEnd, final String dateJiaoBegin, final String dateJiaoEnd, final String date_back, final String date_complete, final String date_get, final String date_ok, final String date_startcheck, final String detailArea, final String economic, final String email, final String isCheckOk, final String isEnable, final String isFromBk, final String isNeed, final String isOut, final String isTop, final String mapx, final String mapy, final String mobile, final String phone, final String projectHead, final String project_type, final String projectid, final String projectmoney, final String projecttitle, final String qq, final String remark, final String service_content, final String service_level, final String service_type, final String sex, final String showPercent, final String struct_type, final String tBegin, final String tEnd, final String tHour, final String tMaster, final String tMoney, final String tName, final String tProgress, final String tState, final String tType, final String taskid, final String technique, final String touzi_guimo, final String truename, final String tRemark, final String userid, final String username, final String userpass, final String userpic, final String userstate, final String usertype, final String workyear, final String zhengshu, final String zhicheng) {
        // Each argument is stored in the field of the same name, one assignment per field and in
        // parameter order. Because every parameter is a String, passing two arguments in swapped
        // positions still compiles and silently stores each value in the wrong field.
        this.aboutme = aboutme;
        this.area = area;
        this.back_who = back_who;
        this.back_why = back_why;
        this.belongNeed = belongNeed;
        this.belong_area = belong_area;
        this.belongproject = belongproject;
        this.build_area = build_area;
        this.cacu_rule = cacu_rule;
        this.creatdate = creatdate;
        // Assigned independently of creatdate two lines up. A caller holding only one date must
        // still fill both slots, for example with null.
        this.createdate = createdate;
        this.createpeople = createpeople;
        this.dateEnd = dateEnd;
        this.dateJiaoBegin = dateJiaoBegin;
        this.dateJiaoEnd = dateJiaoEnd;
        this.date_back = date_back;
        this.date_complete = date_complete;
        this.date_get = date_get;
        this.date_ok = date_ok;
        this.date_startcheck = date_startcheck;
        this.detailArea = detailArea;
        this.economic = economic;
        this.email = email;
        this.isCheckOk = isCheckOk;
        this.isEnable = isEnable;
        this.isFromBk = isFromBk;
        this.isNeed = isNeed;
        this.isOut = isOut;
        this.isTop = isTop;
        this.mapx = mapx;
        this.mapy = mapy;
        this.mobile = mobile;
        this.phone = phone;
        this.projectHead = projectHead;
        this.project_type = project_type;
        this.projectid = projectid;
        this.projectmoney = projectmoney;
        this.projecttitle = projecttitle;
        this.qq = qq;
        this.remark = remark;
        this.service_content = service_content;
        this.service_level = service_level;
        this.service_type = service_type;
        this.sex = sex;
        this.showPercent = showPercent;
        this.struct_type = struct_type;
        this.tBegin = tBegin;
        this.tEnd = tEnd;
        this.tHour = tHour;
        this.tMaster = tMaster;
        this.tMoney = tMoney;
        this.tName = tName;
        this.tProgress = tProgress;
        this.tState = tState;
        this.tType = tType;
        // taskid arrives as the argument after tType and before technique. A caller listing values
        // in field-declaration order, with taskid first, would shift every argument before this
        // slot by one.
        this.taskid = taskid;
        this.technique = technique;
        this.touzi_guimo = touzi_guimo;
        this.truename = truename;
        this.tRemark = tRemark;
        // The next parameter, username, has no matching assignment, yet callers must still supply
        // a value for that slot. Removing the parameter would shift userpass and every later
        // argument by one position for existing callers.
        this.userid = userid;
        this.userpass = userpass;
        this.userpic = userpic;
        this.userstate = userstate;
        this.usertype = usertype;
        this.workyear = workyear;
        this.zhengshu = zhengshu;
        // zhicheng is the last parameter and the last assignment, so a call with one argument too
        // few fails to compile rather than leaving this field unset.
        this.zhicheng = zhicheng;
    }

    /**
     * Declaring the long constructor removes Java's implicit default constructor, so this one is
     * what makes new Task() compile. It leaves every field null until setters fill them. Java
     * serialization does not call it when reading a Task back, because the no-argument constructor
     * it runs is the one of Object, the first non-serializable superclass.
     */
    public Task() {
    }
}
