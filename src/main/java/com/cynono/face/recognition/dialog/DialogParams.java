/*
 * Holds the button layouts that CommonDialog.setButtonType accepts.
 */
package com.cynono.face.recognition.dialog;

public class DialogParams {

    public enum ButtonType {
        ONLY_CONFIRM
    }
}
