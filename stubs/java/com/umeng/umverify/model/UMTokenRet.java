// Stand-in for UMeng one-tap phone sign-in (com.umeng.umverify): no carrier sign-in here, so every
// token request fails and the app falls back to its own sign-in screens.
package com.umeng.umverify.model;

import org.json.JSONObject;

/** A token request's answer: {"code": ..., "msg": ..., "token": ...}. */
public class UMTokenRet {
    private String code;
    private String msg;
    private String token;

    public static UMTokenRet fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            UMTokenRet r = new UMTokenRet();
            r.code = o.optString("code");
            r.msg = o.optString("msg");
            r.token = o.optString("token");
            return r;
        } catch (Exception e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
