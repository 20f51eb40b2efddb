/*
 * Stores one chat contact as a row of the user_model table through ActiveAndroid, with username,
 * nickname, avatar and three more text columns. Equality and hash code use only the username, so
 * two rows with the same username count as equal even when their other columns differ.
 */
package com.miletor.meteringdevice.chat.domain;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 聊天用户模型
 *
 */
@Table(name = "user_model")
public class UserModel extends Model {

    @Column
    private String username;

    @Column
    private String nick;

    @Column
    private String avatar;

    @Column
    private String demos;

    @Column
    private String job;

    @Column
    private String coentent;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDemos() {
        return demos;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCoentent() {
        return coentent;
    }

    public void setCoentent(String coentent) {
        this.coentent = coentent;
    }

    public void setDemos(String demos) {
        this.demos = demos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserModel userModel = (UserModel) o;
        // Null-safe comparison: two null usernames are equal, while a null and a non-null username
        // are not.
        return !(username != null ? !username.equals(userModel.username) : userModel.username != null);

    }

    @Override
    public int hashCode() {
        // A null username hashes to 0, which keeps hashCode consistent with equals treating two
        // null usernames as equal.
        return username != null ? username.hashCode() : 0;
    }
}
