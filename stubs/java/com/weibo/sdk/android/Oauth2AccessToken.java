// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): sign-in is not rebuilt here, so
// authorising answers "cancelled"; only the members the app calls.
package com.weibo.sdk.android;

/** A token and the time (ms) it expires at; valid while it is set and not expired. */
public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    /** expiresIn: seconds from now. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        try {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            expiresTime = 0;
        }
    }

    public void setToken(String token) { this.token = token; }
    public String getToken() { return token; }
    public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }
    public long getExpiresTime() { return expiresTime; }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }
}
