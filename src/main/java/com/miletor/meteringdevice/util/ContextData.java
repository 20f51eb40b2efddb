/*
 * Static state for the whole process: the current user, the screen width and height, a task name
 * and three image option sets. Callers set each value and any screen reads it; nothing is
 * synchronized. Static fields last only as long as the process, so after the process is restarted,
 * user, width and height read as null until they are set again.
 */
package com.miletor.meteringdevice.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 全局数据: the logged-in user, the screen size and the image options shared by every screen.
 */
public class ContextData {
    private static User user;
    /**
     * Integer rather than int, so an unset size is null; unboxing it into an int before setWidth
     * has run throws a NullPointerException.
     */
    private static Integer width;
    private static Integer height;
    /**
     * Has a setter but no getter in this class.
     */
    private static String taskName;

    /** 头像 */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.user_default).showImageForEmptyUri(R.drawable.user_default)
            .showImageOnFail(R.drawable.user_default).cacheInMemory(true).cacheOnDisk(true).build();

    /** 项目图片 */
    public static DisplayImageOptions options_project = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.project_details).showImageForEmptyUri(R.drawable.project_details)
            .showImageOnFail(R.drawable.project_details).cacheInMemory(true).cacheOnDisk(true).build();

    /** 考勤页的圆形头像 */
    public static DisplayImageOptions signinUserAvatarOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_user_round).showImageForEmptyUri(R.drawable.default_user_round)
            .showImageOnFail(R.drawable.default_user_round).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(90)).build();

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        ContextData.user = user;
    }

    /**
     * Null-safe: it returns null when nobody is logged in instead of throwing.
     */
    public static String getUserId() {
        return user == null ? null : user.getUserid();
    }

    public static Integer getWidth() {
        return width;
    }

    public static void setWidth(Integer width) {
        ContextData.width = width;
    }

    public static Integer getHeight() {
        return height;
    }

    public static void setHeight(Integer height) {
        ContextData.height = height;
    }

    public static void setTaskName(String taskName) {
        ContextData.taskName = taskName;
    }

    /**
     * A "loading" dialog, not yet shown: callers show and dismiss it.
     */
    public static ProgressDialog progressBar(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Only a touch outside the dialog is blocked; the back key still cancels it, because
        // setCancelable keeps its default of true.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
