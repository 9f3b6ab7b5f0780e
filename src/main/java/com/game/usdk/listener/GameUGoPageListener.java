/*
 * Result of a feature or page action; both callbacks carry the feature code.
 */
package com.game.usdk.listener;

public interface GameUGoPageListener {
    void performSuccess(int feature);

    void performFail(int feature, String msg);
}
