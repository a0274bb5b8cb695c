// Stand-in for the app's player module's PlayParameter (com.fssh.livevideo.aliyun, not in the
// first commit): the kind of source the next play uses, set by the screens before they play.
package com.fssh.livevideo.aliyun;

public class PlayParameter {
    public static String PLAY_PARAM_TYPE = "localSource";
    public static String PLAY_PARAM_URL = "";
}
