/*
 * Plain mutable holder of four strings (uid, uname, puid and token), each null until its setter is
 * called.
 */
package com.game.usdk.model;

public class GameUser {
    private String uid;
    private String uname;
    private String puid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
