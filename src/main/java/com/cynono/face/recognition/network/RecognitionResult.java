/*
 * An immutable result code and message, delivered through the ICallback of
 * requestRecognitionResult.
 */
package com.cynono.face.recognition.network;

/**
 * 人脸识别结果查询的结果
 */
public class RecognitionResult {

    private final int code;
    private final String message;

    public RecognitionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
