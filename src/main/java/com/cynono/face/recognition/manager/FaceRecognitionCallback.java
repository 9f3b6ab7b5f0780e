/*
 * Implemented by the host app and registered with FaceRecognitionManager. The report and
 * navigation methods return nothing, while the three request methods answer later through an
 * ICallback, either with onSuccess or with onFail.
 */
package com.cynono.face.recognition.manager;

import android.content.Context;

import com.cynono.face.recognition.network.ICallback;
import com.cynono.face.recognition.network.RecognitionResult;

import java.util.HashMap;

/**
 * 调用方实现：上报、返回、退出登录，以及帮助内容、certifyId 和识别结果的请求
 */
public interface FaceRecognitionCallback {

    void dataReport(int status, String recognitionType);

    void eventReport(int eventId, HashMap<String, String> params);

    void recognitionBack();

    void logoutClick();

    void requestHelp(Context context, ICallback<String> callback);

    void requestCertifyId(Context context, String idCard, String name, String metaInfo, ICallback<String> callback);

    void requestRecognitionResult(Context context, String idCard, String name, String recognitionType, String metaInfo,
                                  String certifyId, String passFlag, ICallback<RecognitionResult> callback);
}
