// Stand-in for the callback of Oppo's game-center VIP query (Oppo's game center app and service are not part of this program).
package com.game.usdk.platform.plugin;

public interface OnGameVipStateCallback {
    void onSuccess(String s);

    void onFailure(String s, int i);
}
