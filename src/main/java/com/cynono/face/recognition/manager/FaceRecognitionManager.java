/*
 * An eagerly created, process-wide single instance holding one FaceRecognitionCallback. Each set
 * replaces the previous callback, and get returns null until one has been set.
 */
package com.cynono.face.recognition.manager;

public class FaceRecognitionManager {

    private static final FaceRecognitionManager INSTANCE = new FaceRecognitionManager();

    private FaceRecognitionCallback faceRecognitionCallback;

    private FaceRecognitionManager() {
    }

    public static FaceRecognitionManager getInstance() {
        return INSTANCE;
    }

    public FaceRecognitionCallback getFaceRecognitionCallback() {
        return faceRecognitionCallback;
    }

    public void setFaceRecognitionCallback(FaceRecognitionCallback faceRecognitionCallback) {
        this.faceRecognitionCallback = faceRecognitionCallback;
    }
}
