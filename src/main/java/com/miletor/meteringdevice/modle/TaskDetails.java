/*
 * Holds one flat record of text and integer values. Callers fill it either through the
 * all-argument constructor or through the no-argument constructor followed by setters, and read it
 * back through matching getters. Every accessor reads or writes one field with no checks, parsing
 * or derived values, so null, empty or malformed text is kept exactly as given. The only
 * conversion is in the long constructor, which takes tState as an int and stores its decimal text.
 * Several pairs of fields differ only in letter case or one letter; each is a separate field, so
 * writing one never changes the other.
 */
package com.miletor.meteringdevice.modle;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the runtime computes one from the
 * class structure. Adding, removing or retyping a field changes that number, and bytes written
 * before the change then fail to deserialize with InvalidClassException. No field is transient, so
 * every value, text and int alike, is written into the serialized form.
 */
public class TaskDetails implements Serializable {

    /**
     * Leaves every String field null and every int field 0; isFixedApprove is also 0 through its
     * initializer. Callers set only the values they need, and getters for text that was never set
     * return null, not an empty string.
     */
    public TaskDetails() {
    }

    /**
     * Assigns 110 positional arguments to the fields of the same names, in the same order the
     * fields are declared from date_get onward. Almost every parameter is a String, and mapy and
     * mapx are both int, so swapping two arguments still compiles and silently stores values in
     * the wrong fields. Callers must follow this exact order. isFixedApprove, belongProject and
     * approveTypeName are not parameters, so after this constructor they stay at 0, null and null
     * until their setters run.
     */
    public TaskDetails(String date_get, String date_complete, String tType, String fuserid, String fuserpic, String tHour, String tHourMy, String date_reject, String fusername, String tMaster, String tMoney, String ftruename, String masterId, String masterName, String masterPic, String tName, String tRemark, String projecttile, String taskCreateDate, String taskid, String tProgress, String tBegin, String tEnd, String back_why, String belongNeed, String projectmoney, String empidcard, String createdate, String date_ok, String userid, String isEnable, String back_who, String zhicheng, String date_startcheck, String approveName, String touzi_guimo, String creatdate, String approveTwoType, String area, String qq, String project_type, String createip, String showPercent, String dateJiaoEnd, String service_level, String service_content, String usertype, String belongContract, String belong_area, int mapy, String aboutme, int mapx, String phone, String isTop, String bkuserid, String struct_type, String filepass, String createpeople, int isEnterprise, String isOut, String editdate, String zhengshu, String approveType, String belongtask, String other, String role, int tState, String approveTwoTypeInfo, String isNeed, String technique, String remark, int isCheckOk, String dateEnd, String detailArea, String isConcerned, String giveDate, String empstate, String approveId, String delpeople, String deldate, String approveMaster, String enterpriseBelong, String build_area, String userPosition, String belongproject, String dateJiaoBegin, String editpeople, String projectid, String email, int enterEmpStu, String truename, String cacu_rule, String address, String userpic, int isDelete, String sex, String mobile, String isFromBk, String userrole, int workyear, String projectHead, String userstate, int isenable, String service_type, String userpass, String date_back, String userDepartment, String projecttitle, String economic, String username) {
        // Each argument is stored as passed, with no null check, trimming or validation, so a null
        // argument becomes a null field.
        this.date_get = date_get;
        this.date_complete = date_complete;
        this.tType = tType;
        this.fuserid = fuserid;
        this.fuserpic = fuserpic;
        this.tHour = tHour;
        this.tHourMy = tHourMy;
        this.date_reject = date_reject;
        this.fusername = fusername;
        this.tMaster = tMaster;
        this.tMoney = tMoney;
        this.ftruename = ftruename;
        this.masterId = masterId;
        this.masterName = masterName;
        this.masterPic = masterPic;
        this.tName = tName;
        this.tRemark = tRemark;
        // Fills projecttile, which is a separate field from projecttitle (assigned near the end of
        // this constructor). Each of the two receives its own argument.
        this.projecttile = projecttile;
        this.taskCreateDate = taskCreateDate;
        this.taskid = taskid;
        this.tProgress = tProgress;
        this.tBegin = tBegin;
        this.tEnd = tEnd;
        this.back_why = back_why;
        this.belongNeed = belongNeed;
        this.projectmoney = projectmoney;
        this.empidcard = empidcard;
        // createdate is assigned here and creatdate a few lines below from a different argument.
        // The two fields are never synchronised, so they can hold different values.
        this.createdate = createdate;
        this.date_ok = date_ok;
        this.userid = userid;
        // Stores the String parameter isEnable, which is separate from the int parameter isenable
        // stored further down. The two names differ only in the case of the E.
        this.isEnable = isEnable;
        this.back_who = back_who;
        this.zhicheng = zhicheng;
        this.date_startcheck = date_startcheck;
        this.approveName = approveName;
        this.touzi_guimo = touzi_guimo;
        this.creatdate = creatdate;
        this.approveTwoType = approveTwoType;
        this.area = area;
        this.qq = qq;
        this.project_type = project_type;
        this.createip = createip;
        this.showPercent = showPercent;
        this.dateJiaoEnd = dateJiaoEnd;
        this.service_level = service_level;
        this.service_content = service_content;
        this.usertype = usertype;
        this.belongContract = belongContract;
        this.belong_area = belong_area;
        // mapy comes before aboutme and mapx in the parameter list. Both coordinates are int, so
        // passing them in swapped positions compiles without warning and exchanges the stored
        // values.
        this.mapy = mapy;
        this.aboutme = aboutme;
        this.mapx = mapx;
        this.phone = phone;
        this.isTop = isTop;
        this.bkuserid = bkuserid;
        this.struct_type = struct_type;
        this.filepass = filepass;
        this.createpeople = createpeople;
        this.isEnterprise = isEnterprise;
        this.isOut = isOut;
        this.editdate = editdate;
        this.zhengshu = zhengshu;
        this.approveType = approveType;
        this.belongtask = belongtask;
        this.other = other;
        this.role = role;
        // The one converted argument: the int tState becomes its decimal text, so 3 is stored as
        // "3" and -1 as "-1". The getter and setter then work on that String, so a later value set
        // through settState need not be numeric.
        this.tState = String.valueOf(tState);
        this.approveTwoTypeInfo = approveTwoTypeInfo;
        this.isNeed = isNeed;
        this.technique = technique;
        this.remark = remark;
        this.isCheckOk = isCheckOk;
        this.dateEnd = dateEnd;
        this.detailArea = detailArea;
        this.isConcerned = isConcerned;
        this.giveDate = giveDate;
        this.empstate = empstate;
        this.approveId = approveId;
        this.delpeople = delpeople;
        this.deldate = deldate;
        this.approveMaster = approveMaster;
        this.enterpriseBelong = enterpriseBelong;
        this.build_area = build_area;
        this.userPosition = userPosition;
        // Only the all-lowercase belongproject field receives this argument. The camel-case
        // belongProject field stays null.
        this.belongproject = belongproject;
        this.dateJiaoBegin = dateJiaoBegin;
        this.editpeople = editpeople;
        this.projectid = projectid;
        this.email = email;
        this.enterEmpStu = enterEmpStu;
        this.truename = truename;
        this.cacu_rule = cacu_rule;
        this.address = address;
        this.userpic = userpic;
        this.isDelete = isDelete;
        this.sex = sex;
        this.mobile = mobile;
        this.isFromBk = isFromBk;
        this.userrole = userrole;
        this.workyear = workyear;
        this.projectHead = projectHead;
        this.userstate = userstate;
        // Stores the int isenable, which is separate from the String isEnable assigned earlier.
        this.isenable = isenable;
        this.service_type = service_type;
        this.userpass = userpass;
        this.date_back = date_back;
        this.userDepartment = userDepartment;
        this.projecttitle = projecttitle;
        this.economic = economic;
        this.username = username;
    }

