// Stand-in for Aliyun's ZIM face verification SDK (com.aliyun.aliyunface.api): the verify result callback.
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
