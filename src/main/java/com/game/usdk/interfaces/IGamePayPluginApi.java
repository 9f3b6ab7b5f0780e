/*
 * Contract for a pay plugin: pay a GameUOrder with the result on GameUPayListener, or open
 * subscription management.
 */
package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;

public interface IGamePayPluginApi {
    void pay(Context context, GameUOrder order, GameUPayListener listener);

    void manageAllSubscriptions(Context context);
}