    /**
     * Starts at 0, the same value Java gives an int field by default. Neither constructor assigns
     * it, so only setIsFixedApprove can change it.
     */
    private int isFixedApprove = 0;
    /**
     * A separate field from belongproject, differing only in the case of the P. The long
     * constructor fills belongproject, while this field stays null until setBelongProject is
     * called.
     */
    private String belongProject;
    /**
     * No code in this class derives this value from approveType or approveTwoType. It holds only
     * what setApproveTypeName stores, and is null otherwise.
     */
    private String approveTypeName;
    /**
     * This and the other date-named fields hold plain text. The class never parses or compares
     * them, so their format and time zone are whatever the caller supplied.
     */
    private String date_get;
    private String date_complete;
    private String tType;
    private String fuserid;
    private String fuserpic;
    private String tHour;
    private String tHourMy;
    private String date_reject;
    private String fusername;
    private String tMaster;
    private String tMoney;
    private String ftruename;
    private String masterId;
    private String masterName;
    private String masterPic;
    private String tName;
    private String tRemark;
    /**
     * Kept alongside projecttitle. Code that reads one of the two sees nothing written to the
     * other.
     */
    private String projecttile;
    private String taskCreateDate;
    private String taskid;
    private String tProgress;
    private String tBegin;
    private String tEnd;
    private String back_why;
    private String belongNeed;
    private String projectmoney;
    private String empidcard;
    private String createdate;
    private String date_ok;
    private String userid;
    /**
     * Text flag, distinct from the int isenable field. Reading one gives no information about the
     * other.
     */
    private String isEnable;
    private String back_who;
    private String zhicheng;
    private String date_startcheck;
    private String approveName;
    private String touzi_guimo;
    /**
     * Independent of createdate. Both can be set, and either can be null while the other has a
     * value.
     */
    private String creatdate;
    private String approveTwoType;
    private String area;
    private String qq;
    private String project_type;
    private String createip;
    private String showPercent;
    private String dateJiaoEnd;
    private String service_level;
    private String service_content;
    private String usertype;
    private String belongContract;
    private String belong_area;
    /**
     * Map coordinates are whole ints that default to 0. A stored 0 therefore cannot be told apart
     * from a coordinate that was never set.
     */
    private int mapy;
    private String aboutme;
    private int mapx;
    private String phone;
    private String isTop;
    private String bkuserid;
    private String struct_type;
    private String filepass;
    private String createpeople;
    /**
     * Held as an int rather than a boolean. Any int is accepted, and the default is 0 after the
     * no-argument constructor.
     */
    private int isEnterprise;
    private String isOut;
    private String editdate;
    private String zhengshu;
    private String approveType;
    private String belongtask;
    private String other;
    private String role;
    /**
     * Stored as text although the long constructor receives it as an int. Code reading it must
     * parse it itself and handle non-numeric values written through settState.
     */
    private String tState;
    private String approveTwoTypeInfo;
    private String isNeed;
    private String technique;
    private String remark;
    /**
     * Int flag with no range check. Any value, including negatives, is kept as given.
     */
    private int isCheckOk;
    private String dateEnd;
    private String detailArea;
    private String isConcerned;
    private String giveDate;
    private String empstate;
    private String approveId;
    private String delpeople;
    private String deldate;
    private String approveMaster;
    private String enterpriseBelong;
    private String build_area;
    private String userPosition;
    private String belongproject;
    private String dateJiaoBegin;
    private String editpeople;
    private String projectid;
    private String email;
    /**
     * Int status with default 0. Nothing here limits it to a set of codes.
     */
    private int enterEmpStu;
    private String truename;
    private String cacu_rule;
    private String address;
    private String userpic;
    /**
     * Int flag like isCheckOk. The class does not filter or hide anything based on it.
     */
    private int isDelete;
    private String sex;
    private String mobile;
    private String isFromBk;
    private String userrole;
    /**
     * Defaults to 0, so an unset value reads the same as an explicit zero.
     */
    private int workyear;
    private String projectHead;
    private String userstate;
    /**
     * Lowercase int counterpart of the String isEnable field. The two are set and read through
     * different accessors.
     */
    private int isenable;
    private String service_type;
    private String userpass;
    private String date_back;
    private String userDepartment;
    private String projecttitle;
    private String economic;
    private String username;

