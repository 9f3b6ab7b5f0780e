/*
 * Eager singleton that shows the agreement dialog; each showAgreementDialog call builds and shows
 * a new GameUSDKAgreementDialog, and nothing here tracks whether one is already open.
 */
package com.game.usdk.manager;

import android.content.Context;

import com.game.usdk.weidget.GameUSDKAgreementDialog;

public class AntiAddictionManager {
    private static final AntiAddictionManager instance = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return instance;
    }

    /**
     * 展示用户协议，确认后回调 onConfirm
     */
    public void showAgreementDialog(Context context, GameUSDKAgreementDialog.AgreementDialogCallback callback) {
        new GameUSDKAgreementDialog(context, callback).show();
    }
}
