/*
 * Holds one parameter object per channel and answers, for a share number, whether that channel's
 * parameters are configured. Both fields start with default-built objects and can be replaced
 * through the setters.
 */
package com.game.usdk.plugin.share.params;

/**
 * 三方分享参数包装类，封装所有渠道的分享参数，共通使用。<br/>
 **/
public class ShareParams {

    /**
     * 微信分享相关参数
     * @see WxShareParams#isParamsConfig()
     **/
    WxShareParams wxShareParams = new WxShareParams("","");
    /**
     * QQ分享相关参数
     * @see QQShareParams#isParamsConfig()
     **/
    QQShareParams qqShareParams = new QQShareParams("");

    public QQShareParams getQQShareParams(){
        return qqShareParams;
    }

    public WxShareParams getWxShareParams(){
        return wxShareParams;
    }

    /**
     * 检测指定分享类型是否已配置好相关分享参数
     * @param shareType 分享类型
     * @return 是否已配置分享参数
     * */
    public boolean isParamsConfig(int shareType){
        // 1 and 2 check the first channel's parameters, and 3 and 4 check the second's. These are
        // the numbers ShareSelector uses for its buttons; any other number, such as 0, gives
        // false.
        if(shareType==1||shareType==2)
            return this.wxShareParams.isParamsConfig();
        if(shareType==3||shareType==4)
            return this.qqShareParams.isParamsConfig();
        return false;
    }

    public void setQQShareParams(QQShareParams qqShareParams) {
        this.qqShareParams = qqShareParams;
    }

    public void setWxShareParams(WxShareParams wxShareParams) {
        this.wxShareParams = wxShareParams;
    }

    @Override
    public String toString() {
        return "ShareParams{" +
                "wxShareParams=" + wxShareParams +
                ", qqShareParams=" + qqShareParams +
                '}';
    }
}