    /**
     * Returns 0 for any object whose setter was never called, whichever constructor built it.
     */
    public int getIsFixedApprove() {
        return isFixedApprove;
    }

    /**
     * Accepts any int with no range check.
     */
    public void setIsFixedApprove(int isFixedApprove) {
        this.isFixedApprove = isFixedApprove;
    }

    /**
     * Reads the camel-case field, not the one the long constructor fills. An object built with
     * that constructor returns null here even when getBelongproject returns a value.
     */
    public String getBelongProject() {
        return belongProject;
    }

    public void setBelongProject(String belongProject) {
        this.belongProject = belongProject;
    }

    /**
     * Returns null after either constructor until setApproveTypeName runs.
     */
    public String getApproveTypeName() {
        return approveTypeName;
    }

    public void setApproveTypeName(String approveTypeName) {
        this.approveTypeName = approveTypeName;
    }

    /**
     * Returns the stored text as it is. A null or empty value is not replaced by a default.
     */
    public String getDate_get() {
        return date_get;
    }

    public void setDate_get(String date_get) {
        this.date_get = date_get;
    }

    public String getDate_complete() {
        return date_complete;
    }

    public void setDate_complete(String date_complete) {
        this.date_complete = date_complete;
    }

    public String gettType() {
        return tType;
    }

