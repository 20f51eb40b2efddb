/*
 * Supplies a nickname and avatar for each chat username to EaseUI. It looks first in an in-memory
 * map, then in the local user_model table through UserService, and finally falls back to the
 * username and a default avatar. save writes or updates the table row and refreshes the map, so
 * later getUser calls see the new data. One shared instance is created lazily by getProvider.
 */
package com.miletor.meteringdevice.chat.provider;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.miletor.meteringdevice.chat.domain.UserModel;
import com.miletor.meteringdevice.chat.service.UserService;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */
public class UserProfileProvider implements EaseUI.EaseUserProfileProvider {

    private static UserProfileProvider provider;
    private String DEFALTAVATAR = "http://www.metering.example/upload/userhead/default/lo.jpg";
    /**
     * Cache of resolved users: it holds only entries found in the table or written by save, never
     * the fallbacks built in getUser.
     */
    private Map<String, EaseUser> users = new HashMap<String, EaseUser>();

    @Override
    public EaseUser getUser(String username) {
        EaseUser user = users.get(username);
        if (user == null) {
            UserService service = new UserService();
            UserModel uModel = service.findByName(username);
            if (uModel != null) {
                user = new EaseUser(username);
                user.setAvatar(uModel.getAvatar());
                user.setNick(uModel.getNick());
                users.put(username, user);
            }
        }
        // This fallback is not cached, so the next call for the same name queries the table again.
        if (user == null) {
            user = new EaseUser(username);
            user.setAvatar(DEFALTAVATAR);
            user.setNick(username);
        }
        // Any avatar not starting with "http", such as a relative path or null, is replaced by the
        // default; for a cached user this changes the stored object too.
        if (user.getAvatar() == null || !user.getAvatar().startsWith("http")) {
            user.setAvatar(DEFALTAVATAR);
        }
        return user;
    }

    public EaseUser save(String username, String avatar, String nick) {
        UserService service = new UserService();
        UserModel uModel = service.findByName(username);
        // An existing row is reused, so saving the same username twice updates one row instead of
        // adding a second.
        if (uModel == null) {
            uModel = new UserModel();
        }
        uModel.setUsername(username);
        uModel.setNick(nick);
        uModel.setAvatar(avatar);
        uModel.save();

        EaseUser user = new EaseUser(username);
        user.setAvatar(uModel.getAvatar());
        user.setNick(uModel.getNick());
        users.put(username, user);
        return user;
    }

    public static UserProfileProvider getProvider() {
        if (provider == null) {
            provider = new UserProfileProvider();
        }
        return provider;
    }
}
