/*
 * Sends the clock-in, work-hour, project and invitation requests. Each method turns its arguments
 * into a map of form fields and hands it, with an endpoint constant from StrValues and the
 * caller's listener, to HttpUtils.useHttpUrlConnectionPost. Every method starts a new background
 * Thread for this and returns at once, and never calls the listener itself. The class keeps no
 * fields, and a fresh HashMap is built inside each thread, so calls share no state. Calls made
 * back to back run on separate threads that nothing here orders, so a request that must follow
 * another should start from the first one's listener callback.
 */
package com.miletor.meteringdevice.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.util.Log;
import com.miletor.meteringdevice.finals.StrValues;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves both ISignIn and ICount; since it holds nothing, one shared instance acts
 * the same as many.
 */
public class SignInUtil implements ISignIn, ICount {

    /**
     * Sends only the user id, under the key "userid", to the user-info endpoint. Parameters are
     * final because the anonymous Thread captures them, and that Thread holds the context until
     * run returns.
     */
    @Override
    public void userInfo(final Context context, final String userId, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.USER_INFO_BY_ID, map, listener);
            }
        }.start();

    }

    /**
     * Here longitude and dimension fill the interface's lng and lat slots in that order and go out
     * under "longitude" and "dimension"; both are logged before the request is handed on.
     */
    @Override
    public void systemData(final Context context, final String userId,final String enterpriseBelong,final double longitude,final double dimension, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                // Concatenating with "" uses Double.toString, so 113.25 is sent as "113.25", but a
                // value below 0.001 such as 0.0005 becomes "5.0E-4".
                map.put("longitude", longitude+"");
                map.put("dimension", dimension+"");
                Log.i("jingweidu=", "systemData:longitude=" + longitude + ";dimension=" + dimension);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.SYSTEM_PARAM_URL, map, listener);
            }
        }.start();

    }

    @Override
    public void signInAddressList(final Context context, final String userId, final String enterpriseBelong, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                // The form holds only user and enterprise, with no paging fields; the paged
                // overload posts to the same clock-area list.
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.CLOCKAREA_LIST_URL, map, listener);
            }
        }.start();

    }

    /**
     * Maps the arguments to server field names: name to clockArea, range to clockRange, startTime
     * to goWorkTime, endTime to outWorkTime. Range and times pass through as the given strings;
     * only the coordinates are converted.
     */
    @Override
    public void addSignInAddress(final Context context, final String userId, final String enterpriseBelong, final String name, final String range, final double longitude,final double dimension, final String startTime, final String endTime, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                map.put("clockArea", name);
                map.put("clockRange", range);
                map.put("longitude", longitude + "");
                map.put("dimension", dimension + "");
                map.put("goWorkTime", startTime);
                map.put("outWorkTime", endTime);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.ADD_CLOCKAREA_LIST_URL, map, listener);
            }
        }.start();

    }

    /**
     * Paged form of signInAddressList: same endpoint and fields plus page and pageCount as decimal
     * strings, so page 2 with pageCount 20 sends "2" and "20".
     */
    @Override
    public void signInAddressList(final Context context, final String userId, final String enterpriseBelong, final int page, final int pageCount, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                map.put("page", page + "");
                map.put("pageCount", pageCount + "");
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.CLOCKAREA_LIST_URL, map, listener);
            }
        }.start();

    }

    /**
     * Sends the single id under the key "workAreaId" to the clock-area delete endpoint; no user or
     * enterprise goes with it.
     */
    @Override
    public void deleteSignInAddress(final Context context, final String signInAreaId, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("workAreaId", signInAreaId);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.DELETE_CLOCKAREA_LIST_URL, map, listener);
            }
        }.start();

    }

    /**
     * The clock-in request: lng goes out as "longitude" and lat as "dimension", the int model flag
     * as "isFieldPersonnel" and clockType as "clockWay", both as decimal strings, and deviceId as
     * "uniqueCode".
     */
    @Override
    public void signIn(final Context context, final String userId, final String enterpriseBelong,final int isFiledPeopleModel, final String address,final double lng,final double lat, final int clockType,final String itemId,final String deviceId, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                map.put("isFieldPersonnel", isFiledPeopleModel + "");
                map.put("clockAddress", address);
                map.put("longitude", lng+"");
                map.put("dimension", lat+"");
                map.put("clockWay", clockType + "");
                map.put("uniqueCode",deviceId);
                // TextUtils.isEmpty is true for null or zero length, so a missing itemId leaves
                // "clockId" out of the form rather than sending an empty value.
                if(!TextUtils.isEmpty(itemId)) {
                    map.put("clockId", itemId);
                }
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.ADD_CLOCK_URL, map, listener);
            }
        }.start();
    }

    /**
     * Asks for one date's clock records; the date string travels as "clockDate" exactly as the
     * caller formatted it, with no check here.
     */
    @Override
    public void signInDetails(final Context context, final String userId, final String enterpriseBelong, final String data, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                map.put("clockDate", data);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.CLOCK_HISTORY_INFO_URL, map, listener);
            }
        }.start();

    }

    /**
     * Differs from signInDetails only in the endpoint: the same user, enterprise and "clockDate"
     * fields go to the days-in-month request.
     */
    @Override
    public void signInDays(final Context context, final String userId, final String enterpriseBelong, final String data, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                map.put("clockDate", data);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.SIGNIN_DAYS_IN_MONTH, map, listener);
            }
        }.start();

    }

    /**
     * Parameter names differ from ISignIn's: the fifth argument, called name there, is sent as
     * "enterpriseBelong", and the sixth, called detail there, is sent as "complainReason". Java
     * binds by position, so callers must pass the enterprise and the reason in those slots.
     */
    @Override
    public void signInAppeal(final Context context, final String startId, final String endId, final String userId, final String enterpriseBelong, final String appealContent, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                // Each clock id is optional; with both null or empty the form carries only user,
                // enterprise and reason.
                if (!TextUtils.isEmpty(startId)) {
                    map.put("goWorkClockId", startId);
                }
                if (!TextUtils.isEmpty(endId)) {
                    map.put("outWorkClockId", endId);
                }
                map.put("complainReason", appealContent);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.ADD_APPEAL_URL, map, listener);
            }
        }.start();

    }

    /**
     * Same user, enterprise and paging fields as the paged address list, sent to the all-users
     * clock list endpoint.
     */
    @Override
    public void allUsersList(final Context context, final String userId,final String enterpriseBelong,final int page,final int pageCount, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                map.put("page", page + "");
                map.put("pageCount", pageCount + "");
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.ALL_USER_LIST_URL, map, listener);
            }
        }.start();

    }

    /**
     * Creates a work-hour entry. Mind the keys: belongWorkTime goes out as "currentWorktime" and
     * workHours as "workHourTime", while the list and days-in-month requests put their
     * belongWorkTime under "workHourTime".
     */
    @Override
    public void addWorkTimeItem(final Context context, final String userId, final String enterpriseBelong, final String belongProject, final String belongTask, final String belongWorkTime, final String workHours, final String content, final String status, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                map.put("belongproject", belongProject);
                map.put("belongtask", belongTask);
                map.put("currentWorktime", belongWorkTime);
                map.put("workHourTime", workHours);
                map.put("taskContent", content);
                map.put("completionStatus", status);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.ADD_WORKHOUR_ITEM_URL, map, listener);
            }
        }.start();

    }

    /**
     * Same fields and key mapping as addWorkTimeItem plus "priKey" naming the entry, sent to the
     * edit endpoint; keep the two in step when a field changes.
     */
    @Override
    public void updateWorkTimeItem(final Context context, final String priKey, final String userId, final String enterpriseBelong, final String belongProject, final String belongTask, final String belongWorkTime, final String workHours, final String content, final String status, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                map.put("priKey", priKey);
                map.put("belongproject", belongProject);
                map.put("belongtask", belongTask);
                map.put("currentWorktime", belongWorkTime);
                map.put("workHourTime", workHours);
                map.put("taskContent", content);
                map.put("completionStatus", status);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.EDIT_WORKHOUR_ITEM_URL, map, listener);
            }
        }.start();
    }

    /**
     * Deletes by "priKey" alone; no user or enterprise is sent.
     */
    @Override
    public void deleteWorkTimeItem(final Context context, final String priKey, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("priKey", priKey);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.DELETE_WORKHOUR_ITEM_URL, map, listener);
            }
        }.start();
    }

    /**
     * Lists work-hour entries a page at a time, filtered by belongWorkTime sent under
     * "workHourTime", with page and pageCount as decimal strings.
     */
    @Override
    public void workTimeItemList(final Context context, final String userId, final String enterpriseBelong, final int page, final int pageCount, final String belongWorkTime, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                map.put("page", page + "");
                map.put("pageCount", pageCount + "");
                map.put("workHourTime", belongWorkTime);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.WORKHOUR_LIST_URL, map, listener);
            }
        }.start();
    }

    /**
     * Same user, enterprise and "workHourTime" fields as workTimeItemList but without paging, sent
     * to the endpoint for days that have entries in a month.
     */
    @Override
    public void workTimeDaysInMonth(final Context context, final String userId, final String enterpriseBelong, final String belongWorkTime, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("enterpriseBelong", enterpriseBelong);
                map.put("workHourTime", belongWorkTime);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.HAS_WRITE_WORKHOUR_DAYS_IN_MONTH_URL, map, listener);
            }
        }.start();
    }

    /**
     * Lists projects a page at a time; the user id is sent but no enterprise.
     */
    @Override
    public void projectList(final Context context, final String userId, final int page, final int pageCount, final String searchText, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("page", page + "");
                map.put("pageCount", pageCount + "");
                // The search text goes under the key "searCondition" only when non-empty, so a
                // null or zero-length search sends no search field at all.
                if(!TextUtils.isEmpty(searchText)) {
                    map.put("searCondition",searchText);
                }
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.PROJECT_LIST_URL, map, listener);
            }
        }.start();
    }

    /**
     * Unlike the project search, "projectid" is always put, even when null; HashMap accepts null
     * values, so what goes out then depends on HttpUtils.
     */
    @Override
    public void taskList(final Context context, final String userId, final int page, final int pageCount, final String projectId, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                map.put("page", page + "");
                map.put("pageCount", pageCount + "");
                map.put("projectid", projectId);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.TAST_LIST_URL, map, listener);
            }
        }.start();
    }

    /**
     * The ICount request: only the user id, sent to the invitation-count endpoint on its own
     * thread like the rest.
     */
    @Override
    public void invitationCount(final Context context, final String userId, final IResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userId);
                HttpUtils.useHttpUrlConnectionPost(context, StrValues.INVITATION_COUNT, map, listener);
            }
        }.start();
    }
}
