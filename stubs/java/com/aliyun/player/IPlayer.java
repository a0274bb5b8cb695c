// Stand-in for the Aliyun video player SDK's IPlayer (com.aliyun.player): the listener types that
// the app's player wrapper calls back. No decoding happens here.
package com.aliyun.player;

/**
 * Only the prepared listener is kept; Aliyun's IPlayer also declares the player's own methods,
 * such as prepare and start.
 */
public interface IPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }
}
