/*
 * Public mutable strings, all null until assigned; GameUInitParams copies c_game_id from the
 * channel it gets through GameUSDK.
 */
package com.game.usdk.model;

/**
 * 渠道信息，字段名即上报字段名
 */
public class GameUChannel {
    public String c_game_id;
    public String fx_c_game_id;
    public String pt_type;
    public String pt_code;
    public String third_platform;
    public String plat_form;
    public String browser;
    public String referer_type;
    public String referer;
    public String referer_param;
    public String ad_param;
    public String ad_type;
    public String bid;
    public String lid;
}
