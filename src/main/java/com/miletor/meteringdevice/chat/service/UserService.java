/*
 * Looks up a stored chat user row by exact username through ActiveAndroid, giving null when no row
 * matches.
 */
package com.miletor.meteringdevice.chat.service;

import com.activeandroid.query.Select;
import com.miletor.meteringdevice.chat.domain.UserModel;

/**
 * 操作用户
 */
public class UserService {
    public UserModel findByName(String name) {
        return new Select().from(UserModel.class).where("username = ?", name).executeSingle();
    }
}
