// Stand-in for Aliyun's ZIM face verification SDK (com.aliyun.aliyunface.api): the result verify hands back.
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public int code;
    public String msg;
    public String reason;
    public String deviceToken;
}
