/*
 * Result callback for one share, with one method for success and one for a failure code with
 * message.
 */
package com.game.usdk.plugin.share;

public interface IShareCallback {
    void shareSuccess();

    void shareFail(int code, String msg);
}
