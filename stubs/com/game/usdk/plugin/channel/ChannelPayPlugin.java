// Stand-in for the channel's billing (the pay plugin that GameUProxyPay loads by name; the service is not here):
// every payment answers unpaid.
package com.game.usdk.plugin.channel;

import android.content.Context;

import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.xutils.tools.log.LoggerU;

public class ChannelPayPlugin implements IGamePayPluginApi {

    @Override
    public void pay(Context context, GameUOrder order, GameUPayListener listener) {
        LoggerU.i("channel pay: " + order);
        listener.payFail(-1, "unpaid");
    }

    @Override
    public void manageAllSubscriptions(Context context) {
        LoggerU.i("channel billing: no subscriptions");
    }
}
