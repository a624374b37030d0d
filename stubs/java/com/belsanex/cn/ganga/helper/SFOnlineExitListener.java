// Stand-in for the Yijie aggregation SDK's exit callback (see SFOnlineHelper).
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
    /** true when the player chose to leave in the channel's exit dialog. */
    void onSDKExit(boolean exit);

    /** The channel has no exit dialog: the game shows its own. */
    void onNoExiterProvide();
}
