package com.miletor.meteringdevice.interfaces;

import android.content.Context;

/**
 * 邀请的接口类
 */
public interface ICount {
    /**
     * 我的邀请列表
     * @param context
     * @param userId
     * @param listener
     */
    void invitationCount(Context context, String userId, final IResponseListener listener);
}
