// Stand-in for the QQ SDK's IUiListener (not served here): the outcome of a sign-in, user-info or share call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
