/*
 * Callback with a single no-argument success method, used for agreement acceptance.
 */
package com.game.usdk.listener;

public interface GameUAgreementListener {
    void onSuccess();
}
