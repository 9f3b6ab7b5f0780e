/*
 * Listener for one share's outcome: success, failure with an error code, or cancel.
 */
package com.galrotor.component.third.wechat.wechat;

/**
 * 微信分享结果
 */
public interface OnShareListener {
    void onSuccess();

    /**
     * @param wxErrCode 微信错误码（BaseResp.ErrCode）
     */
    void onFailure(int wxErrCode);

    void onCancel();
}