    public void settType(String tType) {
        this.tType = tType;
    }

    public String getFuserid() {
        return fuserid;
    }

    public void setFuserid(String fuserid) {
        this.fuserid = fuserid;
    }

    public String getFuserpic() {
        return fuserpic;
    }

    public void setFuserpic(String fuserpic) {
        this.fuserpic = fuserpic;
    }

    public String gettHour() {
        return tHour;
    }

    public void settHour(String tHour) {
        this.tHour = tHour;
    }

    public String gettHourMy() {
        return tHourMy;
    }

    public void settHourMy(String tHourMy) {
        this.tHourMy = tHourMy;
    }

    public String getDate_reject() {
        return date_reject;
    }

    public void setDate_reject(String date_reject) {
        this.date_reject = date_reject;
    }

    public String getFusername() {
        return fusername;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    public String gettMaster() {
        return tMaster;
    }

    public void settMaster(String tMaster) {
        this.tMaster = tMaster;
    }

    public String gettMoney() {
        return tMoney;
    }

    public void settMoney(String tMoney) {
        this.tMoney = tMoney;
    }

    public String getFtruename() {
        return ftruename;
    }

    public void setFtruename(String ftruename) {
        this.ftruename = ftruename;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMasterPic() {
        return masterPic;
    }

    public void setMasterPic(String masterPic) {
        this.masterPic = masterPic;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String gettRemark() {
        return tRemark;
    }

    public void settRemark(String tRemark) {
        this.tRemark = tRemark;
    }

    /**
     * Reads projecttile, not projecttitle. Use getProjecttitle for the other field.
     */
    public String getProjecttile() {
        return projecttile;
    }

    public void setProjecttile(String projecttile) {
        this.projecttile = projecttile;
    }

    public String getTaskCreateDate() {
        return taskCreateDate;
    }

    public void setTaskCreateDate(String taskCreateDate) {
        this.taskCreateDate = taskCreateDate;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String gettProgress() {
        return tProgress;
    }

    public void settProgress(String tProgress) {
        this.tProgress = tProgress;
    }

    public String gettBegin() {
        return tBegin;
    }

    public void settBegin(String tBegin) {
        this.tBegin = tBegin;
    }

    public String gettEnd() {
        return tEnd;
    }

    public void settEnd(String tEnd) {
        this.tEnd = tEnd;
    }

    public String getBack_why() {
        return back_why;
    }

    public void setBack_why(String back_why) {
        this.back_why = back_why;
    }

    public String getBelongNeed() {
        return belongNeed;
    }

    public void setBelongNeed(String belongNeed) {
        this.belongNeed = belongNeed;
    }

    public String getProjectmoney() {
        return projectmoney;
    }

    public void setProjectmoney(String projectmoney) {
        this.projectmoney = projectmoney;
    }

    public String getEmpidcard() {
        return empidcard;
    }

    public void setEmpidcard(String empidcard) {
        this.empidcard = empidcard;
    }

    /**
     * Reads createdate. getCreatdate reads a different field that can hold a different value.
     */
    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDate_ok() {
        return date_ok;
    }

    public void setDate_ok(String date_ok) {
        this.date_ok = date_ok;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Returns the String field isEnable. The int field isenable is read through getIsenable
     * instead.
     */
    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public String getBack_who() {
        return back_who;
    }

    public void setBack_who(String back_who) {
        this.back_who = back_who;
    }

    public String getZhicheng() {
        return zhicheng;
    }

    public void setZhicheng(String zhicheng) {
        this.zhicheng = zhicheng;
    }

    public String getDate_startcheck() {
        return date_startcheck;
    }

    public void setDate_startcheck(String date_startcheck) {
        this.date_startcheck = date_startcheck;
    }

    public String getApproveName() {
        return approveName;
    }

    public void setApproveName(String approveName) {
        this.approveName = approveName;
    }

    public String getTouzi_guimo() {
        return touzi_guimo;
    }

    public void setTouzi_guimo(String touzi_guimo) {
        this.touzi_guimo = touzi_guimo;
    }

    /**
     * Reads creatdate, which changes only through setCreatdate or the long constructor.
     */
    public String getCreatdate() {
        return creatdate;
    }

    public void setCreatdate(String creatdate) {
        this.creatdate = creatdate;
    }

    public String getApproveTwoType() {
        return approveTwoType;
    }

    public void setApproveTwoType(String approveTwoType) {
        this.approveTwoType = approveTwoType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public String getCreateip() {
        return createip;
    }

    public void setCreateip(String createip) {
        this.createip = createip;
    }

    public String getShowPercent() {
        return showPercent;
    }

    public void setShowPercent(String showPercent) {
        this.showPercent = showPercent;
    }

    public String getDateJiaoEnd() {
        return dateJiaoEnd;
    }

    public void setDateJiaoEnd(String dateJiaoEnd) {
        this.dateJiaoEnd = dateJiaoEnd;
    }

    public String getService_level() {
        return service_level;
    }

    public void setService_level(String service_level) {
        this.service_level = service_level;
    }

    public String getService_content() {
        return service_content;
    }

    public void setService_content(String service_content) {
        this.service_content = service_content;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getBelongContract() {
        return belongContract;
    }

    public void setBelongContract(String belongContract) {
        this.belongContract = belongContract;
    }

    public String getBelong_area() {
        return belong_area;
    }

    public void setBelong_area(String belong_area) {
        this.belong_area = belong_area;
    }

    /**
     * Returns 0 both for an unset coordinate and for an explicit zero.
     */
    public int getMapy() {
        return mapy;
    }

    public void setMapy(int mapy) {
        this.mapy = mapy;
    }

    public String getAboutme() {
        return aboutme;
    }

    public void setAboutme(String aboutme) {
        this.aboutme = aboutme;
    }

    public int getMapx() {
        return mapx;
    }

    public void setMapx(int mapx) {
        this.mapx = mapx;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getBkuserid() {
        return bkuserid;
    }

    public void setBkuserid(String bkuserid) {
        this.bkuserid = bkuserid;
    }

    public String getStruct_type() {
        return struct_type;
    }

    public void setStruct_type(String struct_type) {
        this.struct_type = struct_type;
    }

    public String getFilepass() {
        return filepass;
    }

    public void setFilepass(String filepass) {
        this.filepass = filepass;
    }

    public String getCreatepeople() {
        return createpeople;
    }

    public void setCreatepeople(String createpeople) {
        this.createpeople = createpeople;
    }

    public int getIsEnterprise() {
        return isEnterprise;
    }

    public void setIsEnterprise(int isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public String getIsOut() {
        return isOut;
    }

    public void setIsOut(String isOut) {
        this.isOut = isOut;
    }

    public String getEditdate() {
        return editdate;
    }

    public void setEditdate(String editdate) {
        this.editdate = editdate;
    }

    public String getZhengshu() {
        return zhengshu;
    }

    public void setZhengshu(String zhengshu) {
        this.zhengshu = zhengshu;
    }

    public String getApproveType() {
        return approveType;
    }

    public void setApproveType(String approveType) {
        this.approveType = approveType;
    }

    public String getBelongtask() {
        return belongtask;
    }

    public void setBelongtask(String belongtask) {
        this.belongtask = belongtask;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * After the long constructor this is always the decimal form of an int, for example "0" or
     * "-1". After settState it can be any text or null.
     */
    public String gettState() {
        return tState;
    }

    /**
     * Stores the text without parsing it, so a value like "done" is kept and no longer matches the
     * numeric form the long constructor produces.
     */
    public void settState(String tState) {
        this.tState = tState;
    }

    public String getApproveTwoTypeInfo() {
        return approveTwoTypeInfo;
    }

    public void setApproveTwoTypeInfo(String approveTwoTypeInfo) {
        this.approveTwoTypeInfo = approveTwoTypeInfo;
    }

    public String getIsNeed() {
        return isNeed;
    }

    public void setIsNeed(String isNeed) {
        this.isNeed = isNeed;
    }

    public String getTechnique() {
        return technique;
    }

    public void setTechnique(String technique) {
        this.technique = technique;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsCheckOk() {
        return isCheckOk;
    }

    public void setIsCheckOk(int isCheckOk) {
        this.isCheckOk = isCheckOk;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getDetailArea() {
        return detailArea;
    }

    public void setDetailArea(String detailArea) {
        this.detailArea = detailArea;
    }

    public String getIsConcerned() {
        return isConcerned;
    }

    public void setIsConcerned(String isConcerned) {
        this.isConcerned = isConcerned;
    }

    public String getGiveDate() {
        return giveDate;
    }

    public void setGiveDate(String giveDate) {
        this.giveDate = giveDate;
    }

    public String getEmpstate() {
        return empstate;
    }

    public void setEmpstate(String empstate) {
        this.empstate = empstate;
    }

    public String getApproveId() {
        return approveId;
    }

    public void setApproveId(String approveId) {
        this.approveId = approveId;
    }

    public String getDelpeople() {
        return delpeople;
    }

    public void setDelpeople(String delpeople) {
        this.delpeople = delpeople;
    }

    public String getDeldate() {
        return deldate;
    }

    public void setDeldate(String deldate) {
        this.deldate = deldate;
    }

    public String getApproveMaster() {
        return approveMaster;
    }

    public void setApproveMaster(String approveMaster) {
        this.approveMaster = approveMaster;
    }

    public String getEnterpriseBelong() {
        return enterpriseBelong;
    }

    public void setEnterpriseBelong(String enterpriseBelong) {
        this.enterpriseBelong = enterpriseBelong;
    }

    public String getBuild_area() {
        return build_area;
    }

    public void setBuild_area(String build_area) {
        this.build_area = build_area;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    /**
     * Reads the lowercase belongproject field, which the long constructor fills. getBelongProject
     * reads the separate camel-case field.
     */
    public String getBelongproject() {
        return belongproject;
    }

    public void setBelongproject(String belongproject) {
        this.belongproject = belongproject;
    }

    public String getDateJiaoBegin() {
        return dateJiaoBegin;
    }

    public void setDateJiaoBegin(String dateJiaoBegin) {
        this.dateJiaoBegin = dateJiaoBegin;
    }

    public String getEditpeople() {
        return editpeople;
    }

    public void setEditpeople(String editpeople) {
        this.editpeople = editpeople;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEnterEmpStu() {
        return enterEmpStu;
    }

    public void setEnterEmpStu(int enterEmpStu) {
        this.enterEmpStu = enterEmpStu;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getCacu_rule() {
        return cacu_rule;
    }

    public void setCacu_rule(String cacu_rule) {
        this.cacu_rule = cacu_rule;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    /**
     * Plain int read with no interpretation. Callers decide what each value means.
     */
    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsFromBk() {
        return isFromBk;
    }

    public void setIsFromBk(String isFromBk) {
        this.isFromBk = isFromBk;
    }

    public String getUserrole() {
        return userrole;
    }

    public void setUserrole(String userrole) {
        this.userrole = userrole;
    }

    public int getWorkyear() {
        return workyear;
    }

    public void setWorkyear(int workyear) {
        this.workyear = workyear;
    }

    public String getProjectHead() {
        return projectHead;
    }

    public void setProjectHead(String projectHead) {
        this.projectHead = projectHead;
    }

    public String getUserstate() {
        return userstate;
    }

    public void setUserstate(String userstate) {
        this.userstate = userstate;
    }

    /**
     * Returns the int isenable, distinct from the String returned by getIsEnable.
     */
    public int getIsenable() {
        return isenable;
    }

    public void setIsenable(int isenable) {
        this.isenable = isenable;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getUserpass() {
        return userpass;
    }

    public void setUserpass(String userpass) {
        this.userpass = userpass;
    }

    public String getDate_back() {
        return date_back;
    }

    public void setDate_back(String date_back) {
        this.date_back = date_back;
    }

    public String getUserDepartment() {
        return userDepartment;
    }

    public void setUserDepartment(String userDepartment) {
        this.userDepartment = userDepartment;
    }

    /**
     * Reads projecttitle, the field filled near the end of the long constructor, separate from
     * projecttile.
     */
    public String getProjecttitle() {
        return projecttitle;
    }

    public void setProjecttitle(String projecttitle) {
        this.projecttitle = projecttitle;
    }

    public String getEconomic() {
        return economic;
    }

    public void setEconomic(String economic) {
        this.economic = economic;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Like every other setter in this class, stores the argument without trimming, validation or a
     * null check.
     */
    public void setUsername(String username) {
        this.username = username;
    }
}
