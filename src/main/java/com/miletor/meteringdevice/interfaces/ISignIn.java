package com.miletor.meteringdevice.interfaces;

import android.content.Context;

/**
 * 打卡的请求接口
 */
public interface ISignIn {
    /**
     * 获取用户信息
     * @param context
     * @param userId
     * @param listener
     */
    void userInfo(Context context, String userId, final IResponseListener listener);

    /**
     * 获取系统信息
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param lng
     * @param lat
     * @param listener
     */
    void systemData(Context context, String userId, String enterpriseBelong, double lng, double lat, final IResponseListener listener);

    /**
     * 打卡地址列表
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param listener
     */
    void signInAddressList(Context context, String userId, String enterpriseBelong, final IResponseListener listener);

    /**
     * 新增打卡地址
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param name
     * @param range
     * @param longitude
     * @param dimension
     * @param startTime
     * @param endTime
     * @param listener
     */
    void addSignInAddress(Context context, String userId, String enterpriseBelong, String name, String range, double longitude, double dimension, String startTime, String endTime, final IResponseListener listener);

    /**
     * 打卡地址列表
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param listener
     */
    void signInAddressList(Context context, String userId, String enterpriseBelong, int page, int pageCount, final IResponseListener listener);

    /**
     * 删除打卡区域
     * @param context
     * @param signInAreaId
     * @param listener
     */
    void deleteSignInAddress(Context context, String signInAreaId, final IResponseListener listener);

    /**
     * 打卡
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param isFiledPeopleModel
     * @param lng
     * @param lat
     * @param clockType
     * @param itemId
     * @param deviceId
     * @param listener
     */
    void signIn(Context context, String userId, String enterpriseBelong, int isFiledPeopleModel, String address, double lng, double lat, int clockType, String itemId, String deviceId, final IResponseListener listener);

    /**
     * 根据日期查询打卡情况
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param listener
     */
    void signInDetails(Context context, String userId, String enterpriseBelong, String data, final IResponseListener listener);

    /**
     * 根据日期得到当月所有天数
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param data
     * @param listener
     */
    void signInDays(Context context, String userId, String enterpriseBelong, String data, final IResponseListener listener);

    /**
     * 申诉
     * @param context
     * @param startId
     * @param endId
     * @param userId
     * @param name
     * @param detail
     * @param listener
     */
    void signInAppeal(Context context, String startId, String endId, String userId, String name, String detail, final IResponseListener listener);

    /**
     * 所有人打卡列表
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param page
     * @param pageCount
     * @param listener
     */
    void allUsersList(Context context, String userId, String enterpriseBelong, int page, int pageCount, final IResponseListener listener);

    /**
     * 工时填写
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param belongProject
     * @param belongTask
     * @param belongWorkTime
     * @param workHours
     * @param content
     * @param status
     */
    void addWorkTimeItem(Context context, String userId, String enterpriseBelong, String belongProject, String belongTask, String belongWorkTime, String workHours, String content, String status, final IResponseListener listener);

    /**
     * 更新工时item
     * @param context
     * @param priKey
     * @param userId
     * @param enterpriseBelong
     * @param belongProject
     * @param belongTask
     * @param belongWorkTime
     * @param workHours
     * @param content
     * @param status
     * @param listener
     */
    void updateWorkTimeItem(Context context, String priKey, String userId, String enterpriseBelong, String belongProject, String belongTask, String belongWorkTime, String workHours, String content, String status, final IResponseListener listener);

    /**
     * 工时列表
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param page
     * @param pageCount
     * @param belongWorkTime
     * @param listener
     */
    void workTimeItemList(Context context, String userId, String enterpriseBelong, int page, int pageCount, String belongWorkTime, final IResponseListener listener);

    /**
     * 删除工时item
     * @param context
     * @param priKey
     * @param listener
     */
    void deleteWorkTimeItem(Context context, String priKey, final IResponseListener listener);

    /**
     * 根据月份查询有工时的日期
     * @param context
     * @param userId
     * @param enterpriseBelong
     * @param belongWorkTime
     * @param listener
     */
    void workTimeDaysInMonth(Context context, String userId, String enterpriseBelong, String belongWorkTime, final IResponseListener listener);

    /**
     * 获取项目列表
     * @param context
     * @param userId
     * @param page
     * @param pageCount
     * @param searchText
     * @param listener
     */
    void projectList(Context context, String userId, int page, int pageCount, String searchText, final IResponseListener listener);

    /**
     * 获取任务列表
     * @param context
     * @param userId
     * @param page
     * @param pageCount
     * @param projectId
     * @param listener
     */
    void taskList(Context context, String userId, int page, int pageCount, String projectId, final IResponseListener listener);

}
