/*
 * Delivers an asynchronous answer: onSuccess with a value, or onFail with a message.
 */
package com.cynono.face.recognition.network;

public interface ICallback<T> {
    void onSuccess(T t);

    void onFail(String errorMsg);
}
