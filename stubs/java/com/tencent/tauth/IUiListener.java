/*
 * Stand-in for the QQ Open SDK's IUiListener: the answer to a sign-in or share request.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** The request succeeded; the argument is a JSONObject with the answer. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
